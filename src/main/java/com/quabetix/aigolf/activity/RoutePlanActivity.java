/*
 * Shows a course and the user on a Baidu map with the course's address and distance. The course
 * comes from the intent as JSON, and the user's position comes from LocationUtil's static
 * coordinates. Without a usable course the screen closes before the map is set up, so mapView
 * stays null and the lifecycle methods forward to it only when it exists.
 */
package com.quabetix.aigolf.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.bitmap.BitMapUtils;
import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.protocol.course.COURSE;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The way to a course (the "course" extra, COURSE JSON): the user's position and the course on a
 * map, with the course's address and its distance from the user.
 */
public class RoutePlanActivity extends BaseActivity {
	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_plan_activity);
		((TextView) findViewById(R.id.top_view_text)).setText("路线");
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		COURSE course = null;
		// A missing extra or unparsable JSON both leave course null.
		try {
			course = COURSE.fromJson(new JSONObject(getIntent().getStringExtra("course")));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		if (course == null) {
			finish();
			return;
		}
		// Uses the coordinates LocationUtil currently holds rather than asking for a fresh fix.
		LatLng me = new LatLng(LocationUtil.latitude, LocationUtil.longitude);
		LatLng target = new LatLng(course.latitude, course.longitude);
		((TextView) findViewById(R.id.route_course)).setText(course.coursename + "\n" + course.address);
		((TextView) findViewById(R.id.route_distance)).setText(String.format("距您%.2fkm",
				LocationUtil.D_jw(me.latitude, me.longitude, target.latitude, target.longitude)));

		mapView = (MapView) findViewById(R.id.route_map);
		BaiduMap map = mapView.getMap();
		map.setMyLocationEnabled(true);
		// Centres on the midpoint of the two points at zoom 11. For example, (31.0, 121.0) and
		// (31.2, 121.4) centre on (31.1, 121.2).
		map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
				new LatLng((me.latitude + target.latitude) / 2, (me.longitude + target.longitude) / 2), 11));
		// Each marker's icon is an inflated label drawn to a bitmap. The course sits at zIndex 1,
		// so it draws above the user's marker where they overlap.
		map.addOverlay(new MarkerOptions().position(me).icon(BitmapDescriptorFactory.fromBitmap(BitMapUtils
				.getBitmapFromView(label("我的位置")))).zIndex(0));
		map.addOverlay(new MarkerOptions().position(target).icon(BitmapDescriptorFactory.fromBitmap(BitMapUtils
				.getBitmapFromView(label(course.coursename)))).zIndex(1));
	}

	private View label(String text) {
		// Inflated without a parent because the view is only rendered to a bitmap, never attached.
		View view = getLayoutInflater().inflate(R.layout.course_map_item, null);
		((TextView) view.findViewById(R.id.txtCourseName)).setText(text);
		return view;
	}

	@Override
	protected void onPause() {
		// mapView is null when onCreate closed early for lack of a course.
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}
}
