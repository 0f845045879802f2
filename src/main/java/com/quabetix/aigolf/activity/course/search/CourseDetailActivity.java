/*
 * Shows one golf course's details for a chosen date and tee-time slot. onCreate reads the course
 * id, date and slot index from the launching Intent and turns date plus slot into a timestamp. It
 * then asks CourseDetailModel to fetch the course, and the model calls back OnMessageResponse,
 * which fills the banner images, price list, button group and text fields from
 * dataModel.courseDetail. Click handlers for sharing, more info, weather, phone booking and orders
 * all read that same courseDetail, so they depend on a response having arrived. Results from the
 * calendar and login screens come back through onActivityResult, which may fetch again.
 */
package com.quabetix.aigolf.activity.course.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.viewpagerindicator.PageIndicator;
import com.sharesdk.onekeyshare.OnekeyShare;
import com.squareup.picasso.Picasso;
import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.CustomizeListView;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.activity.AllOrdersActivity;
import com.quabetix.aigolf.activity.LoginActivity;
import com.quabetix.aigolf.activity.course.events.BrowsePhotoActivity;
import com.quabetix.aigolf.adapter.Bee_PageAdapter;
import com.quabetix.aigolf.adapter.CourseDetailBannerdapter;
import com.quabetix.aigolf.adapter.CourseDetailNewAdapter;
import com.quabetix.aigolf.component.BannerScrollView;
import com.quabetix.aigolf.component.CourseDetailNaviGroup;
import com.quabetix.aigolf.model.CourseDetailModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.protocol.PHOTO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailActivity extends BaseActivity implements XListView.IXListViewListener,BusinessResponse{

	private static String TAG = CourseDetailActivity.class.getSimpleName();
	private ImageView back;
	private View headView; 
	private TextView title,cancel_policy, booking_notes, fee_include;
	private LinearLayout tel_reserve;
	private TextView my_order,tvTel,share;
	/**
	 * Holds the fetched course in courseDetail. Every handler below reads it, and it has no value
	 * until the first COURSEDETAIL response.
	 */
	private CourseDetailModel dataModel;
	private MyListView xlistView;
	private CourseDetailNewAdapter listAdapter;
	private CourseDetailBannerdapter bannerAdapter;
	private int mCourseId;
	BannerScrollView bannerView;
	private CustomizeListView price_list;

	/**
	 * Backing list of banner pages. bannerPageAdapter is built over this same list, so
	 * addBannerView refills it in place and then notifies the adapter rather than making a new
	 * one.
	 */
	private ArrayList<View> bannerListView;
	private Bee_PageAdapter bannerPageAdapter;
	private ViewPager bannerViewPager;
	private PageIndicator mIndicator;
	/**
	 * Request timestamp in milliseconds, set once in onCreate and reused when a login returns with
	 * request code 1000.
	 */
	private long millis;
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.course_detail_activity);
		ShareSDK.initSDK(this);
		
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = shared.edit();
		uid = shared.getString("uid", "");

		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("球场详情");
		
		// The default date is now plus one day (24*60*60*1000 = 86,400,000 ms). These Intent
		// values replace the field initializers declared lower in the class, because initializers
		// run before onCreate.
		mSelectedDate = getIntent().getLongExtra("date", System.currentTimeMillis()+24 * 60 * 60 * 1000);
		mSelectedTimeIndex = getIntent().getIntExtra("timeindex", 6);
		
		share = (TextView) findViewById(R.id.share);
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare(false, null);
			}
		});


		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
		xlistView = (MyListView) findViewById(R.id.course_detail_list);
		// Inflated with no parent because the view is added to the list as a header rather than
		// attached to a layout.
		bannerView =(BannerScrollView)LayoutInflater.from(this).inflate(R.layout.banner_scroll_view, null);
		bannerListView = new ArrayList<View>();
		bannerPageAdapter = new Bee_PageAdapter(bannerListView);
		bannerView.setAdapter(bannerPageAdapter);
		xlistView.addHeaderView(bannerView);
 		xlistView.bannerView = bannerView;
 		xlistView.setPullLoadEnable(false);
 		xlistView.setPullRefreshEnable(false);
 		//绑定顶部广告
 		dataModel = new CourseDetailModel(this);
 		dataModel.addResponseListener(this);
 		price_list = (CustomizeListView) findViewById(R.id.price_list);
		bannerViewPager = (ViewPager)bannerView.findViewById(R.id.banner_viewpager);
		mIndicator = (PageIndicator)bannerView.findViewById(R.id.indicator);
		mIndicator.setViewPager(bannerViewPager);
		findViewById(R.id.layoutPageIndicator).setVisibility(View.GONE);
		findViewById(R.id.layoutSlogan).setVisibility(View.VISIBLE);
		// Sends the whole course as a JSON string. If toJson throws, the empty string set above is
		// sent instead.
		findViewById(R.id.tvDetail).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = "";
				try {
					str = dataModel.courseDetail.toJson().toString();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				Intent intent = new Intent(CourseDetailActivity.this, CourseMoreInfoActivity.class);
				intent.putExtra("course", str);
				startActivity(intent);	
			}
		});
		findViewById(R.id.imgArrow).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CourseDetailActivity.this, CourseWeatherActivity.class);
				intent.putExtra("cityname", dataModel.courseDetail.cityname);
				startActivity(intent);
			}
		});
		// With no "courseid" extra, course 20 is requested.
		mCourseId = getIntent().getIntExtra("courseid", 20);
		
		String fullTimeString = DateUtil.getDateString(mSelectedDate);
		 // The time string from R.array.times at mSelectedTimeIndex is appended to the date string
		 // and parsed back to milliseconds. The index must be inside that array. The request
		 // below sends the value in seconds.
		 millis = DateUtil.getTimeValue(fullTimeString + getResources().getStringArray(R.array.times)[mSelectedTimeIndex]);
		
		dataModel.fetchCourseDetail(mCourseId,millis/1000);

		fee_include = (TextView) findViewById(R.id.fee_include);
		booking_notes = (TextView) findViewById(R.id.booking_notes);
		cancel_policy = (TextView) findViewById(R.id.cancel_policy);
		
		tel_reserve = (LinearLayout) findViewById(R.id.tel_reserve);
		my_order = (TextView) findViewById(R.id.my_order);
		
		tel_reserve.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in and does not place
				// the call, so no call permission is needed.
				String phoneNumber = "400-555-0100";
				Intent intent = new Intent(Intent.ACTION_DIAL,
		                Uri.parse("tel://" + phoneNumber));  
		        // 开启系统拨号器  
		        startActivity(intent);
			}
		});
		
		my_order.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// uid is read again at each tap, so a login made on another screen counts, and an
				// empty value means no logged-in user. Login is started with request code 1000,
				// which onActivityResult handles.
				uid = shared.getString("uid", "");
				if ("".equalsIgnoreCase(uid)) {
					Intent intent = new Intent(CourseDetailActivity.this, LoginActivity.class);
					startActivityForResult(intent, 1000);					
				} else {
					Intent intent = new Intent(CourseDetailActivity.this, AllOrdersActivity.class);
					intent.putExtra("flag", "await_pay");
					// Request code 2 has no branch in onActivityResult, so whatever
					// AllOrdersActivity returns is ignored here.
					startActivityForResult(intent, 2);
				}
			}
		});
	}
	
	 @Override
	    protected void onPause() {
	        // The banner is told about pause and resume before the superclass runs, so it follows
	        // the activity's lifecycle.
	        bannerView.onPause();
	        super.onPause();
	    }
	 
	    @Override
	    protected void onResume() {
	        bannerView.onResume();
	        super.onResume();
	    }
	 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		// Back finishes with the slide animation and returns false. Every other key goes on to
		// the default handling, so volume and other system keys keep working.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			ret = false;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/**
	 * Stores the new slot index, rebuilds the timestamp for the current mSelectedDate and fetches
	 * again in seconds. The local millis shadows the field, so the field keeps the value computed
	 * in onCreate.
	 */
	public void onSelectedTime(int timeindex) {
		mSelectedTimeIndex = timeindex;
		String fullTimeString = DateUtil.getDateString(mSelectedDate);
		long millis = DateUtil.getTimeValue(fullTimeString + getResources().getStringArray(R.array.times)[mSelectedTimeIndex]);
		dataModel.fetchCourseDetail(mCourseId,millis/1000);
	}

	/**
	 * Pull refresh and load more are turned off in onCreate, so these list callbacks are left
	 * empty.
	 */
	@Override
	public void onRefresh(int id) {
		
	}

	@Override
	public void onLoadMore(int id) {
		
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Responses are routed by URL suffix. Only the course-detail and collection-create
		// endpoints are handled, and anything else is ignored.
		if (url.endsWith(ProtocolConst.COURSEDETAIL)) {
			createTopView();
			// listAdapter is still null on the first response, so the banner adapter is built only
			// then. It must be checked before the block below assigns listAdapter, or bannerAdapter
			// would stay null.
			if (listAdapter == null){
				bannerAdapter = new CourseDetailBannerdapter(this);
			}
			// The banner adapter is set on the list again on every detail response, even though it
			// is created only once.
			xlistView.setAdapter(bannerAdapter);
			if (listAdapter == null) {
				listAdapter = new CourseDetailNewAdapter(this);
				listAdapter.setList(dataModel.courseDetail.price);
				listAdapter.setData(dataModel, mSelectedDate, mSelectedTimeIndex);
				price_list.setAdapter(listAdapter);
			} else {
				listAdapter.setList(dataModel.courseDetail.price);
				listAdapter.setData(dataModel, mSelectedDate, mSelectedTimeIndex);
				listAdapter.notifyDataSetChanged();
			}
			addBannerView();
			title.setText(dataModel.courseDetail.coursename);
			fee_include.setText(dataModel.courseDetail.fee_include);
			booking_notes.setText(dataModel.courseDetail.booking_notes);
			cancel_policy.setText(dataModel.courseDetail.cancel_policy);
		} else if (url.endsWith(ProtocolConst.COLLECTION_CREATE)) {
			// A collection-create response only shows a confirmation toast. It does not change the
			// screen.
			Toast.makeText(this, "收藏完毕", Toast.LENGTH_SHORT).show();
		}
	}
    /**
     * Returns the shorter screen side, whatever the orientation. For example, 1080×1920 and
     * 1920×1080 both give 1080.
     */
    public int getDisplayMetricsWidth()
    {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        return Math.min(width, height);
    }
    public void addBannerView()
    {
    	// Old pages are cleared first, so each response replaces the banner instead of adding to
    	// it. A course with an empty img list leaves the banner with no pages.
    	bannerListView.clear();
    	ArrayList<PHOTO>strpircturesarray = new ArrayList<PHOTO>();
		
    	for(int i = 0 ; i < dataModel.courseDetail.img.size() ; i++){
			PHOTO imgitem = dataModel.courseDetail.img.get(i);
			strpircturesarray.add(imgitem);         
            ImageView viewOne = (ImageView)LayoutInflater.from(this).inflate(R.layout.banner_imageview, null);
            viewOne.setScaleType(ScaleType.CENTER_CROP);
            Picasso.with(this)
            .load(imgitem.url)
            .placeholder(R.drawable.default_banner_image)
            .into(viewOne);
            // The tag holds the photo's index. The click handler reads it back to tell the photo
            // browser which photo to open first.
            viewOne.setTag(i);
            bannerListView.add(viewOne);
            viewOne.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					Intent intent = new Intent(CourseDetailActivity.this , BrowsePhotoActivity.class);
					intent.putExtra("image_index", position);
					// Every page passes the same list of all photos, so the browser can swipe
					// across them starting from the tapped index.
					intent.putExtra("image_urls", strpircturesarray);
					startActivity(intent);
				}
			});
		}
    	// The indicator and the pager adapter are both notified after the list is rebuilt, so the
    	// page count and the dots match.
    	mIndicator.notifyDataSetChanged();
    	bannerPageAdapter.notifyDataSetChanged();
    }
	
	private long mSelectedDate = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
	/**
	 * This default and the one above are used only until onCreate overwrites them from the Intent.
	 */
	private int mSelectedTimeIndex = 11;
	private View mTouchTarget;
	private SharedPreferences shared;

	private Editor editor;

	private String uid;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 returns a date in "selectedcalendar". A missing extra reads as 0. A date whose
		// slot time is already past is rejected with a toast and no fetch, and that early return
		// also skips the super call.
		if (requestCode == 1) {
			if(data != null){
				
				boolean isTimeValid = isTimeValid(data.getLongExtra("selectedcalendar", 0));
				if(!isTimeValid)
					return;
				mSelectedDate = data.getLongExtra("selectedcalendar", 0);
				
				onSelectedTime(mSelectedTimeIndex);
			}
			super.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 1000 && resultCode == RESULT_OK) {
			uid = shared.getString("uid", "");
			dataModel.fetchCourseDetail(mCourseId,millis/1000);
			Intent intent = new Intent(CourseDetailActivity.this, AllOrdersActivity.class);
			intent.putExtra("flag", "await_pay");
			startActivityForResult(intent, 2);				
		}
	}
	
	/**
	 * Checks the candidate date with the current slot index, not only the day. So today can fail
	 * if the slot's time has already passed, while a later slot today passes.
	 */
	private boolean isTimeValid(long selecteddate){
		String fullTimeString = DateUtil.getDateString(selecteddate);
		long	millis = DateUtil.getTimeValue(fullTimeString + getResources().getStringArray(R.array.times)[mSelectedTimeIndex]);
		if(millis < System.currentTimeMillis()){
			Toast.makeText(this, "您选择的是过去的时间", Toast.LENGTH_SHORT).show();
			return false;
		}else{
			return true;
		}
		
	}
	public void createTopView() {
		// Passes the course plus the current date and slot to the button group, so its display
		// matches what was fetched.
		CourseDetailNaviGroup cell = (CourseDetailNaviGroup) findViewById(R.id.course_detail_buttons);
		cell.bindData(dataModel.courseDetail, mSelectedDate, mSelectedTimeIndex);
	}
	
	
		
    private void showShare(boolean silent, String platform) {
    	// Builds the share content from courseDetail, so this needs a detail response to have
    	// arrived first.
    	OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            
            oks.setAddress("");
            
            oks.setTitle("这个球场不错");
            // The title link and the shared URL both point to the course page, keyed by course_id.
            oks.setTitleUrl("http://teetime.example/" + "goods.php?id="+dataModel.courseDetail.course_id);
            oks.setText("我正在使用爱高高尔夫预定球场呦\n"+dataModel.courseDetail.coursename);
            // A course without images is shared without one.
            if (dataModel.courseDetail.img.size() > 0) {
            	oks.setImageUrl(dataModel.courseDetail.img.get(0).small);
            }
           
            oks.setUrl("http://teetime.example/" + "goods.php?id="+dataModel.courseDetail.course_id);

            // The location comes from LocationUtil's static fields, narrowed from double to float.
            oks.setLatitude((float) LocationUtil.latitude);
            oks.setLongitude((float) LocationUtil.longitude);
            
            // The share button calls this with silent false and platform null, so no platform is
            // set and setSilent receives false.
            oks.setSilent(silent);
            if (platform != null) {
            	oks.setPlatform(platform);
            }
            // 启动分享GUI
             oks.show(this);
    }
}
