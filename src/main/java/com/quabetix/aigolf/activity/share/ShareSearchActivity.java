/*
 * Searches shared articles by keyword and shows the results in a pull-to-refresh list. The
 * keyboard's search action stores the keyword, asks ShareModel.SearchShare for results and hides
 * the keyboard. Pull-refresh repeats the search with the stored keyword, and load-more calls
 * SearchShareMore. OnMessageResponse handles only search responses, updating the pull-load state
 * and the adapter. isChangeCategory decides whether the adapter is re-attached, resetting the
 * scroll, or notified in place.
 */
package com.quabetix.aigolf.activity.share;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.adapter.ShareListAdapter;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.share.ShareModel;
import com.quabetix.aigolf.protocol.PAGINATED;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareSearchActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse, TextView.OnEditorActionListener,XListView.IXListViewListener {

	private LinearLayout back, right;
	private TextView title;
	private EditText key_search;
	private XListView mListView;
	/**
	 * Last submitted keyword; null until the first search, and reused by refresh and load-more.
	 */
	private String key_code;
	private ShareListAdapter listAdapter;
	/**
	 * True re-attaches the adapter on the next response, resetting the scroll position. Load-more
	 * sets it false so appended results keep their place; a new search or a refresh sets it back.
	 */
	private boolean isChangeCategory = true;
	private ShareModel dataModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_share_search);

		if (dataModel == null)
			dataModel = new ShareModel(this);
		dataModel.addResponseListener(this);

		initView();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.events_back);
		title = (TextView) findViewById(R.id.events_title);
		right = (LinearLayout) findViewById(R.id.events_right);
		title.setText("爱分享");
		// INVISIBLE hides the right button but keeps its space in the title bar.
		right.setVisibility(View.INVISIBLE);
		key_search = (EditText) findViewById(R.id.key_search);
		mListView = (XListView) findViewById(R.id.search_listview);
		// The listener id 1 comes back as the id argument of onRefresh and onLoadMore, which
		// ignore it.
		mListView.setXListViewListener(ShareSearchActivity.this, 1);
		mListView.setRefreshTime();
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);

		setOnclick();
	}

	private void setOnclick() {
		// Only the back button and the editor are registered, so the right button has no click
		// handling.
		back.setOnClickListener(this);
		key_search.setOnEditorActionListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.events_back:
			ShareSearchActivity.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Responses for any other request are ignored.
		if (url.endsWith(ProtocolConst.SHARESEARCH)) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime();
			try {
				// 加载是否完全标记
				PAGINATED paginated = PAGINATED.fromJson(jo
						.optJSONObject("paginated"));
				// more == 0 turns off pull-to-load so no further result pages are requested.
				if (paginated.more == 0)
					mListView.setPullLoadEnable(false);
				else
					mListView.setPullLoadEnable(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The first response creates the adapter over the model's result list; later ones
			// reuse it.
			if (listAdapter == null) {
				listAdapter = new ShareListAdapter(ShareSearchActivity.this,
						dataModel.sharelist);
				mListView.setAdapter(listAdapter);
			} else {
				if (isChangeCategory) {
					mListView.setAdapter(listAdapter);
				}
				// dataList is reassigned from the model on every response so the adapter reads the
				// model's current list.
				listAdapter.dataList = dataModel.sharelist;
				listAdapter.notifyDataSetChanged();

			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the IME search action is consumed; for other actions returning false lets the
		// default editor handling proceed.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			key_code = v.getText().toString();
			isChangeCategory = true;
			dataModel.SearchShare(key_code);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// The keyboard is hidden using the window token of the decor view.
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onRefresh(int id) {
		isChangeCategory = true;
		// Refresh reruns the stored keyword and re-attaches the adapter, so the results show from
		// the top.
		dataModel.SearchShare(key_code);
	}

	@Override
	public void onLoadMore(int id) {
		isChangeCategory = false;
		dataModel.SearchShareMore(key_code);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the base teardown so late responses no longer reach this activity.
		dataModel.removeResponseListener(this);
		super.onDestroy();
	}

}
