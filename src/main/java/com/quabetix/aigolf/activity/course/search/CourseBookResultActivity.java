/*
 * Shows the result of a course booking. onCreate reads a serialized COURSEORDER from the "order"
 * extra, or parses a built-in JSON order when none is passed. It then binds the order and a
 * CourseOrderModel into the CourseOrderResult view. Click handling covers the share and cancel
 * ids, and a cancel response carrying this order's id marks the order CANCELED before the view is
 * rebound. Back, Done and a successful result for request 1 all return to EcmobileMainActivity
 * with CLEAR_TOP and CLEAR_TASK, then finish this screen.
 */
package com.quabetix.aigolf.activity.course.search;

import android.content.Intent;
import android.os.Bundle;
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
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.activity.EcmobileMainActivity;
import com.quabetix.aigolf.component.CourseOrderResult;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.course.CourseOrderModel;
import com.quabetix.aigolf.protocol.course.COURSEORDER;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseBookResultActivity extends BaseActivity implements OnClickListener, BusinessResponse {
	
	private Button btnDone;
	private CourseOrderResult courseorderview;
	private COURSEORDER order =null;
	CourseOrderModel dataModel=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_book_result);
		ShareSDK.initSDK(this);
		ImageView btnBack = (ImageView) findViewById(R.id.top_view_back);
		btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(CourseBookResultActivity.this,
						EcmobileMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		});
		
		TextView title = (TextView) findViewById(R.id.top_view_text);
		title.setText("预订结果");
		LinearLayout btnRig = (LinearLayout) findViewById(R.id.top_right_button);
		btnRig.setVisibility(View.GONE);
		// getSerializableExtra yields null when the extra is absent, which sends control into the
		// fallback below.
		order = (COURSEORDER) getIntent().getSerializableExtra("order");
		
		if(order ==null){
			// sample order shown when none is passed in
			String str = "";
			
			
			if(str==null || str.length()==0){
				str = "{\"id\":\"1\",\"type\":\"1\",\"persons\":3,\"courseid\":\"20\",\"coursename\":\"深圳名商高尔夫\",	\"coursesn\":\"20140318000001\",\"createtime\":\"2014/3/18 18:00星期二\",\"playtime\":\"2014/3/21 18:00星期五\",\"status\":\"0\",\"players\":\"张三、李四、王二\", \"description\":\"优惠价格，退订需提前24小时确认，同等价位可以换场\",\"tel\":\"13000000000\",\"price\":{ \"courseid\": \"20\", \"caddie\": true, \"green\": true, \"cabinet\": true, \"car\": true, \"insurance\": true, \"meal\": true, \"tips\": true, \"date\": \"2014-2-17\", \"deposit\": 500, \"distributorname\": \"深圳中顺高尔夫\", \"distributortype\": 1, \"payway\": 2, \"price\": \"1000\", \"teetimeprice\": [ { \"starttime\": \"9:30\", \"endtime\": \"11:30\", \"price\": 500 }, { \"starttime\": \"21:30\", \"endtime\": \"22:30\", \"price\": 500 } ] }}";
							
			}
			try {
				// If parsing fails, order stays null and the bind at the end of onCreate is
				// skipped.
				order = COURSEORDER.fromJson(new JSONObject(str));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The model must exist before refreshUIWithData because bindData receives it. Registering
		// this activity routes its replies to OnMessageResponse.
		dataModel = new CourseOrderModel(this);
		dataModel.addResponseListener(this);
		
		initUI();
		
		if(order != null){
			refreshUIWithData();
		}
	}
	/**
	 * Looks up the result view that refreshUIWithData binds into, and wires Done to the same
	 * return-to-main behaviour as the back arrow.
	 */
	private void initUI(){
		courseorderview = (CourseOrderResult) findViewById(R.id.courseorderview);
		
		btnDone = (Button) findViewById(R.id.btndone);
		btnDone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CourseBookResultActivity.this, EcmobileMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		});
	}
	
	private void refreshUIWithData(){
		// Called on first display and again after a cancel reply, so the view redraws from the
		// current order fields.
		courseorderview.bindData(order, dataModel);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tvShareOrder:
			
			showShare(false,null);
			
			
			break;
		case R.id.tvCancelOrder:
			// Sends the cancel request keyed by this order's id. The outcome arrives
			// asynchronously in OnMessageResponse.
			dataModel.orderCancle(order.id);
			break;
		}
		
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if(url.endsWith(ProtocolConst.COURSEORDER_CANCEL)){
			// optInt gives 0 when "order_id" is missing, so the status changes only when the ids
			// match. The view is rebound either way.
			int order_id = jo.optInt("order_id");
			
			if(order_id== order.id){
				order.status = COURSEORDER.STATUS.CANCELED;
			}
			
			refreshUIWithData();
		}
	}
	/**
	 * The only caller passes silent=false and platform=null, so setPlatform is skipped there.
	 */
	private void showShare(boolean silent, String platform) {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize(); 
		
		oks.setAddress("");
		oks.setTitle("高尔夫人士必备之应用");
		oks.setTitleUrl("http://sharesdk.cn");
		oks.setText("我正在使用爱高高尔夫来订场，场地众多，价格实惠。");
		oks.setUrl("http://203.0.113.10/");
		
		// LocationUtil's static coordinates are narrowed to float for the share location.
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
		// Request code 1 counts only when the returned intent carries success=true. Any other
		// result falls through to the base class alone.
		if (requestCode == 1) {
			if (data != null) {
				boolean success=data.getBooleanExtra("success",false);
				if (success) {
					Intent intent = new Intent(this,EcmobileMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
