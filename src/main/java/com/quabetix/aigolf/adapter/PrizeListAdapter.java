/*
 * Shows PRIZEINFO entries from ArrayListAdapter's mList as pirze_list_item rows of prize name and
 * time. Each row is inflated once and its two TextViews are cached in a ViewHolder tag for reuse.
 */
package com.quabetix.aigolf.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.events.adapter.ArrayListAdapter;
import com.quabetix.aigolf.protocol.PRIZEINFO;

public class PrizeListAdapter extends ArrayListAdapter<PRIZEINFO> {

	public PrizeListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.pirze_list_item, null);
			holder.prize_name = (TextView) convertView
					.findViewById(R.id.prize_name);
			holder.prize_time = (TextView) convertView
					.findViewById(R.id.prize_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both fields are set on every call because a recycled row still carries the previous
		// item's text.
		holder.prize_name.setText(mList.get(position).prize_name);
		holder.prize_time.setText(mList.get(position).time);
		return convertView;
	}

	class ViewHolder {
		TextView prize_name;
		TextView prize_time;
	}

}
