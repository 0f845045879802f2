/*
 * Shows a sortable list of golf courses that arrives whole in the launching intent, and links each
 * row to a detail screen, the whole set to a map screen, and a filter button to an advanced search
 * screen. onCreate reads the course list, date and time index from the intent, wires the views,
 * builds one comparator per sort tab, selects the order-number tab in descending order and then
 * calls setContent. Each tab click may flip that tab's direction, then calls selectedTab, which
 * stores the comparator in the shared comparators array and restyles all three tabs, and then
 * setContent, which sorts a copy of the list and binds it. selectedTab must run before setContent,
 * because setContent sorts with cur_comparator. The advanced search screen returns a JSON filter
 * through onActivityResult, which copies three of its fields into this activity's filter.
 */
package com.quabetix.aigolf.activity.course.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.adapter.BeeBaseAdapter;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.activity.AdvanceSearchActivity;
import com.quabetix.aigolf.adapter.CourseListActivityAdapter;
import com.quabetix.aigolf.comparator.CourseComparator;
import com.quabetix.aigolf.comparator.CourseComparator.CourseCompareType;
import com.quabetix.aigolf.comparator.CourseComparator.SortType;
import com.quabetix.aigolf.protocol.FILTER;
import com.quabetix.aigolf.protocol.course.SIMPLECOURSE;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseListActivity extends BaseActivity implements IXListViewListener, OnClickListener{
	
	private static String TAG = "CourseListActivity"; 
	
	public static final String CATEGORY_ID = "category_id";
	public static final String FILTER_2 = "filter";
	public static final String KEYWORD = "keyword";
	public static final String TITLE = "title";
	
	private ImageView backImageButton;
	private RelativeLayout null_pager;
	private ImageView bg;
	private XListView goodlistView;
	
	private CourseListActivityAdapter listAdapter;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private BeeBaseAdapter currentAdapter;
	boolean isFirstLoc = true;// 是否首次定位
	
	private boolean isSetAdapter = true;
	
	private Button mapmode;
	
	/**
	 * One day is 24*60*60*1000 = 86,400,000 ms, so this default is this time tomorrow; onCreate
	 * overwrites it with the "date" extra, which falls back to 0 when absent.
	 */
	private long mSelectedDate = System.currentTimeMillis() + (24*60*60*1000);
	/**
	 * Overwritten in onCreate by the "timeindex" extra, whose fallback is the same 11.
	 */
	private int mSelectedTimeIndex = 11;
	
	TitleCellHolder tabOneCellHolder;
	TitleCellHolder tabTwoCellHolder;
	TitleCellHolder tabThreeCellHolder;

	// 标识筛选条件的变量
	FILTER filter = new FILTER();
	
	private ArrayList<SIMPLECOURSE> simplecouseList;
	/**
	 * Sort codes come in pairs per key: each even value is descending and the next odd value is
	 * ascending, e.g. price is 2 (desc) and 3 (asc).
	 */
	public static final int	ORDERNUM_DESC_INT = 0;
	public static final int	ORDERNUM_ASC_INT = 1;
	public static final int	PRICE_DESC_INT = 2;
	public static final int	PRICE_ASC_INT = 3;
	public static final int	DISTANCE_DESC_INT = 4;
	public static final int	DISTANCE_ASC_INT = 5;

	int courselisttype = 0;
	
	public String predefine_category_id; // 预定义的分类ID
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.course_list_activity);
		
		// May be null when the extra is missing; the map button checks for null and empty before
		// using it.
		simplecouseList = (ArrayList<SIMPLECOURSE>)getIntent().getSerializableExtra("courselist");
		mSelectedDate = getIntent().getLongExtra("date",0);
		mSelectedTimeIndex = getIntent().getIntExtra("timeindex",11);
		
		mapmode = (Button)findViewById(R.id.mapmode);
		// Sends the unsorted original list, not the sorted copy held by the adapter, so the map
		// gets the courses in intent order.
		mapmode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(simplecouseList != null && simplecouseList.size() != 0)
				{
					Intent intent = new Intent();
					intent.putExtra("courselist", simplecouseList);
					intent.putExtra("date", mSelectedDate);
					intent.putExtra("timeindex", mSelectedTimeIndex);
					intent.setClass(CourseListActivity.this, CourseMapActivity.class);
					CourseListActivity.this.startActivity(intent);
				}
				else
				{
					Toast.makeText(CourseListActivity.this, "没有搜索结果哦，亲", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Opens the "userInfo" preferences file and keeps an editor on it.
		shared = this.getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = shared.edit();
		
		backImageButton = (ImageView) findViewById(R.id.course_list_back);
		backImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CourseListActivity.this.finish();
				CourseListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
		bg = (ImageView) findViewById(R.id.courselist_bg);
		null_pager = (RelativeLayout) findViewById(R.id.null_pager);
		
		goodlistView = (XListView) findViewById(R.id.course_listview);
	
		// Enables load-more only until the first bind; it is turned off again at the end of
		// onCreate.
		goodlistView.setPullLoadEnable(true);
		
		goodlistView.setRefreshTime();
		// Registers this activity for the list's refresh and load-more callbacks, onRefresh and
		// onLoadMore.
		goodlistView.setXListViewListener(this,1);
		goodlistView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the list header, so list items are offset by one
				if(position >= 1 && position -1<simplecouseList.size())
				{
					// The course id comes from the adapter, not from simplecouseList, because the
					// adapter holds the sorted copy and its order can differ; both have the same
					// size, so the bound check above still fits.
					Intent intent = new Intent(CourseListActivity.this,CourseDetailActivity.class);
					intent.putExtra("courseid", ((SIMPLECOURSE)listAdapter.getItem(position -1)).course_id);
					intent.putExtra("date", mSelectedDate);
					intent.putExtra("timeindex", mSelectedTimeIndex);
					CourseListActivity.this.startActivity(intent);
				}
			}
			
		});
		
		tabOneCellHolder = new TitleCellHolder();
		tabTwoCellHolder = new TitleCellHolder();
		tabThreeCellHolder = new TitleCellHolder();
		
		tabOneCellHolder.titleTextView = (TextView) findViewById(R.id.filter_title_tabone);
		tabOneCellHolder.orderIconImageView = (ImageView) findViewById(R.id.filter_order_tabone);
		tabOneCellHolder.triangleImageView = (ImageView) findViewById(R.id.filter_triangle_tabone);
		tabOneCellHolder.tabRelative = (RelativeLayout) findViewById(R.id.tabOne);
		tabOneCellHolder.tabRelative.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// clicking the active tab again flips its sort direction
				if(comparators[0].getmCompareType() == cur_comparator.getmCompareType())
				{
					// Because selectedTab stores the comparator it is given in the array and in
					// cur_comparator, a matching type means both are the same object. Example:
					// price active ascending, tap price and it becomes SortDesc; tap the order tab
					// instead and no flip happens, so that tab keeps its last direction.
					comparators[0].setmSortType(cur_comparator.getmSortType() == SortType.SortDesc ? SortType.SortAsc : SortType.SortDesc);
				}
				CourseListActivity.this.selectedTab(comparators[0]);
				CourseListActivity.this.setContent();
			}
		});
		tabTwoCellHolder.titleTextView = (TextView) findViewById(R.id.filter_title_tabtwo);
		tabTwoCellHolder.orderIconImageView = (ImageView) findViewById(R.id.filter_order_tabtwo);
		tabTwoCellHolder.triangleImageView = (ImageView) findViewById(R.id.filter_triangle_tabtwo);
		tabTwoCellHolder.tabRelative = (RelativeLayout) findViewById(R.id.tabTwo);
		tabTwoCellHolder.tabRelative.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(comparators[1].getmCompareType() == cur_comparator.getmCompareType())
				{
					comparators[1].setmSortType(cur_comparator.getmSortType() == SortType.SortDesc ? SortType.SortAsc : SortType.SortDesc);
				}
				CourseListActivity.this.selectedTab(comparators[1]);
				CourseListActivity.this.setContent();
			}
		});
		
		
		tabThreeCellHolder.titleTextView = (TextView) findViewById(R.id.filter_title_tabthree);
		tabThreeCellHolder.orderIconImageView = (ImageView) findViewById(R.id.filter_order_tabthree);
		tabThreeCellHolder.triangleImageView = (ImageView) findViewById(R.id.filter_triangle_tabthree);
		tabThreeCellHolder.tabRelative = (RelativeLayout) findViewById(R.id.tabThree);
		tabThreeCellHolder.tabRelative.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(comparators[2].getmCompareType() == cur_comparator.getmCompareType())
				{
					comparators[2].setmSortType(cur_comparator.getmSortType() == SortType.SortDesc ? SortType.SortAsc : SortType.SortDesc);
				}
				CourseListActivity.this.selectedTab(comparators[2]);
				CourseListActivity.this.setContent();
			}
		});
		
        // Built after the click listeners are set, which is fine because the listeners read the
        // array only when clicked. Index 0 is order number, 1 is price and 2 is distance;
        // selectedTab relies on this mapping.
        comparators = new CourseComparator[3];
        comparators[0] = new CourseComparator(CourseCompareType.CompareByOrderNum, SortType.SortDesc);
        comparators[1] = new CourseComparator(CourseCompareType.CompareByPrice, SortType.SortAsc);
        // The distance comparator takes the location held in LocationUtil at this moment, so later
        // location changes do not affect sorting on this screen.
        comparators[2] = new CourseComparator(LocationUtil.longitude, LocationUtil.latitude);
        cur_comparator = null;
        
		// Replaces comparators[0] when passed to selectedTab, so the first screen sorts by order
		// number descending and tab one shows as active.
		CourseComparator tocomparator = new CourseComparator(CourseCompareType.CompareByOrderNum);
		tocomparator.setmSortType(SortType.SortDesc);
		CourseListActivity.this.selectedTab(tocomparator);
		
		setContent();
		// The full list is already in memory from the intent, so there is nothing further to page
		// in; onLoadMore has an empty body.
		goodlistView.setPullLoadEnable(false);
		
		goodlistView.setPullLoadEnable(false);

	}
	
	private CourseComparator[] comparators;
	private CourseComparator cur_comparator;
	
	/**
	 * Stores the comparator at the array slot for its compare type and restyles all three tabs.
	 * The active tab gets the active arrow for its direction, a white title, a visible triangle
	 * and the selected background; the other two get the plain arrow for their stored direction,
	 * the shared filter text colours and the normal background. A comparator whose type matches
	 * none of the three only updates cur_comparator.
	 */
	@SuppressLint("ResourceAsColor") void selectedTab(CourseComparator comparator)
	{
		// Makes the next setContent attach a fresh adapter instead of swapping data into the old
		// one.
		isSetAdapter = true;
		
		ColorStateList selectedTextColor = this.getBaseContext().getResources().getColorStateList(R.color.filter_text_color);
		
		if(comparator.getmCompareType() == CourseCompareType.CompareByOrderNum)
		{
			comparators[0] = comparator;
			tabOneCellHolder.orderIconImageView.setImageResource(
					comparators[0].getmSortType() == SortType.SortAsc ? R.drawable.item_grid_filter_up_active_arrow :R.drawable.item_grid_filter_down_active_arrow);
			tabOneCellHolder.orderIconImageView.setWillNotCacheDrawing(true);
			tabOneCellHolder.triangleImageView.setVisibility(View.VISIBLE);
			tabOneCellHolder.titleTextView.setTextColor(Color.WHITE);
			tabOneCellHolder.tabRelative.setBackgroundColor(this.getResources().getColor((R.color.filter_relative_bg_color_selected)));
			
			tabTwoCellHolder.orderIconImageView.setImageResource(
					comparators[1].getmSortType() == SortType.SortAsc ? R.drawable.item_grid_filter_up_arrow :R.drawable.item_grid_filter_down_arrow);
			tabTwoCellHolder.triangleImageView.setVisibility(View.INVISIBLE);
			tabTwoCellHolder.titleTextView.setTextColor(selectedTextColor);
			tabTwoCellHolder.tabRelative.setBackgroundColor(this.getResources().getColor((R.color.filter_relative_bg_color)));

			tabThreeCellHolder.orderIconImageView.setImageResource(
					comparators[2].getmSortType() == SortType.SortAsc ? R.drawable.item_grid_filter_up_arrow :R.drawable.item_grid_filter_down_arrow);
			tabThreeCellHolder.tabRelative.setBackgroundColor(this.getResources().getColor((R.color.filter_relative_bg_color)));
			tabThreeCellHolder.triangleImageView.setVisibility(View.INVISIBLE);
			tabThreeCellHolder.titleTextView.setTextColor(selectedTextColor);
		}
		else if(comparator.getmCompareType() == CourseCompareType.CompareByPrice)
		{
			comparators[1] = comparator;
			
			tabTwoCellHolder.orderIconImageView.setImageResource(
					comparators[1].getmSortType() == SortType.SortAsc ? R.drawable.item_grid_filter_up_active_arrow :R.drawable.item_grid_filter_down_active_arrow);
			tabTwoCellHolder.orderIconImageView.setWillNotCacheDrawing(true);
			tabTwoCellHolder.triangleImageView.setVisibility(View.VISIBLE);
			tabTwoCellHolder.titleTextView.setTextColor(Color.WHITE);
			tabTwoCellHolder.tabRelative.setBackgroundColor(this.getResources().getColor((R.color.filter_relative_bg_color_selected)));
			
			tabOneCellHolder.orderIconImageView.setImageResource(
					comparators[0].getmSortType() == SortType.SortAsc ? R.drawable.item_grid_filter_up_arrow :R.drawable.item_grid_filter_down_arrow);
			tabOneCellHolder.triangleImageView.setVisibility(View.INVISIBLE);
			tabOneCellHolder.titleTextView.setTextColor(selectedTextColor);
			tabOneCellHolder.tabRelative.setBackgroundColor(this.getResources().getColor((R.color.filter_relative_bg_color)));

			tabThreeCellHolder.orderIconImageView.setImageResource(
					comparators[2].getmSortType() == SortType.SortAsc ? R.drawable.item_grid_filter_up_arrow :R.drawable.item_grid_filter_down_arrow);
			tabThreeCellHolder.triangleImageView.setVisibility(View.INVISIBLE);
			tabThreeCellHolder.titleTextView.setTextColor(selectedTextColor);
			tabThreeCellHolder.tabRelative.setBackgroundColor(this.getResources().getColor((R.color.filter_relative_bg_color)));


		}
		else if(comparator.getmCompareType() == CourseCompareType.CompareByDistance)
		{
			comparators[2] = comparator;
			
			tabThreeCellHolder.orderIconImageView.setImageResource(
					comparators[2].getmSortType() == SortType.SortAsc ? R.drawable.item_grid_filter_up_active_arrow :R.drawable.item_grid_filter_down_active_arrow);
			tabThreeCellHolder.orderIconImageView.setWillNotCacheDrawing(true);
			tabThreeCellHolder.triangleImageView.setVisibility(View.VISIBLE);
			tabThreeCellHolder.titleTextView.setTextColor(Color.WHITE);
			tabThreeCellHolder.tabRelative.setBackgroundColor(this.getResources().getColor((R.color.filter_relative_bg_color_selected)));

			tabOneCellHolder.orderIconImageView.setImageResource(
					comparators[0].getmSortType() == SortType.SortAsc ? R.drawable.item_grid_filter_up_arrow :R.drawable.item_grid_filter_down_arrow);
			tabOneCellHolder.triangleImageView.setVisibility(View.INVISIBLE);
			tabOneCellHolder.titleTextView.setTextColor(selectedTextColor);
			tabOneCellHolder.tabRelative.setBackgroundColor(this.getResources().getColor((R.color.filter_relative_bg_color)));
			
			tabTwoCellHolder.orderIconImageView.setImageResource(
					comparators[1].getmSortType() == SortType.SortAsc ? R.drawable.item_grid_filter_up_arrow :R.drawable.item_grid_filter_down_arrow);
			tabTwoCellHolder.triangleImageView.setVisibility(View.INVISIBLE);
			tabTwoCellHolder.titleTextView.setTextColor(selectedTextColor);
			tabTwoCellHolder.tabRelative.setBackgroundColor(this.getResources().getColor((R.color.filter_relative_bg_color)));

		}
		cur_comparator = comparator;
	}
	
	public void setContent(){
		
		// Sorts a copy so simplecouseList keeps its intent order for the map button and the
		// row-click bound check.
		ArrayList<SIMPLECOURSE> listcourse = new ArrayList<SIMPLECOURSE>();
		listcourse.addAll(simplecouseList);	
		
		Collections.sort(listcourse,cur_comparator);

		// When the list is empty on the first call, the empty page is shown and listAdapter stays
		// null, so later calls take this branch again rather than the rebuild branch.
		if(listAdapter == null){
			if(listcourse.size() == 0){
				bg.setVisibility(View.GONE);
				null_pager.setVisibility(View.VISIBLE);
			}else{
				bg.setVisibility(View.GONE);
				null_pager.setVisibility(View.GONE);
				listAdapter = new CourseListActivityAdapter(this, listcourse);
				goodlistView.setAdapter(listAdapter);
			}
		}else{
			if(isSetAdapter){
				listAdapter = new CourseListActivityAdapter(this, listcourse);
				goodlistView.setAdapter(listAdapter);
			}else{
				// Swaps the sorted copy into the existing adapter and redraws without resetting
				// the list view's adapter.
				listAdapter.dataList = listcourse;
				listAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Groups the four views that make up one sort tab, so selectedTab can restyle each tab the
	 * same way.
	 */
	protected class TitleCellHolder {
		public TextView titleTextView;
		public ImageView orderIconImageView;
		public RelativeLayout tabRelative;
		public ImageView triangleImageView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_filter:
		{
			Intent it = new Intent(CourseListActivity.this, AdvanceSearchActivity.class);
			
			try {
				// The current filter goes out as a JSON string under "filter"; if toJson throws,
				// the screen still opens, without that extra.
				it.putExtra("filter", filter.toJson().toString());
				if (predefine_category_id != null) {
					it.putExtra("predefine_category_id", predefine_category_id);
				}
			} catch (JSONException e) {
			}
			
			// Request code 1 is the case handled in onActivityResult.
			this.startActivityForResult(it, 1);
		}break;

		default:
			break;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;
		// Back closes the screen with the slide-out animation and returns false. Every other key
		// goes on to the default handling, so volume and other system keys keep working.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			
			this.finish();
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			
			bRet = false;
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		
		return bRet;
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh(int id) {
		// Only marks the adapter for rebuild on the next setContent; no data is fetched here.
		isSetAdapter = true;
		
	}

	@Override
	public void onLoadMore(int id) {
		
	}


	/**
	 * Does not check resultCode; a null intent or a missing "filter" extra leaves the current
	 * filter unchanged. It does not re-sort or reload the list.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {		
		switch (requestCode) {
		case 1:
		{
			if (data != null)
			{
				String filter_string = data.getStringExtra("filter");
				if (filter_string != null)
				{
					try 
					{
						JSONObject filterJSONObject = new JSONObject(filter_string);

						// This local shadows the field, hence the explicit this.filter below.
						FILTER filter = FILTER.fromJson(filterJSONObject);
						
						// Only category, price range and brand are copied, so any other fields of
						// this.filter keep their previous values.
						this.filter.category_id = filter.category_id;
						this.filter.price_range = filter.price_range;
						this.filter.brand_id = filter.brand_id;
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
			}
		}		
		// Case 1 falls through to here, which only breaks.
		default:
			break;
		}

	}
	
}
