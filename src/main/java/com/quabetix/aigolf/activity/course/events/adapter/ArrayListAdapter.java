/*
 * Base list adapter holding its rows in mList. setList swaps the list and notifies the view,
 * getItem reads by position, and the item id is the position itself.
 */
package com.quabetix.aigolf.activity.course.events.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over mList; a subclass makes each row in getView.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
	protected Activity mActivity;
	protected ArrayList<T> mList = new ArrayList<T>();

	public ArrayListAdapter(Activity context) {
		mActivity = context;
	}

	public void setList(ArrayList<T> list) {
		// null becomes an empty list so getCount never fails. A non-null list is kept by
		// reference, so later changes to it show only after another notifyDataSetChanged.
		mList = list == null ? new ArrayList<T>() : list;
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
}
