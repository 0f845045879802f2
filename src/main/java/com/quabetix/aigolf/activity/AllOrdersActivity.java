/*
 * Shows the user's course orders with two tabs, all or awaiting payment. The current tab is kept
 * in status, and every load and refresh reads it. CourseOrderModel's list reply fills the adapter
 * and the empty view. A cancel reply, or a result from order detail asking for it, restarts the
 * pull refresh, which reloads the current tab.
 */
package com.quabetix.aigolf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.adapter.CourseOrderListActivityAdapter;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.course.CourseOrderModel;
import com.quabetix.aigolf.protocol.course.COURSEORDER;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's orders, all of them or those waiting for payment; the "flag" extra
 * "await_pay" opens on the latter. A row opens the order (CourseOrderItemCell, request 1000); an
 * order changed there, or cancelled from its row, reloads the list.
 */
public class AllOrdersActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener,
		View.OnClickListener {
	private XListView listView;
	private TextView tabAll;
	private TextView tabAwaitPay;
	private TextView emptyView;
	private CourseOrderModel orderModel;
	private CourseOrderListActivityAdapter adapter;
	/**
	 * The selected tab. onRefresh reads it, so it must be set before any reload.
	 */
	private COURSEORDER.STATUS status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_orders_activity);
		((TextView) findViewById(R.id.top_view_text)).setText("我的订单");
		findViewById(R.id.top_view_back).setOnClickListener(this);
		tabAll = (TextView) findViewById(R.id.all_orders_tab_all);
		tabAll.setOnClickListener(this);
		tabAwaitPay = (TextView) findViewById(R.id.all_orders_tab_await_pay);
		tabAwaitPay.setOnClickListener(this);
		emptyView = (TextView) findViewById(R.id.all_orders_empty);
		listView = (XListView) findViewById(R.id.order_list);
		// Only pull-to-refresh is used; there is no paging here.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setRefreshTime();
		listView.setXListViewListener(this, 1);

		orderModel = new CourseOrderModel(this);
		orderModel.addResponseListener(this);
		// Any "flag" other than "await_pay", or none, opens on the all-orders tab.
		select("await_pay".equals(getIntent().getStringExtra("flag")) ? COURSEORDER.STATUS.WAITING4PAY
				: COURSEORDER.STATUS.All);
	}

	private void select(COURSEORDER.STATUS status) {
		// The status is stored before the request so that a later refresh asks for the same tab.
		this.status = status;
		tabAll.setSelected(status == COURSEORDER.STATUS.All);
		tabAwaitPay.setSelected(status == COURSEORDER.STATUS.WAITING4PAY);
		// A tab switch passes true to getOrder, while a pull refresh passes false.
		orderModel.getOrder(status, true);
	}

	@Override
	public void onClick(View v) {
		// Tapping the tab that is already selected sends no request.
		if (v == tabAll && status != COURSEORDER.STATUS.All) {
			select(COURSEORDER.STATUS.All);
		} else if (v == tabAwaitPay && status != COURSEORDER.STATUS.WAITING4PAY) {
			select(COURSEORDER.STATUS.WAITING4PAY);
		} else if (v.getId() == R.id.top_view_back) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.COURSEORDER_LIST)) {
			// The refresh header is closed on every list reply, whether a tab switch or a pull
			// started the load.
			listView.stopRefresh();
			// The adapter is built on the first reply and then only notified, because it reads the
			// model's list directly.
			if (adapter == null) {
				adapter = new CourseOrderListActivityAdapter(this, orderModel);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			emptyView.setVisibility(orderModel.order_list.isEmpty() ? View.VISIBLE : View.GONE);
		} else if (url.endsWith(ProtocolConst.COURSEORDER_CANCEL)) {
			// A cancelled order restarts the refresh so the list shows its new state.
			listView.startRefresh();
		}
	}

	@Override
	public void onRefresh(int id) {
		orderModel.getOrder(status, false);
	}

	@Override
	public void onLoadMore(int id) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1000 with "isneedtorefresh" true reloads; other results and cancelled
		// detail screens leave the list as it is.
		if (requestCode == 1000 && data != null && data.getBooleanExtra("isneedtorefresh", false)) {
			listView.startRefresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
