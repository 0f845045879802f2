/*
 * Shows golf privilege offers in one list view, as either tee times (type 0) or special days (type
 * 1), for a date picked from weekday labels and for either the device location or a city picked in
 * another screen. Each date or city change fetches only the shown type through PrivilegeModel and
 * marks both types stale. A stale type is fetched again when its button is tapped.
 * OnMessageResponse clears the stale flag for the list that arrived and calls setContent.
 * setContent sorts the model's list with the comparator of the selected sort tab and binds it to
 * that type's adapter. A city without coordinates is geocoded first, and the geocoding callback
 * issues the fetch instead.
 */
package com.quabetix.aigolf.activity.course.privilege;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.geo.GeoWithBaiduUtil;
import com.quabetix.aigolf.Utils.geo.GeoWithBaiduUtil.GeoListener;
import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.activity.course.search.CourseDetailActivity;
import com.quabetix.aigolf.activity.course.search.CourseSearchCityActivityNew;
import com.quabetix.aigolf.adapter.PrivilegeListActivitySpecialDayAdapter;
import com.quabetix.aigolf.adapter.PrivilegeListActivityTeeTimeAdapter;
import com.quabetix.aigolf.comparator.PrivilegeComparator;
import com.quabetix.aigolf.comparator.PrivilegeComparator.PrivilegeCompareType;
import com.quabetix.aigolf.comparator.PrivilegeComparator.SortType;
import com.quabetix.aigolf.comparator.PrivilegeSpecialDayComparator;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.privilege.PrivilegeModel;
import com.quabetix.aigolf.protocol.CITY;
import com.quabetix.aigolf.protocol.privilege.PRIVILEGEDAY;
import com.quabetix.aigolf.protocol.privilege.PRIVILEGETEETIME;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the weekday labels and the two type buttons, as the response
 * listener of the data model, and as the callback of the geocoder.
 */
public class PrivilegeListActivity extends BaseActivity implements OnClickListener, BusinessResponse, GeoListener {
	/**
	 * Created only on some geocoding paths; either geo callback dismisses it if it is still
	 * showing.
	 */
	private ProgressDialog pd = null;
    private FrameLayout null_privilege;
    private XListView privilegelist;
    private SharedPreferences shared;
	private Editor editor;
    /**
     * City whose coordinates and id drive the fetches when the area button does not show the
     * current-location label; isLocationValid dereferences it, so it must be non-null on those
     * paths.
     */
    CITY mLastWatchedCity;
    
    /**
     * Tab one sorts by price and tab two by time; each holder groups the views one tab repaints.
     */
    TitleCellHolder tabOneCellHolder, tabTwoCellHolder;  
    Button btnArea;
    /**
     * Only slots 0 and 1 are filled, one per sort tab, and each slot pairs with the same slot of
     * comparators_specialday so both lists follow the same tab.
     */
    private PrivilegeComparator[] comparators;
    private PrivilegeSpecialDayComparator[] comparators_specialday;
    /**
     * Must be set before any tab tap, because isNeedReverse reads its compare type; onCreate sets
     * it through selectedTab(0).
     */
    private PrivilegeComparator cur_comparator;
    private PrivilegeSpecialDayComparator cur_comparator_specialday;
    private PrivilegeModel dataModel;
    private Button btnTeetime;
    private Button btnFestival;
    /**
     * -1 means nothing shown yet, 0 tee times, 1 special days; starting at -1 makes the first
     * selectedPrivilegeType call always repaint the buttons.
     */
    private int mSelectedType = -1;
    
