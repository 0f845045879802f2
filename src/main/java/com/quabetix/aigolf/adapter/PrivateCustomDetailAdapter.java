/*
 * Drives an expandable list with three fixed groups built from one PrivateCustomDetailModel. Group
 * 0 is a date and price view, group 1 holds the courses as children, and group 2 is an info view.
 * Groups 0 and 2 are custom components that bind themselves from dataModel.customDetail, and group
 * 0 is also given mSelectedDate. Only group 1 has children, one per coursenamearray entry. Tapping
 * a child opens CourseDetailActivity with the matching course id and the selected date.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.search.CourseDetailActivity;
import com.quabetix.aigolf.component.PrivateCustomDatePriceGroup;
import com.quabetix.aigolf.component.PrivateCustomInfoGroup;
import com.quabetix.aigolf.model.privatecustom.PrivateCustomDetailModel;

import java.util.ArrayList;

public class PrivateCustomDetailAdapter extends BaseExpandableListAdapter {

	Context mContext;

	private PrivateCustomDetailModel dataModel;
	/**
	 * Passed to the date and price group and put into each course intent. setmSelectedDate changes
	 * only the field, so the date group shows the new date only after it is bound again.
	 */
	private long mSelectedDate;

	public long getmSelectedDate() {
		return mSelectedDate;
	}

	public void setmSelectedDate(long mSelectedDate) {
		this.mSelectedDate = mSelectedDate;
	}

	public PrivateCustomDetailAdapter(Context c, ArrayList dataList) {

	}

	/**
	 * Stores its arguments as given. dataModel.customDetail must be non-null before any group or
	 * child is bound, because every bind path reads through it.
	 */
	public PrivateCustomDetailAdapter(Context c,
			PrivateCustomDetailModel dataModel, long date) {
		mContext = c;
		this.dataModel = dataModel;
		mSelectedDate = date;

	}

	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public Object getChild(int groupPosition, final int childPosition) {
		Object obj = null;
		// Only group 1 has children; for any other group this returns null.
		if (groupPosition == 1) {
			obj = dataModel.customDetail.coursenamearray.get(childPosition);
		}
		return obj;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// getChildrenCount reports zero children outside group 1, so the binding below runs only
		// for course rows.
		if (groupPosition != 1) {
			return convertView;
		}
		final String groupText = getChild(groupPosition, childPosition)
				.toString();
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.privatecustom_course_item,
					null);
		}

		TextView groupTextView = (TextView) convertView
				.findViewById(R.id.cityheader);
		groupTextView.setText(groupText);

		ImageView titleimg = (ImageView) convertView
				.findViewById(R.id.iconheader);
		titleimg.setImageResource(R.drawable.new_next_black);

		// The intent reads courseidarray at the same index as the name taken from coursenamearray,
		// so the two arrays must line up entry for entry. mSelectedDate is read when the row is
		// tapped, not when it is bound.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						CourseDetailActivity.class);
				intent.putExtra("courseid",
						dataModel.customDetail.courseidarray.get(childPosition));
				intent.putExtra("date", mSelectedDate);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Returning 3, with getGroupType equal to the position, gives each group its own view type.
	 * The list then hands getGroupView only a convertView built for that same group, which keeps
	 * the casts below valid.
	 */
	@Override
	public int getGroupTypeCount() {
		return getGroupCount();
	}

	@Override
	public int getGroupType(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int num = 0;
		if (groupPosition == 1) {
			num = dataModel.customDetail.coursenamearray.size();
		}

		return num;
	}

	@Override
	public Object getGroup(int groupPosition) {

		return null;
	}

	@Override
	public int getGroupCount() {
		// Fixed at three whatever dataModel holds; getGroupType and getGroupView rely on positions
		// 0 to 2.
		return 3;
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		int type = getGroupType(groupPosition);
		switch (type) {
		case 0:
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.privatecustom_date_price_group, null);
			}
			bindCustomPriceGroupData((PrivateCustomDatePriceGroup) convertView);
			break;

		case 1:// 课程
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.privatecustom_course_group, null);
				// Hidden only at inflation. Type 1 views are reused only for group 1, so the GONE
				// state carries over when the view is recycled.
				convertView.setVisibility(View.GONE);
			}
			break;
		case 2:// 信息群
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.privatecustom_info_group, null);
			}
			bindCustomInfoGroupData((PrivateCustomInfoGroup) convertView);
			break;
		default:
			return null;
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	protected CellHolder createCellHolder(View cellView) {
		return new CellHolder();
	}

	/**
	 * Hands the whole customDetail and the selected date to the component, which fills its own
	 * fields.
	 */
	private void bindCustomPriceGroupData(PrivateCustomDatePriceGroup view) {
		view.bindData(dataModel.customDetail, mSelectedDate);
	}

	private void bindCustomInfoGroupData(PrivateCustomInfoGroup view) {
		view.bindData(dataModel.customDetail);
	}

	public class CellHolder {
		public int position;

	}

}
