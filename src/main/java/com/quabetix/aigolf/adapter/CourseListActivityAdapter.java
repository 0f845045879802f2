/*
 * Binds the course list. BeeBaseAdapter holds dataList and the inflater; this class supplies the
 * row view and fills it.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quabetix.BeeFramework.adapter.BeeBaseAdapter;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.component.CourseItemCell;
import com.quabetix.aigolf.protocol.course.SIMPLECOURSE;

import java.util.ArrayList;

/**
 * A course row (CourseItemCell) for each SIMPLECOURSE of dataList; an item's id is its index.
 */
public class CourseListActivityAdapter extends BeeBaseAdapter {

	public CourseListActivityAdapter(Context c, ArrayList<SIMPLECOURSE> dataList) {
		super(c, dataList);
	}

	@Override
	protected BeeCellHolder createCellHolder(View cellView) {
		// The holder carries no views, because binding goes through the cell itself.
		return new BeeCellHolder();
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
		((CourseItemCell) cellView).bindData((SIMPLECOURSE) dataList.get(position));
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.course_list_item, null);
	}
}
