/*
 * Runs a golf-course search screen: a list header collects city, date, tee time and keyword, and
 * its search button asks the course model for courses around a coordinate pair. Picker screens
 * return their choices through onActivityResult, and the time wheel returns its choice through
 * onSelectedItem. When the city has no coordinates, the search button first geocodes it, and
 * onGetGeoSuccess then runs the search. Search responses open the result list screen, while
 * recent-course responses fill this screen's list page by page, with curIndex counting the pages
 * already requested.
 */
package com.quabetix.aigolf.activity.course.search;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.TimeWheelDialog;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.geo.GeoWithBaiduUtil;
import com.quabetix.aigolf.Utils.geo.GeoWithBaiduUtil.GeoListener;
import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.adapter.CourseListActivityAdapter;
import com.quabetix.aigolf.model.AddressModel;
import com.quabetix.aigolf.model.CourseListModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.protocol.CITY;
import com.quabetix.aigolf.protocol.course.COURSEKEYWORD;
import com.quabetix.aigolf.protocol.course.SIMPLECOURSE;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseSearchActivity extends BaseActivity implements TimeWheelDialog.OnItemSelectedListener, BusinessResponse, XListView.IXListViewListener, GeoListener
{
	private XListView courselistView;
	private LinearLayout layoutheader;
	private LinearLayout layoutfoot;
	private CourseListActivityAdapter listAdapter;

	private TextView mTvCity;
	private TextView mTvDate;
	private TextView mTvTime;
	private TextView mTvKwd;
	private Button mBtnSearch;
	
	private String[] timesarray;
	private ProgressDialog pd = null;
	private CITY mLastWatchedCity;
	/**
	 * Defaults to this moment plus 86,400,000 ms, one day ahead, so the first search targets
	 * tomorrow.
	 */
	private long mSelectedDate = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
	/**
	 * Index into timesarray; 6 selects the seventh entry of R.array.times.
	 */
	private int mSelectedTimeIndex = 6;
	/**
	 * Next page index for getRecentCourseByIndex; onCreate's first response uses 0 and each
	 * load-more call takes the next one.
	 */
	private int curIndex = 0;
	
	private SharedPreferences shared;
	private Editor editor;
	
	private CourseListModel dataModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// initHeader and initFoot must run before initList, because initList attaches layoutheader
		// and layoutfoot to the list and would otherwise add null views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_search_activity);

		initNaviBar();
		initHeader();
		initFoot();
		initList();
		
		// The model is built after the views, so the first recent-course response reaches
		// OnMessageResponse with courselistView ready.
		dataModel = new CourseListModel(this);
		dataModel.addResponseListener(this);
		dataModel.fetchRecentCourse();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1, 2 and 3 match the city, calendar and keyword pickers started in
		// initHeader; resultCode is not checked, and a null Intent leaves every field unchanged.
		if (requestCode == 1) {
			if (data != null) {
				try {
					mLastWatchedCity = CITY.fromJson(new JSONObject(data.getStringExtra("city")));
					this.mTvCity.setText(this.mLastWatchedCity.city_name);
					// Resetting the keyword label to its placeholder makes the search button send
					// an empty keyword, so a course picked for an earlier city is not searched in
					// the new one.
					this.mTvKwd.setText("球场名称");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 2) {
			if (data != null) {
				// A missing extra yields 0, the epoch, and the warning below would then fire.
				mSelectedDate = data.getLongExtra("selectedcalendar", 0);
				SimpleDateFormat df = new SimpleDateFormat(getResources().getString(R.string.date_format));
				this.mTvDate.setText(df.format(this.mSelectedDate));
				// The result is ignored here; the call only shows the past-time toast straight
				// away.
				this.isTimeValid();
			}
		} else if (requestCode == 3) {
			if (data != null) {
				String keyword = data.getStringExtra("keyword");
				if (keyword != null && keyword.length() != 0) {
					try {
						COURSEKEYWORD kwd = COURSEKEYWORD.fromJson(new JSONObject(keyword));
						this.mTvKwd.setText(kwd.coursename);
						// If the keyword's city id is not found, the city label and
						// mLastWatchedCity keep their earlier values.
						CITY city = AddressModel.getInstance().getCityFromCityId(kwd.cityid, this);
						if (city != null) {
							this.mTvCity.setText(city.city_name);
							this.mLastWatchedCity = city;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@SuppressWarnings("unused")
	private void getWatchedCities() {
		String[] watchedcities = this.shared.getString("watchedcity", "").split("!@!");
		ArrayList<CITY> watchedCities = new ArrayList<CITY>();
		for (int i = 0; i < watchedcities.length; ++i) {
			try {
				watchedCities.add(CITY.fromJson(new JSONObject(watchedcities[i])));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		this.mLastWatchedCity =  watchedCities.size() > 0 ? watchedCities.get(0) : null;
	}
	
	private void showTimeWheelDialog() {
		TimeWheelDialog dialog = new TimeWheelDialog(this);
		dialog.setNums(this.timesarray);
		// The wheel opens on the current choice and reports a new one back through onSelectedItem.
		dialog.setCurrentItem(this.mSelectedTimeIndex);
		dialog.setOnSelectNumListener(this);
		dialog.show();		
	}
	
	@Override
	public void onSelectedItem(int index) {
		this.mSelectedTimeIndex = index;
		// Keeps mTvTime equal to timesarray[mSelectedTimeIndex]; isTimeValid reads the label while
		// the search code reads the array.
		this.mTvTime.setText(this.timesarray[this.mSelectedTimeIndex]);
		this.isTimeValid();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Both search endpoints lead to the same result screen, carrying the model's course list
		// and the chosen date and time index.
		if (url.endsWith(ProtocolConst.SEARCHAROUND) || url.endsWith(ProtocolConst.SEARCHCOURSE)) {
			Intent intent = new Intent(CourseSearchActivity.this, CourseListActivity.class);
			intent.putExtra("courselist", this.dataModel.simplecouseList);
			intent.putExtra("date", this.mSelectedDate);
			intent.putExtra("timeindex", this.mSelectedTimeIndex);
			startActivity(intent);
		} else if (url.endsWith(ProtocolConst.SEARCHRECENTCOURSE)) {
			// getRecentCourseByIndex returning true turns on pull-to-load for further pages; false
			// disables it. Each response replaces the adapter with the full list so far.
			if (this.dataModel.getRecentCourseByIndex(this.curIndex++)) {
				courselistView.setPullLoadEnable(true);
			} else {
				courselistView.setPullLoadEnable(false);
			}
			this.listAdapter = new CourseListActivityAdapter(this, this.dataModel.publicrecentcourselist);			
			this.courselistView.setAdapter(listAdapter);
		}

	}

	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
		// Reuses the adapter built by the first recent-course response and hands it the model's
		// whole list, not only the new page.
		if (this.dataModel.getRecentCourseByIndex(this.curIndex++)) {
			courselistView.stopLoadMore();
			courselistView.setPullLoadEnable(true);
			
		} else {
			courselistView.stopLoadMore();
			courselistView.setPullLoadEnable(false);
		}
		this.listAdapter.dataList = this.dataModel.publicrecentcourselist;
		this.listAdapter.notifyDataSetChanged();
		
	}
	
	private void initNaviBar()
	{
		ImageView backImageButton = (ImageView) findViewById(R.id.course_search_back);
		backImageButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				// Plays the slide animation on the way out of this screen.
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
		Button mCityButton = (Button) findViewById(R.id.nearby);
		mCityButton.setVisibility(View.GONE);
		
	}

	private void initHeader()
	{
		layoutheader = (LinearLayout) this.getLayoutInflater().inflate(R.layout.course_search_activity_header, null);
		
		layoutheader.findViewById(R.id.citylayout).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CourseSearchActivity.this, CourseSearchCityActivityNew.class);
				startActivityForResult(intent, 1);
			}
		});
		this.mTvDate = (TextView) layoutheader.findViewById(R.id.tvdate);
		SimpleDateFormat df = new SimpleDateFormat(getResources().getString(R.string.date_format));
		// With the defaults this shows tomorrow's date in the R.string.date_format pattern.
		mTvDate.setText(df.format(new Date(mSelectedDate)));
		layoutheader.findViewById(R.id.daylayout).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CourseSearchActivity.this, CalendarActivityNew.class);
				intent.putExtra("currentdate", mSelectedDate);
				startActivityForResult(intent, 2);
			}
		});
		timesarray = getResources().getStringArray(R.array.times);
		mTvTime = (TextView) layoutheader.findViewById(R.id.tvtime);
		mTvTime.setText(timesarray[mSelectedTimeIndex]);
		layoutheader.findViewById(R.id.timelayout).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				showTimeWheelDialog();
			}
		});
		
		mTvKwd = (TextView) layoutheader.findViewById(R.id.tvkwd);
		layoutheader.findViewById(R.id.keywordlayout).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CourseSearchActivity.this, CourseSearchKwdActivity.class);
				startActivityForResult(intent, 3);
			}
		});
		
		this.mTvCity = (TextView) layoutheader.findViewById(R.id.tvcity);
		this.shared = this.getSharedPreferences("userInfo", MODE_PRIVATE);
		this.editor = shared.edit();
		// With no stored city, the label starts as "当前位置", which the search button treats as a
		// request to search around the device position.
		this.mLastWatchedCity = null;
		this.mTvCity.setText(this.mLastWatchedCity == null ? "当前位置" : this.mLastWatchedCity.city_name);
		
		this.mBtnSearch = (Button) layoutheader.findViewById(R.id.btnsearch);
		this.mBtnSearch.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (isTimeValid()) {
					String fullTimeString = DateUtil.getDateString(mSelectedDate);
					// The date part of mSelectedDate plus the chosen time string give the tee time
					// in milliseconds; the fetch calls pass it divided by 1000, in seconds.
					long millis = DateUtil.getTimeValue(fullTimeString+timesarray[mSelectedTimeIndex]);
					if (mTvCity.getText().toString().equalsIgnoreCase("当前位置")) {
						// Around-me searches use LocationUtil's coordinates with city id 0 and
						// international false.
						dataModel.fetchCourseAround(LocationUtil.longitude, LocationUtil.latitude, 100, millis / 1000, 
								mTvKwd.getText().toString().equalsIgnoreCase("球场名称") ? "" : mTvKwd.getText().toString(), 0, false);
					} else {
						// the city has no coordinates yet, so look them up first
						if (!isLocationValid()) {
							// The dialog stays up until onGetGeoSuccess or onGetFaild dismisses
							// it.
							pd = new ProgressDialog(CourseSearchActivity.this);
					 		pd.setMessage("搜索中...");  
					 		pd.show();
							GeoWithBaiduUtil.shareInstance().getGeoInfo(mLastWatchedCity, CourseSearchActivity.this);
						} else {
							dataModel.fetchCourseAround(mLastWatchedCity.longitude, mLastWatchedCity.latitude, 100, millis / 1000, 
									mTvKwd.getText().toString().equalsIgnoreCase("球场名称") ? "" : mTvKwd.getText().toString(), 
									mLastWatchedCity.city_id, mLastWatchedCity.international);
						}
					}
					
				 }
			}
		});
	}
	
	private boolean isLocationValid() {
		boolean ret = true;
		// A coordinate of exactly 0 counts as unknown; longitude 116.4 with latitude 0 still
		// returns false and triggers geocoding.
		if (mLastWatchedCity.longitude == 0f) {
			ret = false;
		} else if(mLastWatchedCity.latitude == 0f) {
			ret = false;
		}
		return ret;
	}
	
	private void initFoot()
	{
		layoutfoot = (LinearLayout) this.getLayoutInflater().inflate(R.layout.course_search_activity_foot, null);
		// Tapping the footer opens the order list.
		layoutfoot.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				 Intent intent = new Intent(CourseSearchActivity.this, CourseOrderList.class);
				 startActivity(intent);
			}
		});
	}
	
	private void initList()
	{
		courselistView = (XListView) findViewById(R.id.course_listview);
		courselistView.setRefreshTime();
		courselistView.setXListViewListener(this, 1);

		
		courselistView.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parentView, View view, int position, long id)
			{
				// Uses id rather than position, since position also counts the header view added
				// in initList. The bounds keep the lookup inside the recent-course list; the header
				// and footer rows have id -1.
				if (id >= 0 && id < CourseSearchActivity.this.dataModel.publicrecentcourselist.size()) {	
					Intent intent = new Intent(CourseSearchActivity.this, CourseDetailActivity.class);
					intent.putExtra("courseid", ((SIMPLECOURSE)listAdapter.getItem((int)id)).course_id);
					intent.putExtra("date", mSelectedDate);
					intent.putExtra("timeindex", mSelectedTimeIndex);
					startActivity(intent);
				}
			}
		});

		// Only loading more is used; onRefresh has no body.
		courselistView.setPullRefreshEnable(false);
		// Loading more waits for the first recent-course response, which builds the adapter.
		courselistView.setPullLoadEnable(false);
		
		courselistView.setXListViewListener(this, 1);
		// The header and footer go in here, before OnMessageResponse sets any adapter.
		courselistView.addHeaderView(layoutheader);
		courselistView.addFooterView(layoutfoot);
	}
	
	private boolean isTimeValid()
	{
		boolean ret = false;
		String fullTimeString = DateUtil.getDateString(mSelectedDate);
		// Builds the time from the label text, not from timesarray; onSelectedItem keeps the two
		// equal.
		long millis = DateUtil.getTimeValue(fullTimeString + this.mTvTime.getText().toString());
 		// For example, today's date with a time already past gives millis below now, so the search
 		// is refused and a toast is shown.
 		if (millis < System.currentTimeMillis()) {
 			Toast.makeText(this, "您选择的是过去的时间", Toast.LENGTH_SHORT).show();
 		} else {
 			ret = true;
 		}
		return ret;
	}

	@Override
	public void onGetGeoSuccess(CITY city, double lng, double lat)
	{
		// pd was created by the search button just before geocoding started.
		if (this.pd.isShowing()) {
 			this.pd.dismiss();
 		}
 		String fullTimeString = DateUtil.getDateString(mSelectedDate);
 		long millis = DateUtil.getTimeValue(fullTimeString + timesarray[this.mSelectedTimeIndex]);
 		// Searches around the geocoded coordinates passed in, not the zero coordinates still
 		// stored on mLastWatchedCity, using the city's id and international flag.
 		dataModel.fetchCourseAround(lng, lat, 100, millis / 1000, 
 				this.mTvKwd.getText().toString().equalsIgnoreCase("球场名称") ? "" : this.mTvKwd.getText().toString(), 
 						city.city_id, city.international);
	}

	@Override
	public void onGetFaild(String name, String errInfo) {
		if (this.pd.isShowing()) {
 			this.pd.dismiss();
 		}
		// Only a toast is shown; the user has to press search again to retry geocoding.
		Toast.makeText(this, "搜索失败，请重试", Toast.LENGTH_SHORT).show();
	}

}
