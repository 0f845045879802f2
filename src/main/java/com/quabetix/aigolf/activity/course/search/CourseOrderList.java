/*
 * Shows the user's course orders in a pull-to-refresh list, filtered by one of six status tabs,
 * and can start payment for a single order. Each list request goes through CourseOrderModel, which
 * reports back to OnMessageResponse. The tabs stay disabled from a request until its reply, so the
 * selected status cannot change mid-request, and the reply re-enables and highlights them.
 * payImmediately sets istopay and topayid before asking for one order, and the matching reply is
 * treated as a payment check that either opens RechargeMenu through gotopay or shows a toast. A
 * successful return from that screen, a request-1000 result asking for it, or a tap on a new tab
 * restarts the list refresh.
 */
package com.quabetix.aigolf.activity.course.search;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.Switch;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.profile.RechargeMenu;
import com.quabetix.aigolf.adapter.CourseOrderListActivityAdapter;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.course.CourseOrderModel;
import com.quabetix.aigolf.protocol.STATUS;
import com.quabetix.aigolf.protocol.course.COURSEORDER;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseOrderList extends BaseActivity implements
		XListView.IXListViewListener, BusinessResponse, View.OnClickListener {
	private XListView xlistView;
	private CourseOrderListActivityAdapter dataAdapter;
	Switch orderswitch;
	private CourseOrderModel orderModel;

	/**
	 * Set only by payImmediately and cleared at the start of each list request and when the
	 * payment reply is handled; while true, a reply holding exactly one order with id topayid is
	 * taken as the payment check.
	 */
	private boolean istopay = false;
	/**
	 * Id of the order whose payment was requested; it means something only while istopay is true.
	 */
	private long topayid;
	private TextView filter_title_tabone, filter_title_tabtwo,
			filter_title_tabthree, filter_title_tabfour, filter_title_tabfive,
			filter_title_tabsix;
	/**
	 * Status sent with every list request and used to pick the highlighted tab; it starts as All,
	 * so the first load asks for every status.
	 */
	private COURSEORDER.STATUS mSelectedStatus = COURSEORDER.STATUS.All;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.course_order_list);

		initTabs();
		// back button
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		orderswitch = (Switch) findViewById(R.id.switch_order);
		// Flips the adapter's isCourseOrder flag (true when unchecked) and redraws the rows;
		// before the first list reply there is no adapter, so a toggle at that time is not passed
		// on.
		orderswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (dataAdapter != null) {
					if (!isChecked) {
						// 线上订单
						dataAdapter.isCourseOrder = true;
					} else {
						// 上门订单
						dataAdapter.isCourseOrder = false;
					}
					dataAdapter.notifyDataSetChanged();
				}

			}
		});

		// init data and view

		xlistView = (XListView) this.findViewById(R.id.order_list);

		xlistView.setPullLoadEnable(true);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		// The later call wins, so pull-to-load ends disabled and only pull-to-refresh stays on.
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);

		orderModel = new CourseOrderModel(this);
		orderModel.addResponseListener(this);

		// 先打开一页
		istopay = false;
		orderModel.getOrder(mSelectedStatus, true);
		// Tabs stay disabled until OnMessageResponse handles the list reply, so the status cannot
		// change while this request is out.
		setTabsEnable(false);
	}

	@Override
	public void onRefresh(int id) {
		// Clearing the flag here means a payment check started earlier is read as a list reload if
		// its reply arrives after this point.
		istopay = false;
		orderModel.getOrder(mSelectedStatus, false);
		setTabsEnable(false);
	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(ProtocolConst.COURSEORDER_LIST)) {
			// Unless it holds just the order that pay was tapped on, the reply is a list reload (one
			// may still be pending at the tap): re-enable the tabs, highlight the current status and
			// show the model's list.
			JSONArray replied = jo.optJSONObject("data") == null ? null : jo
					.optJSONObject("data").optJSONArray("order");
			// Example: with istopay true and topayid 42, a reply whose order array holds one entry
			// with id 42 takes the payment branch, while a reply holding ten orders, or one order
			// with id 7, is shown as the list.
			if (!istopay || replied == null || replied.length() != 1
					|| replied.getJSONObject(0).optLong("id") != topayid) {
				setTabsEnable(true);
				// COURSEORDER.STATUS.value gives the index that setTabIndex maps to a tab.
				setTabIndex(COURSEORDER.STATUS.value(mSelectedStatus));
				xlistView.stopRefresh();
				// The first list reply creates the adapter and attaches it to the list; later
				// replies hand the model to the existing adapter.
				if (dataAdapter != null) {
					dataAdapter.refreshData(orderModel);
					dataAdapter.notifyDataSetChanged();
				} else {
					dataAdapter = new CourseOrderListActivityAdapter(this,
							orderModel);
					xlistView.setAdapter(dataAdapter);
				}
			} else {
				// Payment check, taken once: only the first entry of data.order is used. A failed
				// status ends the check silently.
				istopay = false;
				STATUS responseStatus = STATUS.fromJson(jo.optJSONObject("status"));
				if (responseStatus.succeed == 1) {
					JSONObject dataJsonObject = jo.optJSONObject("data");
					JSONArray dataJsonArray = dataJsonObject
							.optJSONArray("order");
					if (null != dataJsonArray && dataJsonArray.length() > 0) {
						JSONObject orderJsonObject = dataJsonArray
								.getJSONObject(0);
						COURSEORDER order_list_Item = COURSEORDER
								.fromJson(orderJsonObject);
						if (dataAdapter != null) {
							// The fetched order is handed to the adapter and the list redrawn
							// before deciding whether payment can go ahead.
							dataAdapter.refreshData(order_list_Item);
							dataAdapter.notifyDataSetChanged();
						}
						
						// Only an order still waiting for payment goes on to RechargeMenu; any
						// other status means it can no longer be paid, and a centered toast says
						// so.
						if(order_list_Item.status==COURSEORDER.STATUS.WAITING4PAY)
						{
							gotopay(order_list_Item);
						}else{
							ToastView toast = new ToastView(this, "您的订单已不可支付，请重新下单");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				}
			}
		} else if (url.endsWith(ProtocolConst.COURSEORDER_CANCEL)) {
			// The cancel reply's order_id marks the first matching local entry CANCELED without
			// reloading the list; an id absent from order_list changes nothing, and optInt gives 0
			// when the key is missing.
			int order_id = jo.optInt("order_id");
			for (int i = 0; i < orderModel.order_list.size(); i++) {
				if (order_id == orderModel.order_list.get(i).id) {
					orderModel.order_list.get(i).status = COURSEORDER.STATUS.CANCELED;
					break;
				}
			}
		}
		dataAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 1 is the one gotopay starts; the list reloads only when RechargeMenu returns
		// success true, and a null result Intent leaves the list as it is.
		if (requestCode == 1) {
			if (data != null) {
				boolean success = data.getBooleanExtra("success", false);
				if (success) {
					xlistView.startRefresh();
				}
			}
		} else if (requestCode == 1000) {
			if (data != null) {
				// For request 1000 the isneedtorefresh extra decides the reload in the same way.
				boolean isneedtorefresh = data.getBooleanExtra(
						"isneedtorefresh", false);
				if (isneedtorefresh) {
					xlistView.startRefresh();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 直接支付
	public void payImmediately(long orderid) {
		// The list request and the single-order lookup report back on the same URL, so this flag
		// and the order id tell OnMessageResponse to treat the reply for this order as a payment
		// check instead of a list reload.
		istopay = true;
		topayid = orderid;
		orderModel.getOrder(orderid);
	}

	/**
	 * Builds the RechargeMenu intent: description and fee depend on the order type, subject is
	 * ordersn, and the result comes back to onActivityResult as request 1.
	 */
	private void gotopay(COURSEORDER order) {

		Intent intent = new Intent(this, RechargeMenu.class);

		// subject=&fee=&out_trade_num=""
		double fee = 0;
		// Type 1 takes its fee from normalprice by payway: 2 and 4 charge the deposit per person,
		// and 3 charges the tee-time price when one exists, else normalprice.price, per person;
		// e.g. deposit 200 with 3 persons gives 600, and any other payway leaves fee at 0.
		if (order.type == 1) {
			// 1订场
			intent.putExtra("description", "订场付款");
			switch (order.normalprice.payway) {
			case 2:
				fee = order.normalprice.deposit * order.persons;
				break;
			case 3:
				fee = ((order.normalprice.teetimeprice == null) ? order.normalprice.price
						: order.normalprice.teetimeprice.price) * order.persons;
				break;
			case 4:
				fee = order.normalprice.deposit * order.persons;
				break;
			default:
				break;
			}

		} else {
			// 私人定制
			intent.putExtra("description", "私人定制付款");
			// Other types use the order's own payway: 3 charges price times persons, while 2 and
			// any other value leave fee at 0.
			switch (order.payway) {
			case 2:
				fee = 0.00f;
				break;
			case 3:
				fee = order.price * order.persons;
				break;
			default:
				break;
			}

		}
		intent.putExtra("subject", order.ordersn);
		intent.putExtra("fee", fee);
		// ordersn and pay_id are joined as text, e.g. ordersn A12 and pay_id 7 give A127.
		intent.putExtra("out_trade_num", "" + order.ordersn + order.pay_id);
		intent.putExtra("orderid", order.id);
		startActivityForResult(intent, 1);
	}

	/**
	 * Must run before setTabsEnable or setTabIndex, which dereference these six fields; onCreate
	 * calls it before anything else.
	 */
	private void initTabs() {
		filter_title_tabone = (TextView) findViewById(R.id.filter_title_tabone);
		filter_title_tabone.setOnClickListener(this);

		filter_title_tabtwo = (TextView) findViewById(R.id.filter_title_tabtwo);
		filter_title_tabtwo.setOnClickListener(this);

		filter_title_tabthree = (TextView) findViewById(R.id.filter_title_tabthree);
		filter_title_tabthree.setOnClickListener(this);

		filter_title_tabfour = (TextView) findViewById(R.id.filter_title_tabfour);
		filter_title_tabfour.setOnClickListener(this);

		filter_title_tabfive = (TextView) findViewById(R.id.filter_title_tabfive);
		filter_title_tabfive.setOnClickListener(this);

		filter_title_tabsix = (TextView) findViewById(R.id.filter_title_tabsix);
		filter_title_tabsix.setOnClickListener(this);
	}

	/**
	 * Toggles all six tabs together; called with false when a list request starts and with true
	 * when a list reply is handled.
	 */
	private void setTabsEnable(boolean enable) {
		filter_title_tabone.setEnabled(enable);
		filter_title_tabtwo.setEnabled(enable);
		filter_title_tabthree.setEnabled(enable);
		filter_title_tabfour.setEnabled(enable);
		filter_title_tabfive.setEnabled(enable);
		filter_title_tabsix.setEnabled(enable);
	}

	/**
	 * Resets all six tabs to the unselected colors, then highlights one: index -1 is tab one, 0 to
	 * 3 are tabs two to five and 6 is tab six; any other index, such as 4 or 5, leaves no tab
	 * highlighted.
	 */
	private void setTabIndex(int index) {
		ColorStateList notselect = getResources().getColorStateList(
				R.color.filter_text_color);
		int select = Color.WHITE;
		filter_title_tabone.setBackgroundColor(getResources().getColor(
				R.color.filter_relative_bg_color));
		filter_title_tabone.setTextColor(notselect);
		filter_title_tabtwo.setBackgroundColor(getResources().getColor(
				R.color.filter_relative_bg_color));
		filter_title_tabtwo.setTextColor(notselect);
		filter_title_tabthree.setBackgroundColor(getResources().getColor(
				R.color.filter_relative_bg_color));
		filter_title_tabthree.setTextColor(notselect);
		filter_title_tabfour.setBackgroundColor(getResources().getColor(
				R.color.filter_relative_bg_color));
		filter_title_tabfour.setTextColor(notselect);
		filter_title_tabfive.setBackgroundColor(getResources().getColor(
				R.color.filter_relative_bg_color));
		filter_title_tabfive.setTextColor(notselect);
		filter_title_tabsix.setBackgroundColor(getResources().getColor(
				R.color.filter_relative_bg_color));
		filter_title_tabsix.setTextColor(notselect);

		switch (index) {
		case -1:
			filter_title_tabone.setBackgroundColor(getResources().getColor(
					R.color.filter_relative_bg_color_selected));
			filter_title_tabone.setTextColor(select);
			break;
		case 0:
			filter_title_tabtwo.setBackgroundColor(getResources().getColor(
					R.color.filter_relative_bg_color_selected));
			filter_title_tabtwo.setTextColor(select);
			break;
		case 1:
			filter_title_tabthree.setBackgroundColor(getResources().getColor(
					R.color.filter_relative_bg_color_selected));
			filter_title_tabthree.setTextColor(select);
			break;
		case 2:
			filter_title_tabfour.setBackgroundColor(getResources().getColor(
					R.color.filter_relative_bg_color_selected));
			filter_title_tabfour.setTextColor(select);
			break;
		case 3:
			filter_title_tabfive.setBackgroundColor(getResources().getColor(
					R.color.filter_relative_bg_color_selected));
			filter_title_tabfive.setTextColor(select);
			break;
		case 6:
			filter_title_tabsix.setBackgroundColor(getResources().getColor(
					R.color.filter_relative_bg_color_selected));
			filter_title_tabsix.setTextColor(select);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Tabs one to six select All, WAITING4AFFIRM, WAITING4PAY, WAITING4PLAY, SUCCESS and
		// CANCELED; tapping the tab whose status is already selected returns before any request.
		switch (v.getId()) {
		case R.id.filter_title_tabone:
			if (mSelectedStatus == COURSEORDER.STATUS.All)
				return;
			mSelectedStatus = COURSEORDER.STATUS.All;
			break;
		case R.id.filter_title_tabtwo:
			if (mSelectedStatus == COURSEORDER.STATUS.WAITING4AFFIRM)
				return;
			mSelectedStatus = COURSEORDER.STATUS.WAITING4AFFIRM;
			break;
		case R.id.filter_title_tabthree:
			if (mSelectedStatus == COURSEORDER.STATUS.WAITING4PAY)
				return;
			mSelectedStatus = COURSEORDER.STATUS.WAITING4PAY;
			break;
		case R.id.filter_title_tabfour:
			if (mSelectedStatus == COURSEORDER.STATUS.WAITING4PLAY)
				return;
			mSelectedStatus = COURSEORDER.STATUS.WAITING4PLAY;
			break;
		case R.id.filter_title_tabfive:
			if (mSelectedStatus == COURSEORDER.STATUS.SUCCESS)
				return;
			mSelectedStatus = COURSEORDER.STATUS.SUCCESS;
			break;
		case R.id.filter_title_tabsix:
			if (mSelectedStatus == COURSEORDER.STATUS.CANCELED)
				return;
			mSelectedStatus = COURSEORDER.STATUS.CANCELED;
			break;
		default:
			break;
		}
		// onRefresh sends mSelectedStatus, so the refresh uses the newly chosen status; an unknown
		// view id also reaches this line and refreshes with the unchanged status.
		xlistView.startRefresh();
	}
}
