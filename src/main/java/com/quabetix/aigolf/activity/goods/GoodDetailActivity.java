/*
 * Loads a goods item by id on creation and fills the screen when GOODSDETAIL answers, reading the
 * item from dataModel.goods. A single click handler sends either a free-gift claim through
 * GoodDetailModel or a cart addition through ShoppingCartModel, depending on issong. Both models
 * report to OnMessageResponse, which tells the three replies apart by URL suffix. Both listeners
 * are removed in onDestroy.
 */
package com.quabetix.aigolf.activity.goods;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.squareup.picasso.Picasso;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.model.GoodDetailModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.ShoppingCartModel;
import com.quabetix.aigolf.protocol.GOODS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One goods item ("good_id", an int): its picture, prices, stock and description, and a button
 * that puts one of it into the signed-in user's cart. A free gift ("issong" true) costs nothing,
 * and its button claims it instead.
 */
public class GoodDetailActivity extends BaseActivity implements BusinessResponse {
	private GoodDetailModel dataModel;
	private ShoppingCartModel cartModel;
	private int goodId;
	private boolean issong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.good_detail_activity);
		// 0 when the extra is missing, and that value is sent as is.
		goodId = getIntent().getIntExtra("good_id", 0);
		issong = getIntent().getBooleanExtra("issong", false);
		((TextView) findViewById(R.id.top_view_text)).setText("商品详情");
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.top_right_button).setVisibility(View.GONE);
		// Only the label changes here; the click handler reads issong again to choose the request.
		if (issong) {
			((TextView) findViewById(R.id.good_add_cart)).setText("免费领取");
		}
		// The models are created a few lines below, which is still in time, because no click is
		// delivered before onCreate returns.
		findViewById(R.id.good_add_cart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (issong) {
					dataModel.applyForFree(goodId);
				} else {
					cartModel.cartCreate(goodId, 1);
				}
			}
		});
		dataModel = new GoodDetailModel(this);
		dataModel.addResponseListener(this);
		cartModel = new ShoppingCartModel(this);
		cartModel.addResponseListener(this);
		dataModel.fetchGoodDetail(goodId);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.GOODSDETAIL)) {
			GOODS goods = dataModel.goods;
			((TextView) findViewById(R.id.good_name)).setText(goods.name);
			((TextView) findViewById(R.id.good_price)).setText(issong ? "免费" : "￥" + goods.shop_price);
			// The market price is shown struck through even for a gift, whose own price shows as
			// free instead of shop_price.
			TextView market = (TextView) findViewById(R.id.good_market_price);
			market.setText("￥" + goods.market_price);
			// setFlags replaces all of the paint's flags, so anti-aliasing is set again together
			// with strike-through.
			market.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			((TextView) findViewById(R.id.good_stock)).setText(goods.brand_name + "  库存" + goods.goods_number
					+ "件  已售" + goods.salecount + "件");
			((TextView) findViewById(R.id.good_desc)).setText(Html.fromHtml(goods.goods_desc));
			if (goods.img != null && goods.img.url != null && goods.img.url.length() > 0) {
				Picasso.with(this).load(goods.img.url).placeholder(R.drawable.default_image)
						.into((ImageView) findViewById(R.id.good_img));
			}
		} else if (url.endsWith(ProtocolConst.CARTCREATE)) {
			ToastView toast = new ToastView(this, "已加入购物车");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (url.endsWith(ProtocolConst.APPLYFORFREE)) {
			// Shows whatever message the reply's "status" object carries.
			ToastView toast = new ToastView(this, jo.optJSONObject("status").optString("msg"));
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	protected void onDestroy() {
		// Both models unregister so that late replies do not reach the finished screen.
		dataModel.removeResponseListener(this);
		cartModel.removeResponseListener(this);
		super.onDestroy();
	}
}
