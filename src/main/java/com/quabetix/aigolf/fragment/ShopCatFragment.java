/*
 * Shows the shopping cart in a list. ShoppingCartModel fetches and changes the cart, and each
 * reply it sends to OnMessageResponse redraws the list, the empty notice and the total. Row
 * buttons never change a row locally; they send a request and wait for the reply. The listener
 * link is added in onCreateView and removed in onDestroyView, so the two stay paired however often
 * the view is rebuilt.
 */
package com.quabetix.aigolf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.squareup.picasso.Picasso;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.ShoppingCartActivity;
import com.quabetix.aigolf.activity.course.events.adapter.ArrayListAdapter;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.ShoppingCartModel;
import com.quabetix.aigolf.protocol.CART_GOODS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart tab: the signed-in user's cart rows (fetched again each time the tab is shown), each
 * with -/+ to change how many and 删除, and the total. In ShoppingCartActivity it has a back button.
 */
public class ShopCatFragment extends BaseFragment implements BusinessResponse {
	private ShoppingCartModel cartModel;
	private CartAdapter adapter;
	private TextView total;
	private View empty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.shop_cat_fragment, container, false);
		((TextView) mainView.findViewById(R.id.top_view_text)).setText(R.string.shopcar_shopcar);
		mainView.findViewById(R.id.top_right_button).setVisibility(View.GONE);
		View back = mainView.findViewById(R.id.top_view_back);
		// The back button works only inside ShoppingCartActivity; in any other host activity it is
		// hidden.
		if (getActivity() instanceof ShoppingCartActivity) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		} else {
			back.setVisibility(View.GONE);
		}
		total = (TextView) mainView.findViewById(R.id.cart_total);
		empty = mainView.findViewById(R.id.cart_empty);
		// The model is created once per fragment instance and kept when the view is rebuilt.
		// homeCartList still fetches again each time.
		if (cartModel == null) {
			cartModel = new ShoppingCartModel(getActivity());
		}
		cartModel.addResponseListener(this);
		adapter = new CartAdapter();
		// The adapter gets the model's goods_list, and replies only call notifyDataSetChanged. So
		// the rows shown are whatever that list holds at that moment.
		adapter.setList(cartModel.goods_list);
		((ListView) mainView.findViewById(R.id.cart_list)).setAdapter(adapter);
		cartModel.homeCartList();
		return mainView;
	}

	@Override
	public void onDestroyView() {
		cartModel.removeResponseListener(this);
		super.onDestroyView();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only cart list, update and delete replies refresh the screen; any other URL that reaches
		// this listener is ignored.
		if (url.endsWith(ProtocolConst.CARTLIST) || url.endsWith(ProtocolConst.CARTUPDATA)
				|| url.endsWith(ProtocolConst.CARTDELETE)) {
			adapter.notifyDataSetChanged();
			empty.setVisibility(cartModel.goods_list.isEmpty() ? View.VISIBLE : View.GONE);
			// For example, total_price 120 and total_number 3 show "合计：￥120（共3件）".
			total.setText("合计：￥" + cartModel.total_price + "（共" + cartModel.total_number + "件）");
		}
	}

	/**
	 * An inner class, so it can reach the fragment's getActivity and cartModel.
	 */
	class CartAdapter extends ArrayListAdapter<CART_GOODS> {

		CartAdapter() {
			super(getActivity());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView
					: LayoutInflater.from(mActivity).inflate(R.layout.cart_item, null);
			// final so the click listeners below capture this row's goods. The listeners are set
			// again on each bind because a recycled row would otherwise act on an earlier item.
			final CART_GOODS goods = mList.get(position);
			((TextView) view.findViewById(R.id.cart_name)).setText(goods.goods_name);
			((TextView) view.findViewById(R.id.cart_price)).setText("￥" + goods.goods_price);
			((TextView) view.findViewById(R.id.cart_number)).setText(String.valueOf(goods.goods_number));
			((TextView) view.findViewById(R.id.cart_subtotal)).setText("￥" + goods.subtotal);
			// The image loads only when the thumb URL is non-empty; default_image shows while it
			// loads.
			if (goods.img != null && goods.img.thumb != null && goods.img.thumb.length() > 0) {
				Picasso.with(mActivity).load(goods.img.thumb).placeholder(R.drawable.default_image)
						.into((ImageView) view.findViewById(R.id.cart_img));
			}
			view.findViewById(R.id.cart_minus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends the shown count minus one: 3 becomes 2. The row keeps showing 3 until
					// the CARTUPDATA reply refreshes the list.
					cartModel.cartUpdate(goods.rec_id, goods.goods_number - 1);
				}
			});
			view.findViewById(R.id.cart_plus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cartModel.cartUpdate(goods.rec_id, goods.goods_number + 1);
				}
			});
			view.findViewById(R.id.cart_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletes by rec_id. The row disappears only when the CARTDELETE reply
					// arrives.
					cartModel.cartDelete(goods.rec_id);
				}
			});
			return view;
		}
	}
}
