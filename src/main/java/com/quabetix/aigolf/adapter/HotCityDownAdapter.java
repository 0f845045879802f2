package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.aigolf.protocol.HOTCITY;

import java.util.ArrayList;

/**
 * Names of the hot cities in the dropdown grid. It keeps the caller's list, so a position here
 * indexes that same list.
 */
public class HotCityDownAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HOTCITY> mList = new ArrayList<HOTCITY>();

	public HotCityDownAdapter(Context context) {
		mContext = context;
	}

	public void setList(ArrayList<HOTCITY> list) {
		mList = list == null ? new ArrayList<HOTCITY>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView name = (TextView) convertView;
		if (name == null) {
			name = new TextView(mContext);
			name.setGravity(Gravity.CENTER);
			name.setPadding(0, 24, 0, 24);
			name.setTextColor(0xFF333333);
		}
		name.setText(mList.get(position).city_name);
		return name;
	}
}
