/*
 * Shows SHARECONTENTCATEGORY names as text cells. The cell at selectedIndex gets the title-bar
 * colour with white text; the others are white with the market text colour.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.aigolf.R;
import com.quabetix.aigolf.protocol.share.SHARECONTENTCATEGORY;

import java.util.ArrayList;

/**
 * Article categories as a row of names; the selected one is highlighted.
 */
public class ShareCategoryAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<SHARECONTENTCATEGORY> categories;
	/**
	 * Starts at 0, so the first category shows as selected until setSelectedIndex is called. This
	 * index is the plain data position, with no offset.
	 */
	private int selectedIndex;

	public ShareCategoryAdapter(Context context, ArrayList<SHARECONTENTCATEGORY> categories) {
		mContext = context;
		this.categories = categories;
	}

	/**
	 * Only stores the index, so notifyDataSetChanged is needed to repaint.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the categoryid, so click listeners receive that id instead of the
		// position.
		return categories.get(position).categoryid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Background and text colour are set on every call, so a recycled cell that was
		// highlighted loses the highlight.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		view.setText(categories.get(position).categoryname);
		view.setGravity(Gravity.CENTER);
		view.setPadding(30, 20, 30, 20);
		boolean selected = position == selectedIndex;
		view.setBackgroundColor(mContext.getResources().getColor(selected ? R.color.title_bar : R.color.white));
		view.setTextColor(mContext.getResources().getColor(selected ? R.color.white : R.color.market_text));
		return view;
	}
}
