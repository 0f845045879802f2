/*
 * Expandable list adapter for a single province. It has one group header that shows the province
 * name and its course count, and one child row per city. The Pair supplies both parts: first
 * drives the header and second supplies the children, so every count and lookup reads from it. The
 * header's arrow follows the expanded state the list view passes in. Its background comes from
 * groupbackgroundtype, set at construction. A separate isExpanded flag holds only what setExpanded
 * stored.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.util.Log;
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

public class CourseSearchCityAdapter extends BaseExpandableListAdapter {
    Context mContext;
    /**
     * first is the province for the header; second is the city list shown as children.
     */
    public Pair<PROVINCE, ArrayList<CITY>> cities;
    private boolean isExpanded;
    /**
     * 0 selects the top background, 2 the bottom one, and any other value the middle one.
     */
    int groupbackgroundtype = 0;

    public CourseSearchCityAdapter(Context c, Pair<PROVINCE, ArrayList<CITY>> dataList, int groupviewbkgtype) {
        this.mContext = c;
        this.cities = dataList;
        groupbackgroundtype = groupviewbkgtype;
    }

    public CourseSearchCityAdapter(Context c, ArrayList data, int groupviewbkgtype) {
        this.mContext = c;
        groupbackgroundtype = groupviewbkgtype;
    }

    /**
     * Returns only the value last passed to setExpanded, not the list view's own expansion state.
     */
    public boolean isExpanded() {
        Log.i("CourseSearchCityAdapter", "get" + cities.first.province_name + isExpanded);
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        Log.i("CourseSearchCityAdapter", "set" + cities.first.province_name + isExpanded);
        this.isExpanded = isExpanded;
    }

    public int getChildType(int groupPosition, int childPosition) {
        return 0;
    }

    public int getChildTypeCount() {
        return 1;
    }

    public Object getChild(int groupPosition, int childPosition) {
        // groupPosition is ignored, since there is only one group.
        return cities.second.get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // The child id is its position, matching hasStableIds returning false.
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        int type = getChildType(groupPosition, childPosition);
        // Both branches set the city name: a new row is inflated first, while a reused row is only
        // rebound.
        if (convertView == null) {
            convertView = getCityItemView(mContext);
            TextView textView = (TextView) convertView
                    .findViewById(R.id.cityitem);
            CITY city = (CITY) this.getChild(groupPosition, childPosition);
            textView.setText(city.city_name);
        } else {
            TextView textView = (TextView) convertView
                    .findViewById(R.id.cityitem);
            CITY city = (CITY) this.getChild(groupPosition, childPosition);
            textView.setText(city.city_name);
        }
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return cities.second.size();
    }

    public Object getGroup(int groupPosition) {
        // Returns the whole city list, not the province.
        return cities.second;
    }

    public int getGroupCount() {
        // Fixed at one group, whatever the data holds.
        return 1;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String str = "";
        PROVINCE group = cities.first;
        // For example, a province with course_sum 12 gives "Name(12)".
        str = group.province_name + "(" + group.course_sum + ")";

        if (convertView == null) {
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.course_search_city_group, null);
        }
        TextView textView = (TextView) convertView
                .findViewById(R.id.cityheader);
        textView.setText(str);
        ((ImageView) convertView.findViewById(R.id.iconheader))
                .setImageResource(isExpanded ? R.drawable.expand_down
                        : R.drawable.expand_left);
        // For example, groupbackgroundtype 1 falls through to the middle background body_cont_bgm.
        if (groupbackgroundtype == 0) {
            textView.setBackgroundResource(R.drawable.body_cont_bgt);
        } else if (groupbackgroundtype == 2) {//放在最后一个
            textView.setBackgroundResource(R.drawable.body_cont_bgb);
        } else {
            textView.setBackgroundResource(R.drawable.body_cont_bgm);
        }
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    protected CellHolder createCellHolder(View cellView) {
        return new CellHolder();
    }

    private View getCityItemView(Context context) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                R.layout.course_search_city_city_item, null);
        // This adapter shows the top cut line on every city row.
        view.findViewById(R.id.cityitemcutlinetop).setVisibility(View.VISIBLE);
        return view;
    }

    public class CellHolder {
        private TextView cityname;
    }

}
