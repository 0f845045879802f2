/*
 * Flat list adapter that shows one row per CITY with its name. It uses the same row layout as the
 * expandable city adapter, but the top cut line is hidden. Item ids come from city_id, and each
 * bound row logs its height.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.external.activeandroid.util.Log;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.protocol.CITY;

import java.util.ArrayList;

public class CourseSearchCityAdapterNew extends BaseAdapter {
    Context mContext;
    /**
     * Read on every getCount and getItem call, so changes to it show after the list is refreshed.
     */
    public ArrayList<CITY> cities;

    public CourseSearchCityAdapterNew(Context c, ArrayList dataList) {
        // The list is kept by reference, and the raw ArrayList is assigned without a type check.
        this.cities = dataList;
        this.mContext = c;
    }

    @Override
    public int getViewTypeCount() {
        // Keeps BaseAdapter's default of a single view type.
        return super.getViewTypeCount();
    }

    protected CellHolder createCellHolder(View cellView) {
        return new CellHolder();
    }

    private View getCityItemView(Context context) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                R.layout.course_search_city_city_item, null);
        // The top cut line is hidden here, unlike in CourseSearchCityAdapter.
        view.findViewById(R.id.cityitemcutlinetop).setVisibility(View.GONE);
        return view;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id follows the city rather than the row position.
        return cities.get(position).city_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both branches set the name; only a null convertView inflates a new row.
        if (convertView == null) {
            convertView = getCityItemView(mContext);
            TextView textView = (TextView) convertView
                    .findViewById(R.id.cityitem);
            CITY city = (CITY) this.getItem(position);
            textView.setText(city.city_name);
        } else {
            TextView textView = (TextView) convertView
                    .findViewById(R.id.cityitem);
            CITY city = (CITY) this.getItem(position);
            textView.setText(city.city_name);
        }
        // A freshly inflated row has not been laid out yet, so its logged height can be 0.
        Log.i("CourseSearchCityActivityNew", "cityitem height = " + convertView.getHeight());
        return convertView;
    }

    public class CellHolder {
        private TextView cityname;
    }

}
