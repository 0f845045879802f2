/*
 * Adapts a list of province/city pairs to an expandable list where each group is one province and
 * its children are that province's cities. Group headers show the province name with its course
 * count and an arrow that follows the expanded state passed in by the list. Child rows show the
 * city name, and recycled rows are reused.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.aigolf.R;
import com.quabetix.aigolf.protocol.CITY;
import com.quabetix.aigolf.protocol.PROVINCE;

import java.util.ArrayList;

public class CourseSearchProvinceAdapterNew extends BaseExpandableListAdapter {
	Context mContext;
	/**
	 * Read directly by every method; the list passed to the constructor is kept by reference, not
	 * copied.
	 */
	public ArrayList<Pair<PROVINCE, ArrayList<CITY>>> cities;

	int groupbackgroundtype=0;

	public CourseSearchProvinceAdapterNew(Context c,
			ArrayList<Pair<PROVINCE, ArrayList<CITY>>> cities,int groupviewbkgtype) {
		mContext = c;
		this.cities = cities;
		groupbackgroundtype=groupviewbkgtype;
	}

	/**
	 * Only got and set here; getGroupView uses its own isExpanded parameter, which shadows this
	 * field.
	 */
	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getChildTypeCount() {
		return 1;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Positions index the province first, then a city within that province's list.
		return cities.get(groupPosition).second.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final int childType = getChildType(groupPosition, childPosition);

		if (convertView == null) {

			convertView = getCityItemView(mContext);

			TextView textView = (TextView) convertView
					.findViewById(R.id.cityitem);
			textView
					.setText(((CITY) (getChild(groupPosition, childPosition))).city_name);

		} else {

				// A recycled row is kept as is and only its text changes, since every row is built
				// the same way with the cut line hidden.
				TextView textView = (TextView) convertView
						.findViewById(R.id.cityitem);
				textView
						.setText(((CITY) (getChild(groupPosition, childPosition))).city_name);
				

		}
		return convertView;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return cities.get(groupPosition).second.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the province's city list, not the pair.
		return cities.get(groupPosition).second;
	}

	@Override
	public int getGroupCount() {
		return cities.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public class CellHolder {
		private TextView cityname;
	}
	private boolean isExpanded;

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// The header reads e.g. "Name(12)" for a province with course_sum 12.
		String groupText =cities.get(groupPosition).first.province_name+"("+cities.get(groupPosition).first.course_sum+")" ;

		View cityCommonView = convertView;
		if (cityCommonView == null) {
			cityCommonView = ((LayoutInflater) mContext
					.getSystemService(mContext.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.course_search_city_group, null);
		}
		TextView textView = (TextView) cityCommonView
				.findViewById(R.id.cityheader);
		textView.setText(groupText);
		ImageView iconheader = (ImageView) cityCommonView
				.findViewById(R.id.iconheader);

		// Uses the isExpanded parameter from the list, not the field, so setExpanded does not
		// change the arrow.
		iconheader
				.setImageResource(isExpanded ? R.drawable.expand_down
						: R.drawable.expand_left);
		if(groupbackgroundtype==0||groupbackgroundtype==2) {}

		return cityCommonView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	protected CellHolder createCellHolder(View cellView) {
		return new CellHolder();
	}

	private View getCityItemView(Context context) {

		View view = ((LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.course_search_city_city_item, null);
		View cityitemcutlineview = view
				.findViewById(R.id.cityitemcutlinetop);
		// The top cut line is always hidden in this adapter's rows.
		cityitemcutlineview.setVisibility(View.GONE);
		return view;
	}

}
