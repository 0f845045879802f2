/*
 * Fills a dropdown grid with one centred TextView per HOTCITY. It reads the list and activity kept
 * by ArrayListAdapter.
 */
package com.quabetix.aigolf.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabetix.aigolf.activity.course.events.adapter.ArrayListAdapter;
import com.quabetix.aigolf.protocol.HOTCITY;

/**
 * Names of the hot cities in the dropdown grid. It keeps the caller's list, so a position here
 * indexes that same list.
 */
public class HotCityDownAdapter extends ArrayListAdapter<HOTCITY> {

	public HotCityDownAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes every recycled view is a TextView made by this method.
		TextView name = (TextView) convertView;
		// Gravity, padding and colour are set only when a cell is first created. A recycled cell
		// keeps them, and only its text changes.
		if (name == null) {
			name = new TextView(mActivity);
			name.setGravity(Gravity.CENTER);
			name.setPadding(0, 24, 0, 24);
			name.setTextColor(0xFF333333);
		}
		name.setText(mList.get(position).city_name);
		return name;
	}
}
