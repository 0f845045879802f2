/*
 * Lists the signed-in user's custom trip requests and leads to the screens for viewing one or
 * starting a new one. onCreate wires the top bar and list and sends the user to LoginActivity when
 * no uid is stored. It then asks MyPrivateCustomModel for the list. OnMessageResponse shows either
 * the list or a description panel, depending on the status flag. A pull-to-refresh and the return
 * from login both repeat the same request.
 */
package com.quabetix.aigolf.activity.course.custom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.LoginActivity;
import com.quabetix.aigolf.adapter.MyCustomListAdapter;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.privatecustom.MyPrivateCustomModel;
import com.quabetix.aigolf.protocol.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
	
	private TextView top_view_text;
	private XListView xlistView;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private String uid;
	private RelativeLayout customdesc;
	private TextView customdesctxt;
	
	MyCustomListAdapter myCustomListAdapter;
	MyPrivateCustomModel myPrivateCustomModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycustomlist);
		
		shared = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		// An empty string stands for no signed-in user and triggers the login screen further down.
		uid = shared.getString("uid", "");
		
		ImageView img = (ImageView) findViewById(R.id.top_right_img);
		img.setVisibility(View.GONE);
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		top_view_text = (TextView) findViewById(R.id.top_view_text);

		top_view_text.setText("私人定制");
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyCustomActivity.this.finish();
				MyCustomActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
		TextView tv_right = (TextView) findViewById(R.id.top_right_text);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("定制行程");
		// The right-hand text opens the fill-in form, while the description text set up below
		// opens CustomSpecialStep1.
		tv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyCustomActivity.this, MyCustomFillInActivity.class);
				startActivity(intent);
				MyCustomActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		customdesc = (RelativeLayout) findViewById(R.id.customdesc);
		customdesctxt = (TextView) findViewById(R.id.customdesctxt);
		
		xlistView = (XListView) findViewById(R.id.mycuston_list);
		xlistView.setPullLoadEnable(true);
		xlistView.setRefreshTime();
		// The id 1 given here is the one passed back to onRefresh; the pull-load flag is set
		// twice, and the later false is the one that stays in effect.
		xlistView.setXListViewListener(this,1);
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyCustomActivity.this, MyCustomDetailActivity.class);
				Bundle bundle = new Bundle();
				// position 0 is the list header
				bundle.putSerializable("date", myPrivateCustomModel.mycustomList.get(position - 1));
				intent.putExtras(bundle);
				startActivity(intent);
				MyCustomActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		customdesctxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyCustomActivity.this, CustomSpecialStep1.class);
				startActivity(intent);
				MyCustomActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		// The list request below is still sent right away, without waiting for the login result.
		if ("".equalsIgnoreCase(uid)) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 3);
			this.overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
		}
		
		myPrivateCustomModel = new MyPrivateCustomModel(getApplicationContext());
		myPrivateCustomModel.addResponseListener(this);
		myPrivateCustomModel.getMyCustom();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if(url.endsWith(ProtocolConst.MYCUSTOM)) {
			STATUS mstatus = STATUS.fromJson(jo.optJSONObject("status"));
			// On success the refresh indicators are stopped and the list replaces the description
			// panel; the adapter is built once from the model's list, and later replies only call
			// notifyDataSetChanged on it.
			if(mstatus.succeed == 1){
				xlistView.stopRefresh();
				xlistView.stopLoadMore();
				xlistView.setRefreshTime();
				customdesc.setVisibility(View.GONE);
				xlistView.setVisibility(View.VISIBLE);
				if(myCustomListAdapter == null) {
					myCustomListAdapter = new MyCustomListAdapter(getApplicationContext(), myPrivateCustomModel.mycustomList);
					xlistView.setAdapter(myCustomListAdapter);
				}else {
					myCustomListAdapter.notifyDataSetChanged();
				}
			}else {
				// Any status other than 1 hides the list and shows the panel whose text links to
				// starting a new request.
				customdesc.setVisibility(View.VISIBLE);
				xlistView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 3 is the login screen started in onCreate; the list is requested again
		// whatever resultCode it returns.
		if(requestCode==3){
			myPrivateCustomModel.getMyCustom();
		}
	}

	@Override
	public void onRefresh(int id) {
		// A pull-down reloads the whole list through the same model call.
		myPrivateCustomModel.getMyCustom();
	}

	@Override
	public void onLoadMore(int id) {
	}
}
