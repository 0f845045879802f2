/*
 * Shows the user's collected goods through CollectModel, with pull refresh and paging. Opening the
 * screen, a refresh and each delete reply reload the first page. The list reply closes the
 * indicators, turns paging on only while the server reports more, toggles the empty view and
 * redraws the rows. A row opens the goods detail, and its delete button asks the model to remove
 * that goods.
 */
package com.quabetix.aigolf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.goods.GoodDetailActivity;
import com.quabetix.aigolf.model.CollectModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.protocol.SIMPLEGOODS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goods the user has collected, paged: a row opens the goods, its "删除" removes it.
 */
public class CollectActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
	private XListView list;
	private View empty;
	private CollectModel collectModel;
	/**
	 * Created with the activity, before collectModel exists. It is safe only because it is
	 * attached to the list after the model is assigned in onCreate.
	 */
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return collectModel.collectList.size();
		}

		@Override
		public Object getItem(int position) {
			return collectModel.collectList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, because the adapter keeps no id of its own.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.collect_item, null);
			}
			// Captured as final so each row's delete button removes the goods that row was bound
			// to.
			final SIMPLEGOODS goods = collectModel.collectList.get(position);
			((WebImageView) view.findViewById(R.id.collect_img)).setImageWithURL(CollectActivity.this,
					goods.img == null ? null : goods.img.thumb, R.drawable.default_image);
			((TextView) view.findViewById(R.id.collect_name)).setText(goods.name);
			((TextView) view.findViewById(R.id.collect_price)).setText("￥" + goods.shop_price);
			// The listener is reset on every bind, because recycled rows would otherwise delete
			// their old goods.
			view.findViewById(R.id.collect_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					collectModel.collectDelete(goods.goods_id);
				}
			});
			return view;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect);
		((TextView) findViewById(R.id.top_view_text)).setText("我的收藏");
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		empty = findViewById(R.id.collect_empty);
		collectModel = new CollectModel(this);
		collectModel.addResponseListener(this);
		list = (XListView) findViewById(R.id.collect_list);
		// Paging starts off and is turned on by the list reply when more pages exist.
		list.setPullLoadEnable(false);
		list.setXListViewListener(this, 1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition accounts for the list's header rows. Items that are not goods,
				// such as headers, are ignored.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof SIMPLEGOODS) {
					Intent intent = new Intent(CollectActivity.this, GoodDetailActivity.class);
					intent.putExtra("good_id", ((SIMPLEGOODS) item).goods_id);
					startActivity(intent);
				}
			}
		});
		collectModel.collectList();
	}

	@Override
	public void onRefresh(int id) {
		collectModel.collectList();
	}

	@Override
	public void onLoadMore(int id) {
		collectModel.collectListMore();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.COLLECT_DELETE)) {
			// After a delete, the first page is reloaded instead of removing the row locally.
			collectModel.collectList();
		} else if (url.endsWith(ProtocolConst.COLLECT_LIST)) {
			list.stopRefresh();
			list.stopLoadMore();
			// Paging stays enabled only while the reply's paginated.more is 1; a missing paginated
			// block turns it off.
			list.setPullLoadEnable(collectModel.paginated != null && collectModel.paginated.more == 1);
			empty.setVisibility(collectModel.collectList.isEmpty() ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
		}
	}
}
