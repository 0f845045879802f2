/*
 * Shows a learning screen with a row of category tabs above two pull-to-refresh lists: tab 0 shows
 * the preferential list from TeachModel, and every other tab shows the share list that ShareModel
 * fetches for that category's id. Creating the view registers this fragment with both models and
 * requests the preferential data. That reply builds the tabs from teachModel.cats and selects tab
 * 0, so no tab exists before it arrives. Tab clicks go through setSelector, and pulls go through
 * onRefresh and onLoadMore. Every reply comes back through OnMessageResponse, which routes it by
 * the url suffix, while index, isloadmore and isChangeCategory carry state from a request to its
 * reply.
 */
package com.quabetix.aigolf.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.adapter.ShareListAdapter;
import com.quabetix.aigolf.adapter.XQListAdapter;
import com.quabetix.aigolf.component.myHorizontalScrollView;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.TeachModel;
import com.quabetix.aigolf.model.share.ShareModel;
import com.quabetix.aigolf.protocol.CAT;
import com.quabetix.aigolf.protocol.PAGINATED;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TeachFragment extends BaseFragment implements BusinessResponse, XListView.IXListViewListener,View.OnClickListener {
	/**
	 * A tab switch sets this to true and a share load-more sets it to false; the share reply
	 * re-attaches the adapter only when it is true, so a next page only refreshes the data in
	 * place.
	 */
	private boolean isChangeCategory = true;//是否改变分类

	private TextView title;
	private ImageView back;
	private LinearLayout title_right_button,title_left_button;
	FrameLayout bannerView;
	private XQListAdapter xqListAdapter;
	private XListView xueqiu_listview,teach_listview;
	private ArrayList<TextView> textViews;
	private LinearLayout ll_main;
	private myHorizontalScrollView myHorizontal;
	/**
	 * Position of the selected tab in teachModel.cats; requests for list 2 read the category id at
	 * this position.
	 */
	private int index=0;
	private ShareModel dataModel;
	private TeachModel teachModel;
	private ShareListAdapter listAdapter;
	/**
	 * While this is true, the preferential reply skips rebuilding the tabs and reselecting tab 0.
	 */
	private boolean isloadmore=false;//是否是预加载更多
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.goods_fragment, null);
		// Models are kept in fields across view recreation, so they are built only when absent and
		// are registered again on each new view.
		if(teachModel==null)
			teachModel=new TeachModel(getActivity());
		if(dataModel==null)
			dataModel = new ShareModel(getActivity());
		dataModel.addResponseListener(this);
		teachModel.addResponseListener(this);
		teachModel.getPreferential();
		// Marks the reply to the request above as a first load, so it builds the tabs.
		isloadmore=false;
		createTitle(mainView);
		initView(mainView);
		return mainView;
	}

	private void initView(View mainView) {
		myHorizontal = (myHorizontalScrollView) mainView.findViewById(R.id.myHorizontal);
		ll_main = (LinearLayout) mainView.findViewById(R.id.ll_main);
		xueqiu_listview=(XListView)mainView.findViewById(R.id.xueqiu_listview);
		teach_listview=(XListView) mainView.findViewById(R.id.teach_listview);
		teach_listview.setPullLoadEnable(true);
		teach_listview.setPullRefreshEnable(true);
		teach_listview.setRefreshTime();
		// The ids given here, 2 for the share list and 1 for the preferential list, are the values
		// that onRefresh and onLoadMore switch on.
		teach_listview.setXListViewListener(this, 2);
		
		xueqiu_listview.setPullLoadEnable(true);
		xueqiu_listview.setPullRefreshEnable(true);
		xueqiu_listview.setRefreshTime();
		xueqiu_listview.setXListViewListener(this, 1);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Rebuilds the tab row with one TextView per category, each a third of the scroll view's
	 * current width, so three tabs fill the visible strip; for example, a 720-pixel strip gives
	 * 240-pixel tabs. It reads the measured size, so a strip not yet laid out gives tabs of width
	 * 0.
	 */
	public void initTitle() {
		textViews = new ArrayList<TextView>();
		textViews.clear();
		ll_main.removeAllViews();
		int parentwidth = myHorizontal.getWidth();
		int childwidth = parentwidth / 3;
		int childheight = myHorizontal.getHeight();
		for (int i = 0; i < teachModel.cats.size(); i++) {
			CAT cat = teachModel.cats.get(i);
			TextView textView = new TextView(getActivity());
			textView.setText(cat.cat_name);
			textView.setTextSize(16f);
			textView.setWidth(childwidth);
			textView.setHeight(childheight);
			textView.setGravity(Gravity.CENTER);
			// The view id is the index in cats and in textViews, which onClick and setSelector
			// both rely on.
			textView.setId(i);
			textView.setOnClickListener(this);
			textViews.add(textView);
			ll_main.addView(textView);
		}

	}
	
	
	/**
	 * Highlights the tab at id and recolours the others, then switches lists: tab 0 shows the
	 * preferential list, or requests it when preferencegoods is null; any other tab stores its
	 * index and fetches the share list for its cat_id, which is parsed as an int and throws
	 * NumberFormatException if it is not numeric.
	 */
	public void setSelector(int id) {
		if (id <= teachModel.cats.size()) {
			for (int i = 0; i < teachModel.cats.size(); i++) {
				if (id == i) {
					myHorizontal.resetScrollWidth(id);
					textViews.get(id).setBackgroundColor(getResources().getColor(R.color.sharecategoryselectedbg));
					textViews.get(id).setTextColor(getResources().getColor(R.color.white));
				} else {
					textViews.get(i).setBackgroundColor(getResources().getColor(R.color.white));
					textViews.get(i).setTextColor(getResources().getColor(R.color.sharecategoryselectedbg));
				}
			}
			if(id==0){
				index=0;
				xueqiu_listview.setVisibility(View.VISIBLE);
				teach_listview.setVisibility(View.GONE);
				// Reuses the adapter from the last preferential reply instead of fetching again.
				if(teachModel.preferencegoods!=null)
					xueqiu_listview.setAdapter(xqListAdapter);
				else{
					teachModel.getPreferential();
					isloadmore=false;
				}
			}else{
				index=id;
				// Tells the coming share reply that the category changed, so it re-attaches the
				// adapter.
				isChangeCategory = true;
				dataModel.fetchShareList(Integer.parseInt(teachModel.cats.get(id).cat_id));
			}
		}
	}
	
	/**
	 * Handles replies from both models by url suffix. A preferential reply stops that list's
	 * indicators, rebuilds the tabs unless it answers a load-more, and passes preferencegoods to
	 * the adapter. A share reply does the same for the share list, or hides it when sharelist is
	 * empty. For either list, load-more stays on only while paginated.more is nonzero.
	 */
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		if(url.endsWith(ProtocolConst.PREFERENTIAL)){
			xueqiu_listview.setVisibility(View.VISIBLE);
			teach_listview.setVisibility(View.GONE);
			xueqiu_listview.stopRefresh();
			xueqiu_listview.stopLoadMore();
			xueqiu_listview.setRefreshTime();
			if(isloadmore==false){
				initTitle();
				setSelector(0);
			}
			if(xqListAdapter==null){
				xqListAdapter=new XQListAdapter(getActivity());
				xqListAdapter.setList(teachModel.preferencegoods);
				xueqiu_listview.setAdapter(xqListAdapter);
			}else{
				xqListAdapter.setList(teachModel.preferencegoods);
				xqListAdapter.notifyDataSetChanged();
			}
			try {
				PAGINATED paginated = PAGINATED.fromJson(jo.optJSONObject("paginated"));
				// When more is 0, pull-up loading is turned off, so no further page can be
				// requested until a later reply turns it on again.
				if (paginated.more == 0) {
					xueqiu_listview.setPullLoadEnable(false);
				} else {
					xueqiu_listview.setPullLoadEnable(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if (url.endsWith(ProtocolConst.SHARELIST)) {
			xueqiu_listview.setVisibility(View.GONE);
			teach_listview.setVisibility(View.VISIBLE);
			// With an empty share list both lists stay hidden.
			if(dataModel.sharelist.size()<=0){
				teach_listview.setVisibility(View.GONE);
			}else{
				teach_listview.setVisibility(View.VISIBLE);
				teach_listview.stopRefresh();
				teach_listview.stopLoadMore();
				teach_listview.setRefreshTime();
				
				try {
					PAGINATED paginated = PAGINATED.fromJson(jo.optJSONObject("paginated"));
					if (paginated.more == 0) {
						teach_listview.setPullLoadEnable(false);
					} else {
						teach_listview.setPullLoadEnable(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(listAdapter == null){
					 // The adapter is given dataModel.sharelist itself; later replies reassign
					 // dataList instead of building a new adapter.
					 listAdapter = new ShareListAdapter(getActivity(), dataModel.sharelist);
					 teach_listview.setAdapter(listAdapter);
				}else{
					if(isChangeCategory == true){
						teach_listview.setAdapter(listAdapter);
					}
					listAdapter.dataList = dataModel.sharelist;
					listAdapter.notifyDataSetChanged();
				}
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
	}

	@Override
	public void onDestroyView() {
		// The tab bar shows this fragment again later: the listeners come back with the new view.
		dataModel.removeResponseListener(this);
		teachModel.removeResponseListener(this);
		super.onDestroyView();
	}

	/**
	 * Pull-down refresh: id 1 reloads the preferential list as a first load, which also rebuilds
	 * the tabs and reselects tab 0; id 2 fetches the share list again for the tab at index.
	 */
	public void onRefresh(int id) {
		switch (id) {
		case 1:
			isloadmore=false;
			teachModel.getPreferential();
			break;
		case 2:
			dataModel.fetchShareList(Integer.parseInt(teachModel.cats.get(index).cat_id)); 
			break;
		default:
			break;
		}
	}

	/**
	 * Pull-up load: id 1 asks for the next preferential page with isloadmore set, so the tabs are
	 * kept; id 2 asks for the next share page of the current category with isChangeCategory
	 * cleared, so the adapter stays attached.
	 */
	public void onLoadMore(int id) {
		switch (id) {
		case 1:
			isloadmore=true;
			teachModel.getPreferentialMore();
			break;
		case 2:
			isChangeCategory = false;
			dataModel.fetchShareMoreList(Integer.parseInt(teachModel.cats.get(index).cat_id));
			break;
		default:
			break;
		}
		
	}

	/**
	 * Returns the shorter side of the default display in pixels, whichever way the device is held.
	 */
	public int getDisplayMetricsWidth() {
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		return (width < height ? width : height);
	}

	/**
	 * Sets up the shared top bar: hides the back arrow, sets the title text and sets the right
	 * button's image.
	 */
	private void createTitle(View mainView) {
		back = (ImageView) mainView.findViewById(R.id.top_view_back);
		back.setVisibility(View.GONE);
		title = (TextView) mainView.findViewById(R.id.top_view_text);
		title.setText("\u5b66\u7403");
		title_right_button = (LinearLayout) mainView.findViewById(R.id.top_right_button);
		title_right_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		ImageView top_right_img=(ImageView) mainView.findViewById(R.id.top_right_img);
		top_right_img.setImageResource(R.drawable.new_aifengxiang_sousuo);
	}

	/**
	 * Only the tab views use this listener, and each has its index as its id, so a click selects
	 * that tab.
	 */
	@Override
	public void onClick(View v) {
		setSelector(v.getId());
	}

}
