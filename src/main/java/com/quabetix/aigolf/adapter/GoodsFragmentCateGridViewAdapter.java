/*
 * Turns a list of CATEGORY into plain, centred TextViews for a grid.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.aigolf.R;
import com.quabetix.aigolf.protocol.CATEGORY;

import java.util.ArrayList;
import java.util.List;

/**
 * Category grid of the old goods home: one cell a category name. A tap is handled by the grid's
 * owner (GoodsFragmentListItem).
 */
public class GoodsFragmentCateGridViewAdapter extends BaseAdapter {
	public List<CATEGORY> data;
	private Context mContext;

	public GoodsFragmentCateGridViewAdapter(Context context, ArrayList<CATEGORY> dataList) {
		mContext = context;
		// The caller's list object itself is kept, so changes to it show up after
		// notifyDataSetChanged.
		data = dataList;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the category's id, so an item-click listener receives that id rather than
		// the position.
		return data.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any recycled TextView is reused, and text, gravity, padding and colour are set on every
		// call, so the cell looks the same either way. Padding is in pixels: 8 at the sides and 24
		// above and below.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		view.setText(data.get(position).name);
		view.setGravity(Gravity.CENTER);
		view.setPadding(8, 24, 8, 24);
		view.setTextColor(mContext.getResources().getColor(R.color.market_text));
		return view;
	}
}
