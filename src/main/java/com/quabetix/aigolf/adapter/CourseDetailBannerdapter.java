/*
 * Gives the banner list a data set that is always empty.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The adapter of the course detail's banner list: the list shows only its banner header, so it
 * has no rows of its own.
 */
public class CourseDetailBannerdapter extends BaseAdapter {

	/**
	 * The context is accepted but not kept.
	 */
	public CourseDetailBannerdapter(Context context) {
	}

	@Override
	public int getCount() {
		// With a count of 0 the list never asks for a row, so getItem and getView are not reached
		// through it.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
