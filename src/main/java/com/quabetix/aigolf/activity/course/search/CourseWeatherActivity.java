/*
 * Shows a weather forecast list for a city passed in the "cityname" extra. A fixed city name is
 * used if that extra is missing or empty. onCreate stretches the window to full width, turns off
 * both pull gestures on the list and asks CourseWeatherModel for the weather. OnMessageResponse
 * then binds an adapter over the model's weatherinfos list.
 */
package com.quabetix.aigolf.activity.course.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.course.CourseWeatherModel;
import com.quabetix.aigolf.protocol.course.WEATHERINFO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseWeatherActivity extends BaseActivity implements BusinessResponse {

	CourseWeatherListAdapter adapter = null;
	MyListView listView;
	CourseWeatherModel dataModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_weather_activity);

		// Sets the window width to MATCH_PARENT so the content spans the whole screen width.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);

		listView = (MyListView) findViewById(R.id.weather_listview);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);

		dataModel = new CourseWeatherModel(this);
		dataModel.addResponseListener(this);

		String citynameString = getIntent().getStringExtra("cityname");
		// Covers both a missing extra (null) and an empty string.
		if (citynameString == null || citynameString.length() == 0) {
			citynameString = "深圳";
		}

		dataModel.getWeather(citynameString);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.WEATHER)) {

			// Built once, on the first weather response, over the model's list itself. On later
			// responses the same adapter is set again, so the rows are rebuilt from whatever that
			// list holds then.
			if (adapter == null) {
				adapter = new CourseWeatherListAdapter(this, dataModel.weatherinfos);
			}

			listView.setAdapter(adapter);
		}
	}

	class CourseWeatherListAdapter extends BaseAdapter {

		public ArrayList<WEATHERINFO> courseweatherlist = new ArrayList<WEATHERINFO>();
		Context mContext;

		public CourseWeatherListAdapter(Context context, ArrayList<WEATHERINFO> courseweatherlist) {
			mContext = context;
			// Keeps the caller's list reference, so the empty list from the field initialiser is
			// discarded and the rows follow the model's list.
			this.courseweatherlist = courseweatherlist;
		}

		@Override
		public int getCount() {
			return courseweatherlist.size();
		}

		@Override
		public Object getItem(int position) {
			return courseweatherlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its old texts and colours until the lines below overwrite them.
			if (convertView == null) {
				convertView = getConvertView();
			}

			WEATHERINFO weatherinfo = ((WEATHERINFO) getItem(position));

			((TextView) convertView.findViewById(R.id.txtDate)).setText(weatherinfo.date);
			((TextView) convertView.findViewById(R.id.txtTemp)).setText(weatherinfo.temp);
			((TextView) convertView.findViewById(R.id.txtWeather)).setText(weatherinfo.weather + "," + weatherinfo.wind);
			((WebImageView) convertView.findViewById(R.id.imgWeather)).setImageWithURL(mContext, weatherinfo.dayPicture, R.drawable.default_image);

			// The first row is drawn in opaque green, 0xFF006838 in ARGB; the others, a recycled first
			// row too, in the cell's own colours.
			if (position == 0) {
				((TextView) convertView.findViewById(R.id.txtDate)).setTextColor(0xFF006838);
				((TextView) convertView.findViewById(R.id.txtTemp)).setTextColor(0xFF006838);
				((TextView) convertView.findViewById(R.id.txtWeather)).setTextColor(0xFF006838);
			} else {
				((TextView) convertView.findViewById(R.id.txtDate)).setTextColor(0xFF333333);
				((TextView) convertView.findViewById(R.id.txtTemp)).setTextColor(0xFF333333);
				((TextView) convertView.findViewById(R.id.txtWeather)).setTextColor(0xFF555555);
			}
			return convertView;
		}

		private View getConvertView() {
			// Inflated with no parent, so the cell layout's root layout parameters are not
			// applied.
			return LayoutInflater.from(mContext).inflate(R.layout.course_weather_cell, null);
		}

	}

}
