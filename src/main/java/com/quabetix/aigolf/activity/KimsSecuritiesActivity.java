/*
 * Shows the user's voucher list. onCreate sets up the back button and the empty-state views,
 * registers this activity as the BonusModel's listener and requests the list. OnMessageResponse
 * later either fills the list or shows the empty-state pager. Pull-to-refresh and pull-to-load are
 * both switched off, so one request per opening of the screen is all the code makes.
 */
package com.quabetix.aigolf.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.adapter.BonusListAdapter;
import com.quabetix.aigolf.model.BonusModel;
import com.quabetix.aigolf.model.ProtocolConst;

import org.json.JSONException;
import org.json.JSONObject;

public class KimsSecuritiesActivity extends BaseActivity implements
		BusinessResponse {

	private TextView top_view_text;
	private BonusModel bonusModel;
	private BonusListAdapter adapter;

	private MyListView bonus_list;
	private FrameLayout null_pager;
	private TextView null_pager_hint;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kims_securities);

		findViewById(R.id.top_view_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("我的代金卷");

		null_pager = (FrameLayout) findViewById(R.id.null_pager);
		null_pager_hint = (TextView) findViewById(R.id.null_pager_hint);
		null_pager_hint.setText("您还没有代金劵~");

		bonus_list = (MyListView) findViewById(R.id.bonus_list);
		bonus_list.setPullLoadEnable(false);
		bonus_list.setPullRefreshEnable(false);

		// The model is created only once. The listener is registered before the request is sent so
		// that the reply reaches OnMessageResponse.
		if (bonusModel == null) {
			bonusModel = new BonusModel(this);
		}
		bonusModel.addResponseListener(this);
		bonusModel.getBonuslist(null);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the voucher-list reply is handled here. A fresh adapter is built on each reply, and
		// a null or empty bonusList shows the empty-state pager instead of the list.
		if (url.endsWith(ProtocolConst.VOUCHERS_LIST)) {
			adapter = new BonusListAdapter(this);
			if (bonusModel.bonusList != null && bonusModel.bonusList.size() > 0) {
				bonus_list.setVisibility(View.VISIBLE);
				null_pager.setVisibility(View.GONE);

				adapter.setList(bonusModel.bonusList);
				bonus_list.setAdapter(adapter);
			} else {
				bonus_list.setVisibility(View.GONE);
				null_pager.setVisibility(View.VISIBLE);
			}
		}
	}

}
