/*
 * Shows the account balance, a paged list of balance details and a list of records. onCreate
 * registers this activity with a UserInfoModel and requests the first detail page. Each reply
 * whose URL ends with BALANCEDETAIL is read from UserInfoModel's static fields mybalance,
 * balancedetails and balancedrecords, which fill the balance text and both lists. Pulling to load
 * more on the detail list calls onLoadMore, which asks the model for the next page.
 */
package com.quabetix.aigolf.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.adapter.MyBalanceDetailAdapter;
import com.quabetix.aigolf.adapter.MyBalanceRecordAdapter;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.UserInfoModel;
import com.quabetix.aigolf.protocol.PAGINATED;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBalanceActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {

	private TextView top_view_text;
	private UserInfoModel userInfoModel;

	private MyListView balance_detail_list;
	private TextView my_balance, null_detail;
	private MyBalanceDetailAdapter detailAdapter;

	private MyListView records_list;
	private TextView null_record;
	private MyBalanceRecordAdapter recordAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_balance);

		findViewById(R.id.top_view_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("我的余额");

		balance_detail_list = (MyListView) findViewById(R.id.balance_detail_list);
		// Only the detail list pages. Load-more starts on and is then set from each reply, while
		// the records list never pulls.
		balance_detail_list.setXListViewListener(this,1);
		balance_detail_list.setRefreshTime();
		balance_detail_list.setPullLoadEnable(true);
		balance_detail_list.setPullRefreshEnable(false);

		my_balance = (TextView) findViewById(R.id.my_balance);
		null_detail = (TextView) findViewById(R.id.null_detail);

		records_list = (MyListView) findViewById(R.id.records_list);
		records_list.setPullLoadEnable(false);
		records_list.setPullRefreshEnable(false);

		null_record = (TextView) findViewById(R.id.null_record);

		if (userInfoModel == null) {
			userInfoModel = new UserInfoModel(this);
		}
		userInfoModel.addResponseListener(this);
		userInfoModel.getBalanceDetail();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(ProtocolConst.BALANCEDETAIL)) {
			// The balance text is updated on every reply, even when both lists are empty.
			my_balance.setText(UserInfoModel.mybalance.user_money);
			if (UserInfoModel.balancedetails.size() > 0) {
				null_detail.setVisibility(View.GONE);
				balance_detail_list.setVisibility(View.VISIBLE);
				balance_detail_list.stopRefresh();
				balance_detail_list.stopLoadMore();
				balance_detail_list.setRefreshTime();
				// paginated.more of 0 marks the last page and switches load-more off, and any
				// other value keeps it on. A JSONException is only printed and leaves the setting
				// as it was.
				try {
					PAGINATED paginated;
					paginated = PAGINATED.fromJson(jo
							.optJSONObject("paginated"));
					if (paginated.more == 0) {
						balance_detail_list.setPullLoadEnable(false);
					}else{
						balance_detail_list.setPullLoadEnable(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Adapters are created on the first non-empty reply. After that they are given the
				// model's list again and refreshed, so each reply shows whatever that list holds
				// at the time.
				if (detailAdapter == null) {
					detailAdapter = new MyBalanceDetailAdapter(this);
					detailAdapter.setList(UserInfoModel.balancedetails);
					balance_detail_list.setAdapter(detailAdapter);
				} else {
					detailAdapter.setList(UserInfoModel.balancedetails);
					detailAdapter.notifyDataSetChanged();
				}

			} else {
				// An empty detail list hides the list and shows its empty text. The records list
				// is decided on its own below.
				null_detail.setVisibility(View.VISIBLE);
				balance_detail_list.setVisibility(View.GONE);
			}

			if (UserInfoModel.balancedrecords.size() > 0) {
				records_list.setVisibility(View.VISIBLE);
				null_record.setVisibility(View.GONE);
				if (recordAdapter == null) {
					recordAdapter = new MyBalanceRecordAdapter(this);
					recordAdapter.setList(UserInfoModel.balancedrecords);
					records_list.setAdapter(recordAdapter);
				} else {
					recordAdapter.setList(UserInfoModel.balancedrecords);
					recordAdapter.notifyDataSetChanged();
				}

			} else {
				records_list.setVisibility(View.GONE);
				null_record.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
		userInfoModel.getBalanceDetailMore();
	}
}
