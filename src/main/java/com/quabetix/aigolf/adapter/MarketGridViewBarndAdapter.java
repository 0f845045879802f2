/*
 * Shows BRAND names in a grid through cell. The category grid uses the same helper, so both grids
 * get identical cells.
 */
package com.quabetix.aigolf.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.events.adapter.ArrayListAdapter;
import com.quabetix.aigolf.protocol.BRAND;

/**
 * The market's brand grid: one cell a brand name.
 */
public class MarketGridViewBarndAdapter extends ArrayListAdapter<BRAND> {

	public MarketGridViewBarndAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cell shows only the brand_name of the item at this position.
		return cell(mActivity, convertView, mList.get(position).brand_name);
	}

	/** A grid cell with one name, the market's grids share it. */
	static TextView cell(Activity activity, View convertView, String name) {
		// A recycled view is reused only if it is a TextView. Every property is set again on each
		// call, so cells look the same whichever grid they last served. Padding is 8 pixels at the
		// sides and 24 above and below.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		view.setText(name);
		view.setGravity(Gravity.CENTER);
		view.setPadding(8, 24, 8, 24);
		view.setBackgroundColor(activity.getResources().getColor(R.color.white));
		view.setTextColor(activity.getResources().getColor(R.color.market_text));
		return view;
	}
}
