/*
 * Lists items that can be bought with points in a grid, and leads on to their detail screen and to
 * the list of past redemptions. onCreate sets the click handlers and requests the list through
 * IntegralGoodsListModel. When the reply arrives, OnMessageResponse puts a new adapter over the
 * model's integralgoodsList. Tapping a cell opens IntegralGoodsActivity with that item's id, and
 * the right-hand text opens IntegralRedeemList.
 */
package com.quabetix.aigolf.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.adapter.IntegralListAdapter;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.integral.IntegralGoodsListModel;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralGoodsListActivity extends BaseActivity implements BusinessResponse,OnClickListener {

	private ImageView back;
	private TextView right;
	private GridView goodsList;
	private IntegralListAdapter adapter;

	IntegralGoodsListModel integralGoodsListModel;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_goods_list);
		back = (ImageView) findViewById(R.id.integral_goodslist_back);
		// The back image and the right-hand text share this activity's onClick, which tells them
		// apart by view id.
		back.setOnClickListener(this);
		right = (TextView) findViewById(R.id.integral_goodslist_right);
		right.setOnClickListener(this);
		goodsList = (GridView) findViewById(R.id.integral_goods_gridView);
		goodsList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(getApplicationContext(),IntegralGoodsActivity.class);
					// position is the tapped row, used as an index into integralgoodsList, so the
					// adapter must be built from that same list. The id is sent as a String
					// because the detail screen uses getStringExtra, which returns null for an int
					// extra.
					intent.putExtra("goods_id",String.valueOf(integralGoodsListModel.integralgoodsList.get(position).id));
					startActivity(intent);
			}
		});

		integralGoodsListModel = new IntegralGoodsListModel(this);
		// Without this registration the list reply would never reach OnMessageResponse and the
		// grid would stay empty.
		integralGoodsListModel.addResponseListener(this);
		integralGoodsListModel.getIntegralGoodslist("1", "100", "0","exchangelist");

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(ProtocolConst.INTEGNALGOODSLIST)) {
			// Each reply builds a new adapter over the model's own list. This keeps grid positions
			// in step with the indexes the item click handler uses. Before the first reply there
			// is no adapter, so the grid is empty and no item can be tapped.
			adapter = new IntegralListAdapter(getApplicationContext(),integralGoodsListModel.integralgoodsList);
			goodsList.setAdapter(adapter);			
		} 		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.integral_goodslist_back:
			finish();
			break;
		case R.id.integral_goodslist_right:
			Intent intent = new Intent(getApplicationContext(),IntegralRedeemList.class);
			startActivity(intent);
		}
	}
}
