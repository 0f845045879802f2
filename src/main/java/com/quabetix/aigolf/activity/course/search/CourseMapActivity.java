/*
 * Shows a list of courses, passed in through the intent, as labelled markers on a Baidu map, and
 * opens a course's detail screen when its marker is tapped. onCreate reads the date, the time slot
 * and the course list, and finishes at once if the list is empty. It then zooms to level 12,
 * centres on the first course and posts message 0 to the handler with a 500 ms delay. The handler
 * adds one marker per course, using the list index as the z-index, and installs a marker listener
 * that maps the z-index back to the list entry. A second path, initCourseInfoOverLay followed by
 * bindCourseData, fills an info panel for the course at selectedIndex.
 */
package com.quabetix.aigolf.activity.course.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.bitmap.BitMapUtils;
import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.protocol.course.SIMPLECOURSE;

import java.util.ArrayList;

public class CourseMapActivity extends BaseActivity {
	static final String TAG = "CourseMapActivity";
	private MapView mMapView = null;

	private ImageView backImageButton;
	ArrayList<SIMPLECOURSE> mCourseArray = null;
	/**
	 * Starts as creation time plus 86,400,000 ms (24 hours), but onCreate always overwrites it
	 * with the "date" extra.
	 */
	private long mSelectedDate = System.currentTimeMillis() + 24 * 60 * 60
			* 1000;
	/**
	 * Forwarded to the detail screen with the course id; 11 is also the fallback when the
	 * "timeindex" extra is absent.
	 */
	private int mSelectedTimeIndex = 11;
	BaiduMap mBaiduMap;
	private Button listmode;
	/**
	 * Built during activity construction, so it runs on the main thread; only message 0 does
	 * anything, and any other message is ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initOverlay();
				mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
					public boolean onMarkerClick(Marker marker) {
						Intent intent = new Intent(CourseMapActivity.this,
								CourseDetailActivity.class);
						// The z-index is the marker's position in mCourseArray because initOverlay
						// passes the loop index to zIndex, so the third course gets z-index 2 and
						// get(2) returns it; giving markers other z-indexes for layering would
						// break this lookup.
						intent.putExtra("courseid",
								mCourseArray.get(marker.getZIndex()).course_id);
						intent.putExtra("date", mSelectedDate);
						intent.putExtra("timeindex", mSelectedTimeIndex);
						startActivity(intent);
						// Returning true consumes the tap.
						return true;
					}
				});

				break;

			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_map_activity);

		backImageButton = (ImageView) findViewById(R.id.course_list_back);
		backImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CourseMapActivity.this.finish();
				CourseMapActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		// A missing "date" extra gives 0, not the field's default of tomorrow.
		mSelectedDate = getIntent().getLongExtra("date", 0);
		mSelectedTimeIndex = getIntent().getIntExtra("timeindex", 11);

		listmode = (Button) findViewById(R.id.mapmode);
		listmode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		mCourseArray = (ArrayList<SIMPLECOURSE>) getIntent()
				.getSerializableExtra("courselist");
		// Both the centring code below and the handler read entries from the list, so a missing or
		// empty list ends the screen here; mMapView then stays null, which is why onDestroy checks
		// it.
		if (mCourseArray == null || mCourseArray.size() == 0) {
			finish();
			return;
		}
		// 获取地图控件引用

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 地图点击事件处理
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图内 Poi 单击事件回调函数
			 * 
			 * @param poi
			 *            点击的 poi 信息
			 */
			public boolean onMapPoiClick(MapPoi poi) {
				// A POI tap shows the POI's name and pans to it, and reports the tap as handled
				// only when a POI was supplied.
				boolean ret = false;
				if (poi != null) {
					String title = poi.getName();
					Toast.makeText(CourseMapActivity.this, title,
							Toast.LENGTH_SHORT).show();
					// 移动地图
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(poi.getPosition());
					mBaiduMap.animateMapStatus(u);
					ret = true;
				}
				return ret;
			}

