/*
 * Shows shared content grouped by category: a horizontal strip of categories above a
 * pull-to-refresh list. onCreateView registers the fragment on a ShareModel and requests the
 * categories. The SHARECATEGORY reply fills the strip and loads the first category's list. Each
 * SHARELIST reply updates the list and whether more pages can be loaded. Taps, refresh and
 * load-more all fetch the category at index, and isChangeCategory tells the reply handler whether
 * to re-attach the adapter or only refresh the rows in place.
 */
package com.quabetix.aigolf.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.adapter.ShareCategoryAdapter;
import com.quabetix.aigolf.adapter.ShareListAdapter;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.share.ShareModel;
import com.quabetix.aigolf.protocol.PAGINATED;
import com.quabetix.aigolf.protocol.share.SHARECONTENTCATEGORY;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareFragment extends BaseFragment implements BusinessResponse ,XListView.IXListViewListener{
	
	ShareModel dataModel;
	private XListView mListView;
	
	private HorizontalListView mShareCategoryList;
	ShareListAdapter listAdapter = null;
	
	
	
	/**
	 * Position of the selected category. Refresh and load-more both read it; they do nothing while
	 * the strip has no category at it (none has arrived, or there are none).
	 */
	private int index = 0;
	/**
	 * True at start, after a category tap and on resume; load-more clears it so that its reply
	 * refreshes rows without re-attaching the adapter.
	 */
	private boolean isChangeCategory = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.share_fragment, null);
		
		
		createTitle(mainView);
		
		if (dataModel == null) {
			
			dataModel = new ShareModel(getActivity());
		}
		
		dataModel.addResponseListener(this);
		dataModel.fetchShareCategory();
		
		mShareCategoryList = (HorizontalListView) mainView.findViewById(R.id.sharecategory);
		
		// Tapping a category records its position, highlights it in the strip and fetches its
		// list.
		mShareCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				index = position;
					((ShareCategoryAdapter)mShareCategoryList.getAdapter()).setSelectedIndex(position);
					((ShareCategoryAdapter)mShareCategoryList.getAdapter()).notifyDataSetChanged();
					dataModel.fetchShareList(((SHARECONTENTCATEGORY)mShareCategoryList.getAdapter().getItem(position)).categoryid);
					isChangeCategory = true;
					
					
					
				 System.gc();
			}
		});
		
		mListView = (XListView) mainView.findViewById(R.id.home_listview);
		// Listener id 1; both pull gestures start enabled, and SHARELIST replies later turn pull
		// load off when no more pages exist.
		mListView.setXListViewListener(this,1);
		mListView.setRefreshTime();
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		
		return mainView;
	}
	
	
	@Override
	public void onResume() {
		
		super.onResume();
		// Ensures that the next list reply after returning re-attaches the adapter.
		isChangeCategory = true;
	};
	
	
	@Override
	public void OnMessageResponse(String url,JSONObject jo,AjaxStatus status){

		if (url.endsWith(ProtocolConst.SHARECATEGORY)) {
			
			// A new strip adapter is built on each category reply, but index is not reset, so
			// refresh uses the last tapped position, guarded against it being past the new count.
			mShareCategoryList.setAdapter(new ShareCategoryAdapter(getActivity(),dataModel.sharecategorylist));
			// Loads the first category automatically, when there is one.
			if (!dataModel.sharecategorylist.isEmpty()) {
				dataModel.fetchShareList(dataModel.sharecategorylist.get(0).categoryid);
			}
			
		}else if(url.endsWith(ProtocolConst.SHARELIST)){
			
			// Both loading indicators are stopped on every list reply, whichever gesture started
			// it.
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime();
			PAGINATED paginated;
			try {
				// A more value of 0 means the last page was reached, so pull load is disabled; any
				// other value enables it. If parsing throws, the pull-load state stays as it was
				// and the list is still updated.
				paginated = PAGINATED.fromJson(jo.optJSONObject("paginated"));
				
				if (paginated.more == 0) {
					
					mListView.setPullLoadEnable(false);
				} else {

					mListView.setPullLoadEnable(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		
				// The adapter is created once; later replies swap in the model's current sharelist
				// and notify it.
				if (listAdapter == null) {
					listAdapter = new ShareListAdapter(getActivity(),dataModel.sharelist);
					mListView.setAdapter(listAdapter);
				} else {
					if (isChangeCategory) {
						mListView.setAdapter(listAdapter);
					}
					
					listAdapter.dataList = dataModel.sharelist;
					listAdapter.notifyDataSetChanged();
				}
			
				
	
			
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The listener stays registered until the fragment itself is destroyed, not just its view.
		dataModel.removeResponseListener(this);
	}

	/**
	 * Hides the back, right and left buttons and sets the title text. The right button keeps a
	 * handler that opens the dialer with a fixed number, which is reachable only if the button is
	 * shown again.
	 */
	private void createTitle(View mainView) {
	
		ImageView back = (ImageView) mainView.findViewById(R.id.top_view_back);
		back.setVisibility(View.GONE);
		
		TextView title = (TextView) mainView.findViewById(R.id.top_view_text);
		title.setText("\u7231\u9ad8");

		LinearLayout title_right_button = (LinearLayout) mainView
				.findViewById(R.id.top_right_button);
		title_right_button.setVisibility(View.GONE);
		title_right_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String phoneNumber = "400-555-0100";
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel://" + phoneNumber));
				startActivity(intent);
			}
		});
		LinearLayout title_left_button = (LinearLayout) mainView
				.findViewById(R.id.top_left_button);
		title_left_button.setVisibility(View.GONE);
		
		
	}


	@Override
	public void onRefresh(int id) {
		// With no categories yet, or index past the end (for example, index 3 when three
		// categories exist), there is nothing to fetch, so the spinner is stopped and the call
		// returns.
		if (mShareCategoryList.getAdapter() == null || index >= mShareCategoryList.getAdapter().getCount()) {
			mListView.stopRefresh();
			return;
		}
		dataModel.fetchShareList(((SHARECONTENTCATEGORY)mShareCategoryList.getAdapter().getItem(index)).categoryid);

	}


	@Override
	public void onLoadMore(int id) {
		if (mShareCategoryList.getAdapter() == null || index >= mShareCategoryList.getAdapter().getCount()) {
			mListView.stopLoadMore();
			return;
		}
		// Cleared before the request so that its reply updates rows without re-attaching the
		// adapter.
		isChangeCategory = false;
		dataModel.fetchShareMoreList(((SHARECONTENTCATEGORY)mShareCategoryList.getAdapter().getItem(index)).categoryid);
		
	}

}
