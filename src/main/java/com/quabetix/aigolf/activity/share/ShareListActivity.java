/*
 * Lists shared articles under a horizontal strip of category tabs. onCreate registers as a
 * ShareModel listener and requests the categories. When they arrive, initTitle builds one TextView
 * tab per category, and setSelector highlights one tab and fetches that category's list. List
 * responses stop the pull indicators, set whether more pages can load, and update the adapter.
 * index holds the selected category for refresh and load-more. isChangeCategory decides whether
 * the next list response re-attaches the adapter, resetting the scroll, or only notifies it in
 * place.
 */
package com.quabetix.aigolf.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.adapter.ShareListAdapter;
import com.quabetix.aigolf.component.myHorizontalScrollView;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.share.ShareModel;
import com.quabetix.aigolf.protocol.PAGINATED;
import com.quabetix.aigolf.protocol.share.SHARECONTENTCATEGORY;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareListActivity extends BaseActivity implements BusinessResponse,XListView.IXListViewListener,View.OnClickListener{

	
	private ShareModel dataModel;

	private XListView mListView;

	private ShareListAdapter listAdapter;

	/**
	 * Position in dataModel.sharecategorylist of the selected tab; starts at 0 and is changed only
	 * by setSelector.
	 */
	private int index = 0;

	/**
	 * True makes the next list response re-attach the adapter; load-more clears it so appended
	 * items keep their scroll place.
	 */
	private boolean isChangeCategory = true;
	private myHorizontalScrollView myHorizontal;
	private LinearLayout ll_main;
	private ArrayList<TextView> textViews;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.share_fragment);
		
		if(dataModel==null)
			dataModel=new ShareModel(this);
		dataModel.addResponseListener(this);
		
		dataModel.fetchShareCategory();
	
		createTitle();
		InitTextView();
	}

	private void InitTextView() {
		mListView = (XListView)findViewById(R.id.home_listview);
		// The listener id 1 comes back as the id argument of onRefresh and onLoadMore, which
		// ignore it.
		mListView.setXListViewListener(ShareListActivity.this,1);
		mListView.setRefreshTime();
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);

	}
	public  void initTitle() {
		 // Tabs are rebuilt from scratch on every call: a new list, and the strip's old views
		 // removed.
		 textViews= new ArrayList<TextView>();
		textViews.clear();
		ll_main.removeAllViews();
		// Example: a strip 1080 px wide gives 1080 / 3 = 360 px per tab; if the strip has not been
		// laid out yet, getWidth is 0 and the tabs get zero width.
		int ScreenWidth = myHorizontal.getWidth();
		        //设置每页显示的个数
		int ScreenNum = 3;
		        //tab宽度 = 屏幕宽度 / 每页显示的个数
		        int width = ScreenWidth / ScreenNum;
		        int height=myHorizontal.getHeight();
		        for (int i = 0; i < dataModel.sharecategorylist
		                        .size(); i++) {
		        	SHARECONTENTCATEGORY sharecategory= dataModel.sharecategorylist
		                                .get(i);
		        	TextView textView = new TextView(this);
		        	
		        	
		        	textView.setText(sharecategory.categoryname);
		                textView.setTextSize(16);
		                textView.setWidth(width);
		                textView.setHeight(height);
		                textView.setGravity(Gravity.CENTER);
		                // Each tab's view id is its position, so onClick can pass getId straight
		                // to setSelector as a category index.
		                textView.setId(i);
		                textView.setOnClickListener(this);
		                textViews.add(textView);
		                ll_main.addView(textView);
		        }
	}
	public void  setSelector(int id) {
		// Ids past the last category are ignored, which also covers an empty category list.
		if (id >= dataModel.sharecategorylist.size()) {
            return;
    }
    for (int i = 0; i < dataModel.sharecategorylist.size(); i++) {
            if (id == i) {
            	myHorizontal.resetScrollWidth(id);
                    // The selected tab gets the selected background with white text, and every
                    // other tab gets the inverse colours.
                    textViews.get(id).setBackgroundColor(getResources()
                    		.getColor(R.color.sharecategoryselectedbg));
                    textViews.get(id).setTextColor(getResources()
                  		.getColor(R.color.white));
            } else {
                	textViews.get(i).setBackgroundColor(getResources()
                       		.getColor(R.color.white));
                	textViews.get(i).setTextColor(getResources()
                      		.getColor(R.color.sharecategoryselectedbg));
            }
    }
    index=id;
    // A new category always re-attaches the adapter, so its list starts at the top.
    isChangeCategory = true;
    dataModel.fetchShareList(dataModel.sharecategorylist.get(index).categoryid);
}
	
	
private void createTitle() {
		
		
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.gc();
				ShareListActivity.this.finish();
			}

		});
		
		TextView title = (TextView) findViewById(R.id.top_view_text);
		title.setText("爱分享");
		ImageView top_right_img=(ImageView)findViewById(R.id.top_right_img);
		top_right_img.setVisibility(View.VISIBLE);
		top_right_img.setImageResource(R.drawable.new_aifengxiang_sousuo);
		LinearLayout title_right_button=(LinearLayout)findViewById(R.id.top_right_button);
		title_right_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShareListActivity.this,ShareSearchActivity.class);
				startActivity(intent);
			}
		});
		
		// initTitle relies on myHorizontal and ll_main being found here.
		myHorizontal = (myHorizontalScrollView) findViewById(R.id.myHorizontal);

		ll_main = (LinearLayout) findViewById(R.id.ll_main);

		
		

	}

	

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(ProtocolConst.SHARECATEGORY)) {
			initTitle();
			// With no categories, setSelector returns before fetching, so the strip and list stay
			// empty.
			setSelector(0);
			if (!dataModel.sharecategorylist.isEmpty())
				dataModel.fetchShareList(dataModel.sharecategorylist.get(0).categoryid);
		} else if(url.endsWith(ProtocolConst.SHARELIST)){
			// Both indicators are stopped whichever gesture started the request.
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime();
			try {
				// 加载是否完全标记
				PAGINATED paginated = PAGINATED.fromJson(jo.optJSONObject("paginated"));			
				// more == 0 turns off pull-to-load so the footer asks for no further pages.
				if( paginated.more == 0)
						mListView.setPullLoadEnable(false);
				else
					mListView.setPullLoadEnable(true);
			} catch (JSONException e) {
				// If the paging object fails to parse, the pull-load setting stays as it was.
				e.printStackTrace();
			}

			if (listAdapter == null) {
				listAdapter = new ShareListAdapter(ShareListActivity.this,dataModel.sharelist);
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
	public void onRefresh(int id) {
		// Refresh and load-more always act on the currently selected category, once there is one.
		if (index >= dataModel.sharecategorylist.size()) {
			// Before any categories have loaded there is nothing to refresh, so the spinner is
			// simply stopped.
			mListView.stopRefresh();
			return;
		}
		// isChangeCategory is left unchanged here, so after a load-more the refreshed list is
		// updated in place without resetting the scroll.
		dataModel.fetchShareList(dataModel.sharecategorylist.get(index).categoryid);
	}

	@Override
	public void onLoadMore(int id) {
		if (index >= dataModel.sharecategorylist.size()) {
			mListView.stopLoadMore();
			return;
		}
		// Cleared so the response appends in place instead of re-attaching the adapter.
		isChangeCategory=false;
		dataModel.fetchShareMoreList(dataModel.sharecategorylist.get(index).categoryid);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so responses that arrive after destruction no longer reach this activity.
		dataModel.removeResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		setSelector(v.getId());
		
	}
}