    private PrivilegeListActivityTeeTimeAdapter teetimelistAdapter = null;
    private PrivilegeListActivitySpecialDayAdapter specialdaylistAdapter = null;
    private TextView tvsun;
    private TextView tvmon;
    private TextView tvtue;
    private TextView tvwed;
    private TextView tvthus;
    private TextView tvfri;
    private TextView tvsat;
    /**
     * Held in seconds, not milliseconds: one day (86400000 ms) past now, divided by 1000.
     * initWeekDays then cuts it to local midnight, and callers multiply by 1000 where milliseconds
     * are needed.
     */
    private long mSelectedTimeStamp = (System.currentTimeMillis()+86400000L)/1000;
    /**
     * Set when the date or city changes, since only the shown type is fetched then; each is
     * cleared when its list arrives. A stale list is fetched again when its type button is tapped.
     */
    private boolean mTeeTimesStale, mSpecialDaysStale;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privilege_list_activity);
        
        // Placeholder that setContent shows in place of the list whenever the shown list is empty.
        null_privilege = (FrameLayout)findViewById(R.id.null_privilege);
        ImageView backImageButton = (ImageView) findViewById(R.id.course_list_back);
        backImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	PrivilegeListActivity.this.finish();
                // Called right after finish so this exit animation replaces the default one.
                PrivilegeListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        btnArea = (Button) findViewById(R.id.area);
        
        // Private preferences file from which getWatchedCities reads the saved cities.
        shared = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
        
        getWatchedCities();
		
		// Clears the city read just above, so the button starts on the current-location label and
		// the first fetch uses LocationUtil coordinates.
		mLastWatchedCity = null;
		btnArea.setText(mLastWatchedCity == null?"当前位置":mLastWatchedCity.city_name);
        btnArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent=new Intent(PrivilegeListActivity.this,CourseSearchCityActivityNew.class);
            	// Request code 1 is the only one onActivityResult acts on.
            	startActivityForResult(intent, 1);
            }
		});
        privilegelist = (XListView) findViewById(R.id.privilege_listview);
        privilegelist.setPullLoadEnable(false);
        privilegelist.setPullRefreshEnable(false);
        privilegelist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PrivilegeListActivity.this, CourseDetailActivity.class);
				if(mSelectedType == 0){
					// Rows are read from the adapter at position-1, so list position 1 maps to
					// adapter item 0.
					intent.putExtra("courseid", ((PRIVILEGETEETIME)teetimelistAdapter.getItem(position-1)).courseid);
					PRIVILEGETEETIME teetime = (PRIVILEGETEETIME)teetimelistAdapter.getItem(position-1);
					// The detail screen gets the picked date in milliseconds, while special days
					// pass each item's own date field.
					intent.putExtra("date", mSelectedTimeStamp*1000);
					// Converts the tee time's start into an index of the times array; see
					// getTimeIndexFromTime.
					intent.putExtra("timeindex", getTimeIndexFromTime(teetime.price.starttime));
				}else if(mSelectedType == 1){
					intent.putExtra("courseid", ((PRIVILEGEDAY)specialdaylistAdapter.getItem(position-1)).courseid);
					intent.putExtra("date", ((PRIVILEGEDAY)specialdaylistAdapter.getItem(position-1)).date);
					// Fixed slot 6, the same value getTimeIndexFromTime falls back to.
					intent.putExtra("timeindex", 6);
				}
				startActivity(intent);
			}	        	
		});
        
        // The buttons and tab views must be bound before selectedTab and selectedPrivilegeType
        // below touch them.
        initBtnPrivilegeType();
        initCellHolder();
        
        // Both start descending; tapping the active tab again flips them through
        // reverseComparator.
        comparators = new PrivilegeComparator[3];
        comparators[0] = new PrivilegeComparator(PrivilegeCompareType.CompareByPrice, SortType.SortDesc);
        comparators[1] = new PrivilegeComparator(PrivilegeCompareType.CompareByTime, SortType.SortDesc);
        cur_comparator = null;
        
        comparators_specialday = new PrivilegeSpecialDayComparator[3];
        comparators_specialday[0] = new PrivilegeSpecialDayComparator(PrivilegeSpecialDayComparator.PrivilegeCompareType.CompareByPrice, PrivilegeSpecialDayComparator.SortType.SortDesc);
        comparators_specialday[1] = new PrivilegeSpecialDayComparator(PrivilegeSpecialDayComparator.PrivilegeCompareType.CompareByTime, PrivilegeSpecialDayComparator.SortType.SortDesc);
        cur_comparator_specialday = null;
        PrivilegeComparator tocomparator = new PrivilegeComparator(PrivilegeCompareType.CompareByPrice);
        tocomparator.setmSortType(SortType.SortDesc);
        // Sets cur_comparator and cur_comparator_specialday, which isNeedReverse and setContent
        // read, and paints tab one as active.
        selectedTab(0);
        selectedPrivilegeType(0);
        // Must run before the first fetch so the request carries tomorrow's midnight rather than a
        // time one day past now.
        initWeekDays();
        
        dataModel = new PrivilegeModel(this);
        // Registering here routes the model's replies to OnMessageResponse, which draws the list.
        dataModel.addResponseListener(this);
        
        //Get Privilege Teetime
        if(btnArea.getText().toString().equalsIgnoreCase("当前位置")) {
        	// At startup only tee times are requested, matching selectedPrivilegeType(0) above.
        	dataModel.fetchTeeTime(LocationUtil.longitude, LocationUtil.latitude, 100000, mSelectedTimeStamp, 0, false);
        }else{
        	// With a named city, stored coordinates are used when both are nonzero. Otherwise the
        	// city is geocoded and onGetGeoSuccess makes the fetch.
        	if(isLocationValid()){
        		dataModel.fetchTeeTime(mLastWatchedCity.longitude, mLastWatchedCity.latitude, 50, mSelectedTimeStamp, mLastWatchedCity.city_id, mLastWatchedCity.international);
        	}else{
                pd = new ProgressDialog(PrivilegeListActivity.this);
                pd.setMessage("搜索中...");
                pd.show();
        		GeoWithBaiduUtil.shareInstance().getGeoInfo(mLastWatchedCity, this);
        	}
        }
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent means the city picker closed without a result, and nothing changes.
		if(requestCode==1&&data!=null){
			try {
				// The picker returns the city as a JSON string; if parsing throws, the old city
				// and flags stay as they were.
				mLastWatchedCity = CITY.fromJson(new JSONObject(data.getStringExtra("city")));
				// Only the shown type is fetched below, so both are marked and the other is
				// fetched when its button is tapped.
				mTeeTimesStale = mSpecialDaysStale = true;
				btnArea.setText("地区|"+mLastWatchedCity.city_name);
				if(btnArea.getText().toString().equalsIgnoreCase("当前位置")){
					dataModel.fetchTeeTime(LocationUtil.longitude, LocationUtil.latitude, 100, mSelectedTimeStamp, 0, false);
				}else{
					// A city whose coordinates are still zero is geocoded first, and
					// onGetGeoSuccess then fetches whichever type is shown at that moment.
					if(!isLocationValid()) {
		                pd = new ProgressDialog(PrivilegeListActivity.this);
		                pd.setMessage("搜索中...");
		                pd.show();
						GeoWithBaiduUtil.shareInstance().getGeoInfo(mLastWatchedCity, this);
					} else if( mSelectedType == 1){
						searchspecialday(mLastWatchedCity.longitude, mLastWatchedCity.latitude, mLastWatchedCity.city_id, mLastWatchedCity.international);
					} else {
						dataModel.fetchTeeTime(mLastWatchedCity.longitude, mLastWatchedCity.latitude, 50, mSelectedTimeStamp, mLastWatchedCity.city_id, mLastWatchedCity.international);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Runs for every result, whether or not this method handled it.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getWatchedCities(){
		
		// Saved cities are JSON objects joined by the "!@!" separator.
		String[] watchedcities = shared.getString("watchedcity", "").split("!@!");
		ArrayList<CITY> watchedCities = new ArrayList<CITY>();
		for(int i=0;i<watchedcities.length;i++) {
			try {
				// An entry that fails to parse is skipped, so a city list with no valid entry
				// yields null.
				watchedCities.add(CITY.fromJson(new JSONObject(watchedcities[i])));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Only the first saved city is kept.
		mLastWatchedCity = watchedCities.size()>0?watchedCities.get(0):null;
	}
	
    void initBtnPrivilegeType(){
    	btnTeetime = (Button) findViewById(R.id.btnTeetime);
    	btnTeetime.setOnClickListener(this);
    	btnFestival = (Button) findViewById(R.id.btnFestival);
    	btnFestival.setOnClickListener(this);
    }
   
   void initCellHolder(){
		
		tabOneCellHolder = new TitleCellHolder();
		tabTwoCellHolder = new TitleCellHolder();
		
		tabOneCellHolder.titleTextView = (TextView) findViewById(R.id.filter_title_tabone);
		tabOneCellHolder.orderIconImageView = (ImageView) findViewById(R.id.filter_order_tabone);
		tabOneCellHolder.triangleImageView = (ImageView) findViewById(R.id.filter_triangle_tabone);
		tabOneCellHolder.tabRelative = (RelativeLayout) findViewById(R.id.tabOne);
		tabOneCellHolder.tabRelative.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flip must happen before selectedTab, because selectedTab picks each arrow
				// icon from the comparator's sort type.
				if(isNeedReverse(0))
					reverseComparator(0);
				selectedTab(0);
				// Re-sorts and redraws the cached list of the shown type without a new fetch.
				setContent();
			}
		});
		
		tabTwoCellHolder.titleTextView = (TextView) findViewById(R.id.filter_title_tabtwo);
		tabTwoCellHolder.orderIconImageView = (ImageView) findViewById(R.id.filter_order_tabtwo);
		tabTwoCellHolder.triangleImageView = (ImageView) findViewById(R.id.filter_triangle_tabtwo);
		tabTwoCellHolder.tabRelative = (RelativeLayout) findViewById(R.id.tabTwo);
		tabTwoCellHolder.tabRelative.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isNeedReverse(1))
						reverseComparator(1);
					selectedTab(1);
					setContent();
				}
			});
	}

	@Override
	public void onClick(View v) {
		// Weekday labels pass Calendar day constants (Sunday 1 through Saturday 7), and
		// setSelectedTimestamp turns each into a date.
		switch (v.getId()) {
		case R.id.tvmon:
			setSelectedTimestamp(Calendar.MONDAY);
			break;
		case R.id.tvtue:
			setSelectedTimestamp(Calendar.TUESDAY);
			break;
		case R.id.tvwed:
			setSelectedTimestamp(Calendar.WEDNESDAY);
			break;
		case R.id.tvthus:
			setSelectedTimestamp(Calendar.THURSDAY);
			break;
		case R.id.tvfri:
			setSelectedTimestamp(Calendar.FRIDAY);
			break;
		case R.id.tvsat:
			setSelectedTimestamp(Calendar.SATURDAY);
			break;
		case R.id.tvsun:
			setSelectedTimestamp(Calendar.SUNDAY);
			break;
		case R.id.btnTeetime:
			selectedPrivilegeType(0);
			// Tee times of an earlier date or city are fetched again, and the reply draws them.
			if(mTeeTimesStale) {
				if(btnArea.getText().toString().equalsIgnoreCase("当前位置")){
					dataModel.fetchTeeTime(LocationUtil.longitude, LocationUtil.latitude, 100, mSelectedTimeStamp, 0, false);
				}else if(isLocationValid()){
					dataModel.fetchTeeTime(mLastWatchedCity.longitude, mLastWatchedCity.latitude, 50, mSelectedTimeStamp, mLastWatchedCity.city_id, mLastWatchedCity.international);
				}else{
					// No progress dialog is shown on this path; onGetGeoSuccess fetches tee times
					// because mSelectedType is already 0.
					GeoWithBaiduUtil.shareInstance().getGeoInfo(mLastWatchedCity, this);
				}
			} else {
				// The cached tee times are still current, so they are only re-sorted and redrawn.
				setContent();
			}
			break;
		case R.id.btnFestival:
			selectedPrivilegeType(1);
			// Special days are fetched the first time this tab opens and again after the date or
			// city changed. Other taps redraw from the cached model list, and a reply is drawn by
			// OnMessageResponse.
			if(specialdaylistAdapter == null || mSpecialDaysStale) {
		        if(btnArea.getText().toString().equalsIgnoreCase("当前位置")){
		        	searchspecialday(LocationUtil.longitude, LocationUtil.latitude, 0, false);
		        }else{
		            if(isLocationValid()){
		            	searchspecialday(mLastWatchedCity.longitude, mLastWatchedCity.latitude, mLastWatchedCity.city_id, mLastWatchedCity.international);
		            }else{
		        		// Geocoding here also shows no dialog; the callback fetches special days
		        		// because mSelectedType is already 1.
		        		GeoWithBaiduUtil.shareInstance().getGeoInfo(mLastWatchedCity, this);
		            }
		        }
			} else {
				setContent();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
    	// Replies are told apart by the URL's ending. setContent draws the shown type, so a reply
    	// for the other type waits in the model until its button is tapped.
    	if(url.endsWith(ProtocolConst.SEARCHTEETIME)){
    		mTeeTimesStale = false;
    		setContent();
    	}else if(url.endsWith(ProtocolConst.SEARCHSPECIALDAY)){
    		mSpecialDaysStale = false;
    		setContent();
    	}
	}
	
	void selectedTab(int index) {
		// Both comparators are taken by tab index, but the branch is picked by compare type: price
		// paints tab one as active, and time paints tab two.
		PrivilegeComparator comparator = comparators[index];
		PrivilegeSpecialDayComparator comparator_specialday = comparators_specialday[index];

		int defaultDownArrow = R.drawable.item_grid_filter_down_arrow;
		int activeDownArrow = R.drawable.item_grid_filter_down_active_arrow;
		
		ColorStateList textColor = getBaseContext().getResources().getColorStateList(R.color.filter_text_color);
		
		if(comparator.getmCompareType() == PrivilegeCompareType.CompareByPrice){		
			comparators[0] = comparator;
			comparators_specialday[0] = comparator_specialday;
			// The active tab shows an up arrow for ascending and a down arrow otherwise, each in
			// its highlighted form.
			int arrowRes = (comparators[0].getmSortType() == SortType.SortAsc)?R.drawable.item_grid_filter_up_active_arrow:activeDownArrow;
			tabOneCellHolder.orderIconImageView.setImageResource(arrowRes);
			tabOneCellHolder.orderIconImageView.setWillNotCacheDrawing(true);
			tabOneCellHolder.triangleImageView.setVisibility(View.VISIBLE);
			tabOneCellHolder.tabRelative.setBackgroundColor(getResources().getColor(R.color.privilege_filter_relative_bg_color_selected));
			// The inactive tab keeps its own stored direction but shows the plain arrows, with its
			// triangle hidden.
			arrowRes = (comparators[1].getmSortType() == SortType.SortAsc)?R.drawable.item_grid_filter_up_arrow:defaultDownArrow;
			tabTwoCellHolder.orderIconImageView.setImageResource(arrowRes);
			tabTwoCellHolder.triangleImageView.setVisibility(View.INVISIBLE);
			tabTwoCellHolder.tabRelative.setBackgroundColor(getResources().getColor(R.color.privilege_filter_relative_bg_color));
		}else if (comparator.getmCompareType() == PrivilegeCompareType.CompareByTime){
			comparators[1] = comparator;
			comparators_specialday[1] = comparator_specialday;
			int arrowRes = (comparators[1].getmSortType() == SortType.SortAsc)?R.drawable.item_grid_filter_up_active_arrow:activeDownArrow;
			tabTwoCellHolder.orderIconImageView.setImageResource(arrowRes);
			tabTwoCellHolder.orderIconImageView.setWillNotCacheDrawing(true);
			tabTwoCellHolder.triangleImageView.setVisibility(View.VISIBLE);
			tabTwoCellHolder.tabRelative.setBackgroundColor(getResources().getColor(R.color.privilege_filter_relative_bg_color_selected));
			arrowRes = (comparators[0].getmSortType() == SortType.SortAsc)?R.drawable.item_grid_filter_up_arrow:defaultDownArrow;
			tabOneCellHolder.orderIconImageView.setImageResource(arrowRes);
			tabOneCellHolder.triangleImageView.setVisibility(View.INVISIBLE);
			tabOneCellHolder.tabRelative.setBackgroundColor(getResources().getColor(R.color.privilege_filter_relative_bg_color));
		}else{
			comparator.getmCompareType();
		}
		
		// From here on setContent sorts with this pair, and isNeedReverse compares against it.
		cur_comparator = comparator;
		cur_comparator_specialday = comparator_specialday;
	}
	
	void selectedPrivilegeType(int type) {
		// Repeated taps on the current type do nothing here, so the backgrounds are set only when
		// the type changes.
		if(type != mSelectedType) {
			mSelectedType = type;
			switch (mSelectedType) {
			case 0:
				btnTeetime.setBackgroundDrawable(getResources().getDrawable(R.drawable.privilegetophighlight));
				btnFestival.setBackgroundDrawable(getResources().getDrawable(R.drawable.privilegetopnormal));
				break;
			case 1:
				btnTeetime.setBackgroundDrawable(getResources().getDrawable(R.drawable.privilegetopnormal));
				btnFestival.setBackgroundDrawable(getResources().getDrawable(R.drawable.privilegetophighlight));
				break;
			}
		}
	}
	
	/**
	 * Sorts the model's list for the shown type in place with the current comparator, then binds
	 * it. An empty list shows the placeholder and hides the list view.
	 */
	public void setContent(){
        if(mSelectedType == 0){
        	if(dataModel.privilegeteetimes.size() > 0 ){
        		null_privilege.setVisibility(View.GONE);
        		privilegelist.setVisibility(View.VISIBLE);
                // Sorting mutates the model's own list, so the order also holds for the next
                // redraw from cache.
                Collections.sort(dataModel.privilegeteetimes, cur_comparator);	
                if(teetimelistAdapter == null){
                	teetimelistAdapter = new PrivilegeListActivityTeeTimeAdapter(PrivilegeListActivity.this,dataModel.privilegeteetimes);
                	privilegelist.setAdapter(teetimelistAdapter);
                }else{
                	// Both adapters share one list view, so the stored adapter is set again each
                	// time in case the other type was showing.
                	privilegelist.setAdapter(teetimelistAdapter);
                	// Reassigned on each redraw so the adapter reads the list object the model
                	// holds now.
                	teetimelistAdapter.dataList = dataModel.privilegeteetimes;
                	teetimelistAdapter.notifyDataSetChanged();
                }
        	}else{
        		null_privilege.setVisibility(View.VISIBLE);
        		privilegelist.setVisibility(View.GONE);
        	}
        }else if(mSelectedType == 1){
        	if(dataModel.privilegedays.size() > 0){
        		null_privilege.setVisibility(View.GONE);
        		privilegelist.setVisibility(View.VISIBLE);
                Collections.sort(dataModel.privilegedays,cur_comparator_specialday);
                if(specialdaylistAdapter == null){
					specialdaylistAdapter = new PrivilegeListActivitySpecialDayAdapter(PrivilegeListActivity.this,dataModel.privilegedays);
					privilegelist.setAdapter(specialdaylistAdapter);
                }else{
                	privilegelist.setAdapter(specialdaylistAdapter);
                	specialdaylistAdapter.dataList = dataModel.privilegedays;
                	specialdaylistAdapter.notifyDataSetChanged();
                }
        	}else{
        		null_privilege.setVisibility(View.VISIBLE);
        		privilegelist.setVisibility(View.GONE);
        	}
        }
      }
	
	/* Reverse the sort order only when the tapped tab is already the current sort key */
	private boolean isNeedReverse(int index) {
		// Uses the comparators of the shown type only; any type other than 0, 1 or 3 returns
		// false, so tabs never flip their order then.
		boolean ret = true;

		if(mSelectedType == 0){
			if(comparators[index].getmCompareType() != cur_comparator.getmCompareType())
				ret = false;
		}else if(mSelectedType == 1){
			if(comparators_specialday[index].getmCompareType() != cur_comparator_specialday.getmCompareType())
				ret = false;
		}else if(mSelectedType ==3){
			if(comparators_specialday[index].getmCompareType() != cur_comparator_specialday.getmCompareType())
				ret = false;
		}else{
			ret = false;
		}
		return ret;
	}
	
	private void reverseComparator(int index) {
		
		// Both comparators at this slot flip together, based on the current ones. Example: price
		// descending, with price tapped again, becomes ascending for tee times and for special
		// days.
		comparators[index].setmSortType(
				(cur_comparator.getmSortType() == SortType.SortDesc)?
						SortType.SortAsc:SortType.SortDesc);
		comparators_specialday[index].setmSortType(
				(cur_comparator_specialday.getmSortType() == PrivilegeSpecialDayComparator.SortType.SortDesc)?
						PrivilegeSpecialDayComparator.SortType.SortAsc : PrivilegeSpecialDayComparator.SortType.SortDesc);
	}

	protected   class TitleCellHolder
	{	
		public TextView titleTextView;
		public ImageView orderIconImageView;
		public ImageView triangleImageView;
		public RelativeLayout tabRelative;
	}
	
    /**
     * Treats a zero longitude or latitude as not yet geocoded; mLastWatchedCity must be non-null.
     */
    private boolean isLocationValid(){
    	boolean ret = true;
    	if(mLastWatchedCity.longitude == 0) ret = false;
    	else if(mLastWatchedCity.latitude == 0) ret = false;
    	return ret;
    }

	@Override
	public void onGetGeoSuccess(CITY city, double lng, double lat) {
		// The fetch uses the geocoded coordinates with the callback city's id and flag, for
		// whichever type is shown when the answer arrives.
		if(pd != null && pd.isShowing()) pd.dismiss();
		if(mSelectedType == 1){
			searchspecialday(lng, lat, city.city_id, city.international);
		}else{
			dataModel.fetchTeeTime(lng, lat, 50, mSelectedTimeStamp, city.city_id, city.international);
		}
	}

	@Override
	public void onGetFaild(String cityname, String msg) {
		// The stale flags stay set, so the next tap on a type button tries again.
		if(pd != null && pd.isShowing()) pd.dismiss();
        Toast.makeText(this,"搜索失败，请重试",Toast.LENGTH_SHORT).show();
	}
	
	private void searchspecialday(double longitude,double latitude,int city_id,boolean international){
		// Always uses radius 50 and the currently selected timestamp.
		dataModel.fetchPrivilegeDay(longitude, latitude, 50, mSelectedTimeStamp, city_id, international);
	}
	
    private void refreshTvWeekDaysByTime(){

    	// Every label is reset first so only one stays highlighted.
    	tvsun.setTextColor(Color.BLACK);
    	tvmon.setTextColor(Color.BLACK);
    	tvtue.setTextColor(Color.BLACK);
    	tvwed.setTextColor(Color.BLACK);
    	tvthus.setTextColor(Color.BLACK);
    	tvfri.setTextColor(Color.BLACK);
    	tvsat.setTextColor(Color.BLACK);
    	
    	// Seconds are multiplied by 1000 (long arithmetic) to build the Date.
    	Date d = new Date(1000*mSelectedTimeStamp);
    	Calendar c = Calendar.getInstance();
    	c.setTime(d);
    	int week = c.get(Calendar.DAY_OF_WEEK);
    	switch (week) {
		case Calendar.SUNDAY:
			tvsun.setTextColor(0xFF70ABC4);
			break;
		case Calendar.MONDAY:
			tvmon.setTextColor(0xFF70ABC4);
			break;
		case Calendar.TUESDAY:
			tvtue.setTextColor(0xFF70ABC4);
			break;
		case Calendar.WEDNESDAY:
			tvwed.setTextColor(0xFF70ABC4);
			break;
		case Calendar.THURSDAY:
			tvthus.setTextColor(0xFF70ABC4);
			break;
		case Calendar.FRIDAY:
			tvfri.setTextColor(0xFF70ABC4);
			break;
		case Calendar.SATURDAY:
			tvsat.setTextColor(0xFF70ABC4);
			break;
		default:
			break;
		}
    }
    
    /**
     * Picks the next occurrence of the tapped weekday strictly after today, at local midnight, in
     * seconds. It then repaints the labels, marks both types stale, and fetches the shown type.
     */
    private void setSelectedTimestamp(int weekday){
       Calendar c = Calendar.getInstance();
       c.set(Calendar.HOUR_OF_DAY, 0);
       c.set(Calendar.MINUTE, 0);
       c.set(Calendar.SECOND, 0);
       c.set(Calendar.MILLISECOND, 0);
       int week = c.get(Calendar.DAY_OF_WEEK);
       // Example: today Wednesday (4). Tapping Monday (2) or Wednesday (4) takes this week's day
       // plus seven days, so next Monday or next Wednesday, while Friday (6) takes this Friday.
       // Today itself is never chosen.
       if(week>=weekday){
           //下周
           c.set(Calendar.DAY_OF_WEEK, weekday);
           Date d = c.getTime();
           // 604800000 ms is seven days, added before the conversion to seconds.
           mSelectedTimeStamp = (d.getTime()+604800000L)/1000;
       }else{
           c.set(Calendar.DAY_OF_WEEK, weekday);
           Date d = c.getTime();
           mSelectedTimeStamp = d.getTime()/1000;
       }
       refreshTvWeekDaysByTime();
       mTeeTimesStale = mSpecialDaysStale = true;
       // The geocoding path shows a dialog for tee times but not for special days; both rely on
       // onGetGeoSuccess for the fetch.
       if(mSelectedType == 0){
    	   if(btnArea.getText().toString().equalsIgnoreCase("当前位置")){
           	   dataModel.fetchTeeTime(LocationUtil.longitude, LocationUtil.latitude, 100, mSelectedTimeStamp, 0, false);
       		}else{
       			if(isLocationValid()){
       				dataModel.fetchTeeTime(mLastWatchedCity.longitude, mLastWatchedCity.latitude, 50, mSelectedTimeStamp, mLastWatchedCity.city_id, mLastWatchedCity.international);
        		}else{
        	        pd = new ProgressDialog(PrivilegeListActivity.this);
        	        pd.setMessage("搜索中...");
        	        pd.show();
        			GeoWithBaiduUtil.shareInstance().getGeoInfo(mLastWatchedCity, this);
           		}
       		}
       }else{
    	   if(btnArea.getText().toString().equalsIgnoreCase("当前位置")){
    		   searchspecialday(LocationUtil.longitude, LocationUtil.latitude, 0, false);
    	   }else{
    		   if(isLocationValid()){
    			   searchspecialday(mLastWatchedCity.longitude, mLastWatchedCity.latitude, mLastWatchedCity.city_id, mLastWatchedCity.international);
    		   }else{
    			   GeoWithBaiduUtil.shareInstance().getGeoInfo(mLastWatchedCity, this);
    		   }
    	   }
       }
   }
    
    private void initWeekDays(){
    	// Truncates the start value to local midnight. Example: opened at 15:20, the stamp becomes
    	// tomorrow 00:00 local time.
    	Date d = new Date(mSelectedTimeStamp*1000);
    	Calendar c = Calendar.getInstance();
    	c.setTime(d);
    	c.set(Calendar.HOUR_OF_DAY, 0);
    	c.set(Calendar.MINUTE, 0);
    	c.set(Calendar.SECOND, 0);
    	c.set(Calendar.MILLISECOND, 0);
        mSelectedTimeStamp = c.getTime().getTime()/1000;

    	tvmon = (TextView)findViewById(R.id.tvmon);
    	// Each label routes to this activity's onClick, which maps the view id to its Calendar
    	// weekday.
    	tvmon.setOnClickListener(this);
    	tvtue = (TextView)findViewById(R.id.tvtue);
    	tvtue.setOnClickListener(this);
    	tvwed = (TextView)findViewById(R.id.tvwed);
    	tvwed.setOnClickListener(this);
    	tvthus = (TextView)findViewById(R.id.tvthus);
    	tvthus.setOnClickListener(this);
    	tvfri = (TextView)findViewById(R.id.tvfri);
    	tvfri.setOnClickListener(this);
    	tvsat = (TextView)findViewById(R.id.tvsat);
    	tvsat.setOnClickListener(this);
    	tvsun = (TextView)findViewById(R.id.tvsun);
    	tvsun.setOnClickListener(this);
    	refreshTvWeekDaysByTime();
    }
    
    /**
     * Takes a start time in seconds and formats it in milliseconds through DateUtil. It returns
     * the index of the first times entry that sorts at or after it as a string, so both must share
     * one fixed-width format.
     */
    private int getTimeIndexFromTime(long timep){
    	String[] array = getResources().getStringArray(R.array.times);
    	String timestr = DateUtil.getTimeString(timep*1000);
    	// Fallback when every entry sorts before the formatted time, the same slot that special
    	// days always pass.
    	int ret =6;
    	
    	for(int i = 0; i<array.length; ++i){
    		if(timestr.compareToIgnoreCase(array[i])<=0){
    			ret = i;
    			break;
    		}
    	}
    	return ret;
    }
}
