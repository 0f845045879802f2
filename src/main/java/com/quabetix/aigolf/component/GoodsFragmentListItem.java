/*
 * Shows two product grids, categories and brands, and opens the goods list when an item is tapped.
 * bindData copies the brand list, keeping only full rows of three, replaces the category list,
 * drops pending handler messages and rebinds at once. The handler callback runs the same rebinding
 * for any message it receives. init looks up both grids once and sets click listeners that turn
 * the tapped item into a FILTER passed on as JSON.
 */
package com.quabetix.aigolf.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.goods.GoodsListActivity;
import com.quabetix.aigolf.adapter.GoodsFragmentBrandGridViewAdapter;
import com.quabetix.aigolf.adapter.GoodsFragmentCateGridViewAdapter;
import com.quabetix.aigolf.protocol.BRAND;
import com.quabetix.aigolf.protocol.CATEGORY;
import com.quabetix.aigolf.protocol.FILTER;

import java.util.ArrayList;

import org.json.JSONException;

public class GoodsFragmentListItem extends LinearLayout {
	private static final String TAG = "GoodsFragmentListItem";
	// Views
	private NoScrollGridView goodsBrandView, goodsCateView;
	private GoodsFragmentBrandGridViewAdapter brandAdapter;
	private GoodsFragmentCateGridViewAdapter cateAdapter;

	// Model
	ArrayList<BRAND> mBrandData = new ArrayList<BRAND>();
	ArrayList<CATEGORY> mCateData = new ArrayList<CATEGORY>();

	// Common
	Context mContext = null;
	/**
	 * Bound to the Looper of the thread that constructs the view; every message it handles,
	 * whatever its what value, calls bindDataDelay.
	 */
	Handler mHandler = null;
	
	public GoodsFragmentListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				bindDataDelay();
				return false;
			}
		});
	}
	/**
	 * The grids are found and get listeners only on the first call. Tap handlers cast mContext to
	 * Activity for the slide transition, so the view must sit inside an Activity.
	 */
	void init(){
		if (goodsCateView == null) {
			goodsCateView = (NoScrollGridView) findViewById(R.id.gridviewgoodscate);
			goodsCateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent it = new Intent(mContext, GoodsListActivity.class);
					FILTER filter = new FILTER();
					// The clicked position is used directly as an index into mCateData, the
					// list the adapter shows.
					filter.category_id = String.valueOf(mCateData.get(position).id);
					filter.category_name = mCateData.get(position).name;
					// If toJson throws, the exception is ignored and the list opens without a
					// "filter" extra.
					try {
						it.putExtra("filter", filter.toJson().toString());
					} catch (JSONException e) {
					}
					mContext.startActivity(it);
					((Activity) mContext).overridePendingTransition(
							R.anim.push_right_in, R.anim.push_right_out);
				}
			});
		}
		if (goodsBrandView == null) {
			goodsBrandView = (NoScrollGridView) findViewById(R.id.gridviewgoodsbrand);
			goodsBrandView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent it = new Intent(mContext, GoodsListActivity.class);
					FILTER filter = new FILTER();
					filter.brand_id = String.valueOf(mBrandData.get(position).brand_id);
					filter.brand_name = mBrandData.get(position).brand_name;
					try {
						it.putExtra("filter", filter.toJson().toString());
					} catch (JSONException e) {
					}
					mContext.startActivity(it);
					((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
				
			});
		}
		
	}
	public void bindDataDelay(){
		init();
		// Adapters are created on the first bind; later binds point them at the same lists and
		// notify them to redraw.
		if (cateAdapter == null) {
			cateAdapter = new GoodsFragmentCateGridViewAdapter(mContext, mCateData);
			goodsCateView.setAdapter(cateAdapter);
		} else {
			cateAdapter.data = mCateData;
			cateAdapter.notifyDataSetChanged();
		}
		if (brandAdapter == null) {
			brandAdapter = new GoodsFragmentBrandGridViewAdapter(mContext, mBrandData);
			goodsBrandView.setAdapter(brandAdapter);
		} else {
			brandAdapter.data = mBrandData;
			brandAdapter.notifyDataSetChanged();
		}
	}
	public void bindData(ArrayList<BRAND> listData, ArrayList<CATEGORY> cateData) {
		mBrandData.clear();
		// keep only whole rows of three brands
		for(int i=0;i<listData.size() - (listData.size() % 3);i++){
			mBrandData.add(listData.get(i));
		}
		mCateData.clear();
		mCateData.addAll(cateData);
		// Drops queued what-0 messages before binding directly, so those queued messages no longer
		// trigger another rebind.
		mHandler.removeMessages(0);
		bindDataDelay();
	}

}
