/*
 * Hands a fixed list of ready-made views to a ViewPager. Each page's key object is the view
 * itself, and pages are added to or removed from the pager's container when it asks.
 */
package com.quabetix.aigolf.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of a ViewPager, one view a page, from mListViews. After the list changes,
 * notifyDataSetChanged makes the pager build every page again.
 */
public class Bee_PageAdapter extends PagerAdapter {
	public ArrayList<View> mListViews;

	public Bee_PageAdapter(ArrayList<View> listViews) {
		mListViews = listViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		// A view can have only one parent, and adding a view that is still attached elsewhere
		// throws, so it is detached first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes notifyDataSetChanged rebuild all pages instead of
		// keeping the old ones.
		return POSITION_NONE;
	}
}
