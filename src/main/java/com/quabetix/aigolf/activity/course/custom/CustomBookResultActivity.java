/*
 * Shows the result of a course booking and lets the user cancel, share or pay for it. The order
 * comes from the "order" intent extra; if that is absent it is parsed from a JSON literal. The
 * order and a CourseOrderModel are bound into the CourseOrderResult view. Model replies return
 * through OnMessageResponse: a cancel reply marks the order canceled and rebinds it, and an
 * order-list reply replaces the order and either opens RechargeMenu with request code 1 or sends
 * the user back to the main screen. onActivityResult closes this screen once that payment screen
 * reports success.
 */
package com.quabetix.aigolf.activity.course.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.androidquery.callback.AjaxStatus;
import com.sharesdk.onekeyshare.OnekeyShare;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.activity.EcmobileMainActivity;
import com.quabetix.aigolf.activity.profile.RechargeMenu;
import com.quabetix.aigolf.component.CourseOrderResult;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.course.CourseOrderModel;
import com.quabetix.aigolf.protocol.STATUS;
import com.quabetix.aigolf.protocol.course.COURSEORDER;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomBookResultActivity extends BaseActivity implements OnClickListener, BusinessResponse {
	private CourseOrderResult courseorderview;
	/**
	 * The order on screen: set from the intent, from the parsed literal, or from an order-list
	 * reply. Its status is changed in place when a cancel reply matches its id.
	 */
	private COURSEORDER order = null;
	private Button btnDone;
	CourseOrderModel dataModel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_book_result);
		// ShareSDK is initialised here because showShare later builds an OnekeyShare.
		ShareSDK.initSDK(this);
		
		//top view
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CustomBookResultActivity.this, EcmobileMainActivity.class);
				// The back arrow, the done button and the finish paths all return to the main
				// activity with the same clearing flags, so this screen does not stay underneath
				// it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.top_view_text);
		title.setText("预订结果");
		LinearLayout layoutRight = (LinearLayout) findViewById(R.id.top_right_button);
		layoutRight.setVisibility(View.GONE);
		
		order = (COURSEORDER) getIntent().getSerializableExtra("order");
		if (order == null) {
			// fall back to a sample order
			String orderString = "";
			if (orderString == null || orderString.length()==0) {
				orderString = "{\"id\":\"1\",\"courseid\":\"20\",\"coursename\":\"深圳名商高尔夫\","
						+ "\t\"coursesn\":\"20140318000001\",\"createtime\":\"2014/3/18 18:00星期二\","
						+ "\"playtime\":\"2014/3/21 18:00星期五\",\"status\":\"0\",\"players\":\"张三、李四、王二\",\"type\":\"1\",\"persons\":3,"
						+ " \"description\":\"优惠价格，退订需提前24小时确认，同等价位可以换场\",\"tel\":\"13800000000\",\"price\":{ "
						+ "\"courseid\": \"20\", \"caddie\": true, \"green\": true, "
						+ "\"cabinet\": true, \"car\": true, \"insurance\": true, \"meal\": true, "
						+ "\"tips\": true, \"date\": \"2014-2-17\", \"deposit\": 500, "
						+ "\"distributorname\": \"深圳中顺高尔夫\", \"distributortype\": 1, \"payway\": 2, "
						+ "\"price\": \"1000\", \"teetimeprice\": [ { \"starttime\": \"9:30\", "
						+ "\"endtime\": \"11:30\", \"price\": 500 }, { \"starttime\": \"21:30\", "
						+ "\"endtime\": \"22:30\", \"price\": 500 } ] }}";
			}

			try {
				// If parsing throws, order stays null and the check below skips binding, which
				// leaves the result view empty.
				order = COURSEORDER.fromJson(new JSONObject(orderString));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// The model must exist before any binding, because refreshUIWithData hands it to the view
		// along with the order.
		dataModel = new CourseOrderModel(this);
		dataModel.addResponseListener(this);
		initUI();
		if (order != null) {
			refreshUIWithData();
		}

	}

	private void initUI() {
		courseorderview = (CourseOrderResult) findViewById(R.id.courseorderview);

		btnDone = (Button) findViewById(R.id.btndone);
		btnDone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CustomBookResultActivity.this, EcmobileMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		});

	}

	private void refreshUIWithData() {
		// The view gets the same model this activity listens to, so requests it issues report back
		// to OnMessageResponse here.
		courseorderview.bindData(order, dataModel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvShareOrder:
			showShare(false, null);
			break;
		case R.id.tvCancelOrder:
			// Only sends the request; the status change happens when the COURSEORDER_CANCEL reply
			// arrives.
			dataModel.orderCancle(order.id);
			break;
		default:
			break;
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.COURSEORDER_CANCEL)) {
			// optInt returns 0 when "order_id" is missing, so the status changes only on a
			// matching id, but the view is rebound either way.
			int order_id = jo.optInt("order_id");
			if (order_id == order.id)
				order.status = COURSEORDER.STATUS.CANCELED;
			refreshUIWithData();
		} else if (url.endsWith(ProtocolConst.COURSEORDER_LIST)) {
			STATUS responseStatus = STATUS.fromJson(jo.optJSONObject("status"));
			// Nothing happens unless succeed is 1; a missing or empty "order" array also leaves
			// the screen unchanged.
			if (responseStatus.succeed == 1) {
				JSONObject data = jo.optJSONObject("data");
				JSONArray orderArry = data.optJSONArray("order");
				if (orderArry != null && orderArry.length() > 0) {
					// Only the first returned order is used, and it replaces the current one
					// before the payable check.
					JSONObject orderObj = orderArry.getJSONObject(0);
					COURSEORDER order_list_Item = COURSEORDER.fromJson(orderObj);
					order = order_list_Item;
					refreshUIWithData();
					// Only an order still waiting for payment goes to the payment screen; any
					// other status shows a toast and returns to the main screen.
					if (order_list_Item.status == COURSEORDER.STATUS.WAITING4PAY) {
						gotopay(order_list_Item);
					} else {
						ToastView toast = new ToastView(this, "您的订单已不可支付，请重新下单");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						Intent intent = new Intent(this, EcmobileMainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}
				}
			}
		}

	}
	


	/**
	 * The only call in this class passes false and null, so the share dialog is shown and no
	 * platform is preset.
	 */
	private void showShare(boolean silent, String platform) {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		oks.setAddress("");

		// title标题
		oks.setTitle("高尔夫人士必备之应用");
		// titleUrl跳转链接
		oks.setTitleUrl("http://sharesdk.cn");
		// text是分享文本
		oks.setText("我正在使用爱高高尔夫来订场，场地众多，价格实惠。");
		oks.setUrl("http://203.0.113.10/");
		// The coordinates come from the static LocationUtil fields and are narrowed to float.
		oks.setLatitude((float) LocationUtil.latitude);
		oks.setLongitude((float) LocationUtil.longitude);
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.show(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the payment screen started in gotopay; a missing result or a
		// false "success" extra keeps this screen open.
		if (requestCode == 1 && data != null) {
			boolean success = data.getBooleanExtra("success", false);
			if (success) {
				Intent intent = new Intent(CustomBookResultActivity.this, EcmobileMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * This only requests the order through the model; payment starts later in the COURSEORDER_LIST
	 * branch of OnMessageResponse.
	 */
	public void payImmediately(long orderid) {
		dataModel.getOrder(orderid);

	}

	private void gotopay(COURSEORDER order) {
		Intent intent = new Intent(this, RechargeMenu.class);

		// fee stays 0 for any payway the switches below do not match.
		double fee = 0;
		if (order.type == 1) {
			intent.putExtra("description", "订场付款");
			
			switch (order.normalprice.payway) {
			case 2:
				// Deposit per player: a deposit of 500 with 3 persons gives a fee of 1500.
				fee = order.normalprice.deposit * order.persons;
				break;
			case 3:
				// The tee-time price is used when one is set; otherwise the base price is used,
				// multiplied by the player count.
				fee = (order.normalprice.teetimeprice == null ? order.normalprice.price
						: order.normalprice.teetimeprice.price)
						* order.persons;
				break;
			case 4:
				fee =   order.normalprice.deposit* order.persons ;
				break;
			}
		} else {
			intent.putExtra("description", "私人定制付款");
			
			// Custom orders use the order's own payway and price; payway 2 charges nothing here.
			switch (order.payway) {
			case 2:
				fee = 0;
				break;
			case 3:
				fee = order.price * order.persons;
				break;
			}

		}
		

		intent.putExtra("subject", order.ordersn);
		intent.putExtra("fee", fee);
		// The leading "" forces string concatenation, so ordersn "A1" with pay_id 7 becomes "A17"
		// and is not a numeric sum.
		intent.putExtra("out_trade_num",""+ order.ordersn+ order.pay_id);
		intent.putExtra("orderid", order.id);
		
		// Request code 1 is the code onActivityResult checks for the payment outcome.
		startActivityForResult(intent, 1);
	}
	

}
