/*
 * Backs a four-group expandable city picker: cities the user has viewed, hot cities, domestic
 * provinces and international provinces. The constructor fills all four lists once. It reads
 * viewed cities from the "watchedcity" preference and splits the model's provinces by their
 * international flag. It then sorts the provinces by course count and attaches each city to its
 * province by province_id. Groups 0 and 1 show one text row per city, while each row in groups 2
 * and 3 holds a nested ExpandableListView whose adapter is built once per province name and
 * cached; row backgrounds and cut lines depend on the row's place in its group.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.external.activeandroid.util.Log;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.model.AddressModel;
import com.quabetix.aigolf.protocol.CITY;
import com.quabetix.aigolf.protocol.PROVINCE;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseSearchProvinceAdapter extends BaseExpandableListAdapter  implements
		SectionIndexer {
	private static String TAG="CourseSearchProvinceAdapter";
	Context mContext;
	/**
	 * Rows of group 0, read from preferences in getWatchedCities; when nothing is stored it holds
	 * one placeholder city.
	 */
	private ArrayList<CITY> watchedCities = new ArrayList<CITY>();
    /**
     * Rows of group 1; index 0 is always the current-location entry added first in the
     * constructor, followed by the model's hot cities.
     */
    private ArrayList<CITY> hotCities = new ArrayList<CITY>();
    /**
     * Rows of group 2: each non-international province paired with its own cities, sorted by
     * ascending course_sum.
     */
    private ArrayList<Pair<PROVINCE, ArrayList<CITY>>> civilProvinces = new ArrayList<Pair<PROVINCE, ArrayList<CITY>>>();
    private ArrayList<Pair<PROVINCE, ArrayList<CITY>>> internationalProvinces = new ArrayList<Pair<PROVINCE, ArrayList<CITY>>>();
    /**
     * Nested adapters for province rows, keyed by province_name, so a province row reuses the same
     * adapter each time it is rebuilt.
     */
    private HashMap<String, CourseSearchCityAdapter> cityAdapterList = new HashMap<String, CourseSearchCityAdapter>();
	/**
	 * Orders provinces by ascending course_sum, e.g. sums 7, 3, 10 sort to 3, 7, 10; equal sums
	 * compare as 0, and Collections.sort is stable, so such provinces keep the model's order.
	 */
	private class ProvinceComparator implements
	Comparator<Pair<PROVINCE, ArrayList<CITY>>> {
		@Override
		public int compare(Pair<PROVINCE, ArrayList<CITY>> lhs,
				Pair<PROVINCE, ArrayList<CITY>> rhs) {
			if (lhs.first.course_sum < rhs.first.course_sum)
				return -1;
			else if (lhs.first.course_sum > rhs.first.course_sum)
				return 1;
			return 0;
		}
	};

	public CourseSearchProvinceAdapter(Context c, AddressModel dataModel) {
		mContext = c;
		 // shared must be set here, before getWatchedCities on the next call reads from it.
		 shared = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE); 
		 editor = shared.edit();
		
		getWatchedCities();
		
		// 添加当前城市
		CITY curCity = new CITY();
		// A pseudo-city labelled as the current location, whose coordinates are read from
		// LocationUtil once, at construction.
		curCity.city_name ="当前位置";
		curCity.longitude=LocationUtil.longitude;
		curCity.latitude=LocationUtil.latitude;
		hotCities.add(curCity);
		// parse city list and province list.
		for (int j = 0; j < dataModel.cityList.size(); j++) {
			CITY city = dataModel.cityList.get(j);
			// Hot cities keep the model's order and follow the current-location entry.
			if (city.is_hot_city) {
				hotCities.add(city);
			}
		}
		// Each province first gets an empty city list; because the pair holds that list object,
		// cities added after sorting still land with the right province.
		for (int i = 0; i < dataModel.provinceList.size(); i++) {
			PROVINCE p = dataModel.provinceList.get(i);
			if (p.international) {
				Pair<PROVINCE, ArrayList<CITY>> internationalProvince = new Pair<PROVINCE, ArrayList<CITY>>(
						p, new ArrayList<CITY>());
				internationalProvinces.add(internationalProvince);
			} else {
				Pair<PROVINCE, ArrayList<CITY>> citiesInProvince = new Pair<PROVINCE, ArrayList<CITY>>(
						p, new ArrayList<CITY>());
				civilProvinces.add(citiesInProvince);
			}
		}
		Collections.sort(internationalProvinces, new ProvinceComparator());
		Collections.sort(civilProvinces, new ProvinceComparator());
		// Matches every city against every province by province_id, so a city whose province_id
		// matches no province appears in no province row; the work grows with provinces times
		// cities.
		for (int i = 0; i < dataModel.provinceList.size(); i++) {
			PROVINCE p = dataModel.provinceList.get(i);

			for (int j = 0; j < dataModel.cityList.size(); j++) {
				CITY c1 = dataModel.cityList.get(j);
				if (c1.province_id == p.province_id) {
					if (p.international)
						addToInternationl(p, c1);
					else
						addToCivil(p, c1);
				}
			}
		}
	}
	
	public CourseSearchProvinceAdapter(Context c, ArrayList dataList) {
	
	}


	/**
	 * Groups 0 and 1 use plain city rows (type 0) and groups 2 and 3 use province rows with nested
	 * lists (type 1), matching the two types reported by getChildTypeCount.
	 */
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		if (groupPosition == 0 || groupPosition == 1)
			return 0;

		return 1;
	}

	@Override
	public int getChildTypeCount() {
		return 2;
	}

	/**
	 * Returns a CITY for groups 0 and 1 and a Pair of province and its cities for groups 2 and 3;
	 * getCityAdapter casts to that Pair.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object o = null;
		if (groupPosition == 0) {
			o = watchedCities.get(childPosition);
		} else if (groupPosition == 1) {
			o = hotCities.get(childPosition);
		} else if (groupPosition == 2) {
			Pair<PROVINCE, ArrayList<CITY>> pair = civilProvinces
					.get(childPosition);
			Log.i(TAG, "groupPosition"+groupPosition+"childPosition"+childPosition+"is"+pair.first.province_name);
			o=pair;
		} else if (groupPosition == 3) {
			Pair<PROVINCE, ArrayList<CITY>> pair = internationalProvinces
					.get(childPosition);
			o = pair;
		}
		Log.i(TAG, "getChild"+o.toString()+"grouppos"+groupPosition+" childPos"+childPosition);
		return o;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Type-0 rows show the child's city_name, or its toString() if it is not a CITY; type-1 rows
	 * get a province layout whose nested list uses the cached adapter for that province.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		final int childType = getChildType(groupPosition, childPosition);
		int groupviewbkgtype=0;
		
		// Background type 3 marks an only child, 0 the first row, 2 the last and 1 any middle row;
		// e.g. a group of three rows gets 0, 1, 2 in order.
		if(getChildrenCount(groupPosition)==1)
		{
			groupviewbkgtype=3;
		}else if(getChildrenCount(groupPosition)>1)
		{
			if(childPosition==0)
			{
				groupviewbkgtype=0;
			}else if(childPosition==getChildrenCount(groupPosition)-1)
			{
				groupviewbkgtype=2;
			}else
			{
				groupviewbkgtype=1;
			}
		}
		
		if (convertView == null) {
			 if(childType == 0) 
			 {
				convertView=getCityItemView(mContext,groupviewbkgtype);
             if (getChild(groupPosition, childPosition) instanceof CITY)
             {
            	 ((TextView)convertView.findViewById(R.id.cityitem)).setText(((CITY)(getChild(groupPosition, childPosition))).city_name);
			 }else
			 {
				 ((TextView)convertView.findViewById(R.id.cityitem)).setText(getChild(groupPosition, childPosition).toString());
			 }

			 }else
			 {
				 View listitemview=getProvinceListItemView(mContext,groupviewbkgtype);
				 convertView=  listitemview;
				 ((ExpandableListView)listitemview.findViewById(R.id.provincecitylist)).setAdapter(getCityAdapter(groupPosition,childPosition,groupviewbkgtype));
			 }
		}else
		{
			 // A recycled row keeps the background and cut line of its old position, and a province
			 // row its old cities, so the row is built again for this one.
			 convertView = getChildView(groupPosition, childPosition, isLastChild, null, parent);
		}
		return convertView;
		
	
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		if (groupPosition == 0) {
			count = watchedCities.size();
		} else if (groupPosition == 1) {
			count = hotCities.size();
		} else if (groupPosition == 2) {
			count = civilProvinces.size();
		} else if (groupPosition == 3) {
			count = internationalProvinces.size();
		}
		return count;
	}

	/**
	 * Returns the whole backing list of the group rather than a single item.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		Object o = null;
		if (groupPosition == 0) {
			o = watchedCities;
		} else if (groupPosition == 1) {
			o = hotCities;
		} else if (groupPosition == 2) {
			o = civilProvinces;
		} else if (groupPosition == 3) {
			o = internationalProvinces;
		}
		return o;
	}

	/**
	 * Fixed at four groups, matching the position checks above; any other position gets no
	 * children and a null group.
	 */
	@Override
	public int getGroupCount() {
		return 4;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		String groupText = "";
		// Labels for groups 0 to 3: viewed cities, hot cities, domestic city list, international
		// city list.
		if (groupPosition == 0) {
			groupText = "我看过的城市";
		} else if (groupPosition == 1) {
			groupText = "热门城市";
		} else if (groupPosition == 2) {
			groupText = "国内城市列表";
		} else if (groupPosition == 3) {
			groupText = "国际城市列表";
		}

		View cityCommonView = convertView;
		 // A given header view is reused, with only its label and bold style set again.
		 if(cityCommonView == null) {
			 cityCommonView = ((LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE))
	                    .inflate(R.layout.course_search_city_province_group, null);
		 }
		 TextView txview = (TextView) cityCommonView.findViewById(R.id.provinceheader);
		 txview.setTypeface(null, Typeface.BOLD);
		 txview.setText(groupText);
		  return cityCommonView;
	}

	/**
	 * Ids are plain positions (see getGroupId and getChildId), so they are not stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	public class CellHolder {
        private ExpandableListView citynameListView;
        private TextView cityname;
        private int position;
    }

	protected CellHolder createCellHolder(View cellView) {
		return new CellHolder();
	}
	
	// load the cities the user has viewed
	private void getWatchedCities()
	{

		
		// Entries are JSON city objects joined by the "!@!" separator, newest first as
		// addWatchedCity writes them.
		String watchedcity=shared.getString("watchedcity", "");
		String[] watchedcities=watchedcity.split("!@!");
		
		// With nothing stored, split returns one empty string; it is replaced by a placeholder
		// city with id -1 and a "no record yet" name, so the group still shows a row.
		if(watchedcities.length==1&&watchedcities[0].length()==0){
			watchedcities[0]="{\"city_id\": -1,"+
		    "\"city_name\": \"暂无记录\","+
		    "\"is_hot_city\": false,"+
		    "\"first_letter\": \"\","+
		    "\"pinyin\": \"\","+
		    "\"simple_pin\": \"\","+
		    "\"latitude\": 0,"+
		    "\"longitude\": 0,"+
		    "\"province_id\": -1"+
		"}";	
		}
		for(int i=0;i<watchedcities.length;i++)
		{
			// An entry that is not valid JSON is skipped after its stack trace is printed; the
			// remaining entries are still added.
			try {
				watchedCities.add(CITY.fromJson(new JSONObject(watchedcities[i])));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds the city to every international pair whose province has p's id, since the loop does not
	 * stop at the first match.
	 */
	private void addToInternationl(PROVINCE p, CITY c) {
		Pair<PROVINCE, ArrayList<CITY>> provincePair = null;
		for (int i = 0; i < internationalProvinces.size(); i++) {
			provincePair = internationalProvinces.get(i);
			if (provincePair.first.province_id == p.province_id) {
				provincePair.second.add(c);
			}
		}
	}

	/**
	 * Same as addToInternationl, for the domestic list.
	 */
	private void addToCivil(PROVINCE p, CITY c) {
		Pair<PROVINCE, ArrayList<CITY>> provincePair = null;
		for (int i = 0; i < civilProvinces.size(); i++) {
			provincePair = civilProvinces.get(i);
			if (provincePair.first.province_id == p.province_id) {
				provincePair.second.add(c);
			}
		}
	}

	//province item
	private View getProvinceListItemView(Context context,int groupviewbkgtype)
	{

	    View view = ((LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.course_search_city_province_item, null);
	    
	    View provinceitemcutlineview=view.findViewById(R.id.provincegroupcutline);
		 // The cut line is hidden for an only or first row (types 3 and 0) and shown for last and
		 // middle rows (types 2 and 1).
		 if(groupviewbkgtype==3)
		 {
			 provinceitemcutlineview.setVisibility(View.GONE);
		 }else if(groupviewbkgtype==0)
		 {
			 provinceitemcutlineview.setVisibility(View.GONE);
		 }else if(groupviewbkgtype==2)
		 {
			 provinceitemcutlineview.setVisibility(View.VISIBLE);
		 }else
		 {	 
			 provinceitemcutlineview.setVisibility(View.VISIBLE);	
		 }
	    
		return view;
		
		
	}
	private View getCityItemView(Context context,int groupviewbkgtype)
	{

	    View view = ((LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.course_search_city_city_item, null);
	    TextView cityitemtxt=(TextView)view.findViewById(R.id.cityitem);
	    View cityitemcutlineview=view.findViewById(R.id.cityitemcutlinetop);
		 // Each position type gets its own background drawable; as in province rows, the top cut
		 // line shows only on last and middle rows.
		 if(groupviewbkgtype==3)
		 {
			 cityitemtxt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.body_cont_bg));
			 cityitemcutlineview.setVisibility(View.GONE);
		 }else if(groupviewbkgtype==0)
		 {
			 cityitemcutlineview.setVisibility(View.GONE);
			 cityitemtxt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.body_cont_bgt));
		 }else if(groupviewbkgtype==2)
		 {
			 cityitemcutlineview.setVisibility(View.VISIBLE);
			 cityitemtxt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.body_cont_bgb));

		 }else
		 {	 
			 cityitemtxt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.body_cont_bgm));
			 cityitemcutlineview.setVisibility(View.VISIBLE);	
		 }
	    
		return view;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	/**
	 * Opened in the constructor on the "userInfo" preferences; getWatchedCities reads the
	 * "watchedcity" key and addWatchedCity writes it.
	 */
	SharedPreferences shared;
	SharedPreferences.Editor editor;
	private void addWatchedCity(String city)
	{
		boolean ishad=false;
		
			String watchedcity=shared.getString("watchedcity", "");
			String[] watchedcities=watchedcity.split("!@!");
			
			if(watchedcities!=null)
			for(int i=0;i<watchedcities.length;i++)
				try {
					// city must be a JSON city object; a stored entry counts as a duplicate when
					// its city_id equals the new one's, and unparsable entries are skipped.
					if(CITY.fromJson(new JSONObject(watchedcities[i])).city_id==CITY.fromJson(new JSONObject(city)).city_id)
					{
						ishad=true;
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		if(!ishad)
		
		{
			// A new city goes in front: stored "A" plus new "B" gives "B!@!A"; with nothing stored
			// it gives "B!@!", and split drops the trailing empty piece, so it reads back as one
			// entry.
			city+="!@!";
			city+=watchedcity;    
		}
		else
		{
			// already in the list: keep the stored cities unchanged
			city=watchedcity;
		}

		editor.putString("watchedcity", city);
		// commit writes synchronously; its result is not checked.
		editor.commit();
		
	}
	
	private CourseSearchCityAdapter getCityAdapter(final int groupPosition,final int childPosition,final int groupviewbkgtype)
	{

			// The cast holds only for groups 2 and 3, whose children are province pairs;
			// getChildView calls this only for those type-1 rows.
			Pair<PROVINCE, ArrayList<CITY>> pair=(Pair<PROVINCE, ArrayList<CITY>>)getChild(groupPosition, childPosition);
			// Cached by province_name, so an adapter keeps the background type it was first built
			// with, and provinces sharing a name share one adapter.
			if(cityAdapterList.get(pair.first.province_name)==null)
			{
				 CourseSearchCityAdapter	cityAdapter = new CourseSearchCityAdapter(mContext,pair,groupviewbkgtype);	
				 cityAdapterList.put(pair.first.province_name, cityAdapter);
			}

		return cityAdapterList.get(pair.first.province_name);
	
		
	}
}
