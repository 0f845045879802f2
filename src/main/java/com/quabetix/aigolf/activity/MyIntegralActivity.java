/*
 * Shows the user's points total and two lists, detail and record, all filled from one BonusModel
 * request. initView finds the views, registers the activity as a listener on the model and sends
 * the request. OnMessageResponse then reads bonusModel.myintegral and handles each list the same
 * way: if it has entries, it is shown through its own MyIntegralAdapter, and if it is empty, it is
 * hidden behind its empty-state text. Both lists use the same adapter class and differ only in the
 * selectData argument.
 */
package com.quabetix.aigolf.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.adapter.MyIntegralAdapter;
import com.quabetix.aigolf.model.BonusModel;
import com.quabetix.aigolf.model.ProtocolConst;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIntegralActivity extends BaseActivity implements BusinessResponse {
	private TextView top_view_text;
	/**
	 * Created in initView and kept for the activity's lifetime; its myintegral field is the only
	 * data that OnMessageResponse reads.
	 */
	private BonusModel bonusModel;

	private TextView my_integral;

	private MyListView detail_list;
	private MyIntegralAdapter detailadapter;
	private MyListView record_list;
	private MyIntegralAdapter recordadapter;

	private TextView detail_empty;
	private TextView record_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integral);
		initView();
	}
	private void initView(){
		this.findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_view_text=(TextView)findViewById(R.id.top_view_text);
		top_view_text.setText("我的积分");

		my_integral = (TextView) findViewById(R.id.my_integral);

		detail_list = (MyListView) findViewById(R.id.detail_list);
		// Pulling is turned off on both lists, so their content only changes when a points reply
		// arrives.
		detail_list.setPullLoadEnable(false);
		detail_list.setPullRefreshEnable(false);

		record_list = (MyListView) findViewById(R.id.record_list);
		record_list.setPullLoadEnable(false);
		record_list.setPullRefreshEnable(false);

		detail_empty = (TextView) findViewById(R.id.detail_empty);
		record_empty = (TextView) findViewById(R.id.record_empty);

		if(bonusModel==null){
			bonusModel = new BonusModel(MyIntegralActivity.this);
		}
		// The activity is registered before getPointsDetail is called, so it is already a listener
		// when the reply is delivered.
		bonusModel.addResponseListener(this);
		bonusModel.getPointsDetail();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only replies whose URL ends with the points-detail path are handled; any other URL is
		// ignored.
		if(url.endsWith(ProtocolConst.POINTSDTAIL)){
			my_integral.setText(bonusModel.myintegral.pay_points);
			if(bonusModel.myintegral.detail.size()>0){
				detail_list.setVisibility(View.VISIBLE);
				detail_empty.setVisibility(View.GONE);
				// The adapter is built on the first non-empty reply and reused afterwards,
				// refreshed with setList and notifyDataSetChanged. An empty list leaves any
				// existing adapter in place and only hides the list.
				if(detailadapter==null){
					detailadapter = new MyIntegralAdapter(MyIntegralActivity.this);
					detailadapter.setList(bonusModel.myintegral.detail);
					// selectData(1) marks this adapter as the detail one; the record adapter below
					// gets 2.
					detailadapter.selectData(1);
					detail_list.setAdapter(detailadapter);
				}else{
					detailadapter.setList(bonusModel.myintegral.detail);
					detailadapter.selectData(1);
					detailadapter.notifyDataSetChanged();
				}
			}else{
				detail_list.setVisibility(View.GONE);
				detail_empty.setVisibility(View.VISIBLE);
			}

			if(bonusModel.myintegral.record.size()>0){
				record_list.setVisibility(View.VISIBLE);
				record_empty.setVisibility(View.GONE);
				if(recordadapter==null){
					recordadapter = new MyIntegralAdapter(MyIntegralActivity.this);
					recordadapter.setList(bonusModel.myintegral.record);
					recordadapter.selectData(2);
					record_list.setAdapter(recordadapter);
				}else{
					recordadapter.setList(bonusModel.myintegral.record);
					recordadapter.selectData(2);
					recordadapter.notifyDataSetChanged();
				}
			}else{
				record_list.setVisibility(View.GONE);
				record_empty.setVisibility(View.VISIBLE);
			}
		}
	}
}
