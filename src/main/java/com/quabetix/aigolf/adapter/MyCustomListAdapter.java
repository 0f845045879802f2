/*
 * Shows a caller-supplied list of MYPRIVATECUSTOM entries in mycustomlist_item rows: the course
 * name, the party size with a fixed suffix, and the start date. The adapter keeps the caller's
 * list reference rather than a copy. getCount and getView therefore read whatever that same list
 * holds at the time they are called.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quabetix.aigolf.R;
import com.quabetix.aigolf.protocol.privatecustom.MYPRIVATECUSTOM;

import java.util.ArrayList;

public class MyCustomListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	Context context;
	ArrayList<MYPRIVATECUSTOM> list;
	public MyCustomListAdapter(Context context,ArrayList<MYPRIVATECUSTOM> mycustomList) {
		mInflater = LayoutInflater.from(context);
		list = mycustomList;
		this.context = context;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the tagged ViewHolder when convertView is given, then reads the entry at position for
	 * each of the three fields. num is joined to a fixed suffix, so a num of 4 shows as 4 followed
	 * by that suffix.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mycustomlist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mycustom_CourseName = (TextView) convertView.findViewById(R.id.mycustom_course);
			viewHolder.mycustom_Number =  (TextView) convertView.findViewById(R.id.mycustom_number);
			viewHolder.mycustom_PlayTime =  (TextView) convertView.findViewById(R.id.mycustom_data);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mycustom_CourseName.setText(list.get(position).course_name);
		viewHolder.mycustom_Number.setText(list.get(position).num+"人");
		viewHolder.mycustom_PlayTime.setText(list.get(position).start_date);
		return convertView;
	}

	private class ViewHolder {
		TextView mycustom_CourseName;
		TextView mycustom_Number;
		Button mycustom_Again;
		TextView mycustom_PlayTime;
	}
}
