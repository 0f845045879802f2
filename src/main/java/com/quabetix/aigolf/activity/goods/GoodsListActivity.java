/*
 * Reads the FILTER from the intent, asks GoodsListModel for the first page, and shows
 * dataModel.simplegoodsList whenever a SEARCH reply arrives. Pull-to-refresh fetches the first
 * page again and load-more asks for the next one. Both gestures end in the same reply handler,
 * which stops both indicators and keeps load-more on only while the server reports more pages.
 */
package com.quabetix.aigolf.activity.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.adapter.MarketListAdapter;
import com.quabetix.aigolf.model.GoodsListModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.protocol.FILTER;
import com.quabetix.aigolf.protocol.PAGINATED;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goods of one category or brand ("filter", a FILTER's JSON text), a page at a time. A row
 * opens the goods.
 */
public class GoodsListActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
	private XListView listView;
	private MarketListAdapter adapter;
	private GoodsListModel dataModel;
	private FILTER filter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_child);
		// The default FILTER stays in place when the extra is missing or cannot be parsed, so a
		// request is still sent.
		filter = new FILTER();
		String json = getIntent().getStringExtra("filter");
		if (json != null) {
			try {
				filter = FILTER.fromJson(new JSONObject(json));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The title prefers the category name, then the brand name, then a generic heading.
		String name = filter.category_name != null ? filter.category_name : filter.brand_name;
		((TextView) findViewById(R.id.top_view_text)).setText(name != null ? name : "商品列表");
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.top_right_button).setVisibility(View.GONE);
		listView = (XListView) findViewById(R.id.child_list);
		// The id 1 comes back in onRefresh and onLoadMore; this screen has one list, so it ignores
		// the id.
		listView.setXListViewListener(this, 1);
		listView.setRefreshTime();
		adapter = new MarketListAdapter(this);
		listView.setAdapter(adapter);
		dataModel = new GoodsListModel(this);
		dataModel.addResponseListener(this);
		dataModel.fetchPreSearch(filter);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.SEARCH)) {
			// Both indicators are stopped because the reply could answer either gesture.
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime();
			// The adapter gets the model's whole list each time; whether a load-more reply appends
			// or replaces is up to GoodsListModel.
			adapter.setList(dataModel.simplegoodsList);
			PAGINATED paginated = PAGINATED.fromJson(jo.optJSONObject("paginated"));
			// A missing paginated object, or more == 0, turns load-more off.
			listView.setPullLoadEnable(paginated != null && paginated.more != 0);
		}
	}

	@Override
	public void onRefresh(int id) {
		dataModel.fetchPreSearch(filter);
	}

	@Override
	public void onLoadMore(int id) {
		dataModel.fetchPreSearchMore(filter);
	}

	@Override
	protected void onDestroy() {
		dataModel.removeResponseListener(this);
		super.onDestroy();
	}
}
