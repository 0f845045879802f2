/*
 * Shows CATEGORY names in a grid. It builds cells with MarketGridViewBarndAdapter.cell so they
 * match the brand grid.
 */
package com.quabetix.aigolf.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabetix.aigolf.activity.course.events.adapter.ArrayListAdapter;
import com.quabetix.aigolf.protocol.CATEGORY;

/**
 * The market's category grid: one cell a category name.
 */
public class MarketGridViewCateGoryAdapter extends ArrayListAdapter<CATEGORY> {

	public MarketGridViewCateGoryAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// cell is package-private, so only adapters in this package can share it.
		return MarketGridViewBarndAdapter.cell(mActivity, convertView, mList.get(position).name);
	}
}