			@Override
			public void onMapClick(LatLng point) {

			}
		});
		// 地图加载完成回调函数
		mBaiduMap
				.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
					public void onMapLoaded() {
						Toast.makeText(CourseMapActivity.this, "地图加载完成",
								Toast.LENGTH_SHORT).show();
					}
				});
		// The zoom is applied first, then the centre is moved to the first course only; the view
		// is not fitted to all the courses, so others may start off-screen.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(12.0f);
		mBaiduMap.setMapStatus(msu);
		double cLat = mCourseArray.get(0).latitude;
		double cLon = mCourseArray.get(0).longitude;

		LatLng p = new LatLng(cLat, cLon);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(p);
		mBaiduMap.setMapStatus(u);

		// Markers and the marker click listener appear about half a second after onCreate, through
		// case 0 of mHandler.
		mHandler.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	protected void onPause() {
		// The map view is paused before the activity's own onPause and resumed before its
		// onResume.
		mMapView.onPause(); // 生命周期管理
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The markers not yet added are not added to a destroyed map.
		mHandler.removeMessages(0);
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Each marker's icon is a bitmap rendered from a course_map_item view showing the course's
	 * short name, and its z-index i is the key the marker listener uses to find the course again.
	 */
	private void initOverlay() {
		// add marker overlay
		for (int i = 0; i < mCourseArray.size(); i++) {
			SIMPLECOURSE simplecourse = mCourseArray.get(i);
			LatLng p = new LatLng(simplecourse.latitude, simplecourse.longitude);
			OverlayOptions ooA = new MarkerOptions()
					.position(p)
					.icon(BitmapDescriptorFactory.fromBitmap(BitMapUtils.getBitmapFromView(getView(simplecourse))))
					.zIndex(i).draggable(true);
			// 在地图上添加Marker，并显示
			mBaiduMap.addOverlay(ooA);
		}

	}

	private WebImageView course_logo;
	private TextView course_price;
	private TextView course_name;
	private TextView course_distance;
	private RelativeLayout courseinfo_layout;
	/**
	 * Both bindCourseData and its panel click listener read the course at this index.
	 */
	int selectedIndex = 0;

	/**
	 * Each panel view is looked up once and cached in its field; this must run before
	 * bindCourseData, which uses these fields without null checks.
	 */
	void initCourseInfoOverLay() {
		if (course_logo == null) {
			course_logo = (WebImageView) findViewById(R.id.course_logo);
		}
		if (course_price == null) {
			course_price = (TextView) findViewById(R.id.course_price);
		}
		if (course_name == null) {
			course_name = (TextView) findViewById(R.id.course_name);
		}
		if (course_distance == null) {
			course_distance = (TextView) findViewById(R.id.course_distance);
		}
		if (courseinfo_layout == null) {
			courseinfo_layout = (RelativeLayout) findViewById(R.id.courseinfo_layout);
		}

	}

	void bindCourseData() {
		SIMPLECOURSE course = mCourseArray.get(selectedIndex);
		course_logo.setImageWithURL(this, course.img.thumb,
				R.drawable.default_image);
		course_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String priceStr = "";
		// A price of 128.0 shows as "￥128" and 128.7 also as "￥128", because the cast drops the
		// fraction; below 1, for example 0.5, the double is printed as is, giving "￥0.5".
		if (course.cheapestprice >= 1) {
			priceStr = "￥" + (int) course.cheapestprice;
		} else {
			priceStr = "￥" + course.cheapestprice;
		}
		course_price.setText(priceStr);
		// Distance from the course to the coordinates held in LocationUtil's static fields,
		// formatted to two decimals, so 3.456 shows as "3.46km".
		double dis = LocationUtil.D_jw(course.latitude, course.longitude,
				LocationUtil.latitude, LocationUtil.longitude);
		String string = String.format("%.2fkm", dis);
		course_distance.setText(string);
		course_name.setText(course.shortname);
		// Unlike the marker listener, this intent carries only the course id, without the date or
		// time slot.
		courseinfo_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CourseMapActivity.this,
						CourseDetailActivity.class);
				intent.putExtra("courseid",
						mCourseArray.get(selectedIndex).course_id);
				startActivity(intent);
			}
		});
	}

	/**
	 * The layout is inflated with no parent because the view is only rendered to a bitmap for a
	 * marker icon, never attached to the screen.
	 */
	public View getView(SIMPLECOURSE course) {
		View itemView = getLayoutInflater()
				.inflate(R.layout.course_map_item, null);
		TextView txtCourseName = (TextView) itemView
				.findViewById(R.id.txtCourseName);
		txtCourseName.setText(course.shortname);
		return itemView;
	}

	/**
	 * 隐藏地图缩放控件
	 */
	@SuppressWarnings("unused")
	private void hideZoomControllers() {

		// Scans the map view's direct children for the first ZoomControls and hides it.
		int childCount = mMapView.getChildCount();
		View zoom = null;
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);
		int count = mMapView.getChildCount();
		View scale = null;
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				scale = child;
				break;
			}
		}
		scale.setVisibility(View.GONE);
		mBaiduMap.getUiSettings().setCompassEnabled(true);
		mMapView.removeViewAt(1);
	}
}
