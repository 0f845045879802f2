/*
 * Shows the user's past point redemptions in a list. onCreate asks IntegralRedeemModel for the
 * data, and the reply comes back through OnMessageResponse. The first reply builds an
 * IntegralRedeemAdapter over the model's integralgoodsredeemList. Any later reply only tells that
 * adapter its data changed.
 */
package com.quabetix.aigolf.activity.integral;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.adapter.IntegralRedeemAdapter;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.integral.IntegralRedeemModel;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralRedeemList extends BaseActivity implements
		BusinessResponse {
	private ImageView back;
	private ListView listview;
	private IntegralRedeemModel integralRedeemModel;
	private IntegralRedeemAdapter integralRedeemAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integralredeemlist);
		back = (ImageView) findViewById(R.id.integral_redeemlist_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview = (ListView) findViewById(R.id.integral_redeem_listview);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});

		integralRedeemModel = new IntegralRedeemModel(this);
		integralRedeemModel.addResponseListener(this);
		// The reply reaches OnMessageResponse only because this activity was registered as
		// listener just above.
		integralRedeemModel.getRedeemData();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(ProtocolConst.INTEGNALREDEEMLIST)) {
			// A later reply only refreshes the adapter it already has. That shows new data only
			// while the model keeps the same list object the adapter was first given.
			if(integralRedeemAdapter != null){
				integralRedeemAdapter.notifyDataSetChanged();
			}else{
				integralRedeemAdapter = new IntegralRedeemAdapter(getApplicationContext(),integralRedeemModel.integralgoodsredeemList);
				listview.setAdapter(integralRedeemAdapter);
			}
		}
		
	}
}
