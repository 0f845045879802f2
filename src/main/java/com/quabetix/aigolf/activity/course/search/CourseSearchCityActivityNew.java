/*
 * Lets the user pick a city for a course search and hands it back as JSON in the "city" result
 * extra. onCreate builds four collapsible sections and a search box, then asks AddressModel for
 * provinces. OnMessageResponse chains the city request and, once cities arrive, refreshAdapterData
 * fills the recent, hot, non-international and international lists from the model. Typing swaps
 * the sections for a prefix-match list over the same cities. Each pick is prepended to a
 * shared-preference history that seeds the recent section next time. Because the lists share one
 * scroll view, their heights are set by hand and adjusted as groups expand or collapse.
 */
package com.quabetix.aigolf.activity.course.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.external.activeandroid.util.Log;
import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyExpandableListView;
import com.quabetix.BeeFramework.view.SideBar;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.Utils.string.StringUtils;
import com.quabetix.aigolf.adapter.CourseSearchCityAdapterNew;
import com.quabetix.aigolf.adapter.CourseSearchProvinceAdapterNew;
import com.quabetix.aigolf.model.AddressModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.protocol.CITY;
import com.quabetix.aigolf.protocol.PROVINCE;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseSearchCityActivityNew extends BaseActivity implements
		BusinessResponse, View.OnClickListener {

	private static final String TAG = "CourseSearchCityActivityNew";
	/**
	 * Base number of history entries read by getWatchedCities; it reads one fewer when the stored
	 * history has no current-location entry.
	 */
	private static final int WATCHEDCITIESNUM = 4;
	private WindowManager mWindowManager;
	private TextView mDialogText;

	ScrollView citylistscrollview;
	TextView watchedcity;
	ListView listViewWatchedCity;
	CourseSearchCityAdapterNew watchedcityadapter;
	TextView hotcity;
	ListView listViewHotCity;
	CourseSearchCityAdapterNew hotcityadapter;
	TextView civilcity;
	MyExpandableListView listViewCivilCity;
	CourseSearchProvinceAdapterNew civilcityadapter;
	TextView foreigncity;
	MyExpandableListView listViewForeignCity;
	CourseSearchProvinceAdapterNew foreigncityadapter;
	AddressModel dataModel;

	EditText etkwd;

	SideBar indexBar;

	private ListView mSearchResultView;
	private SearchResultListAdapater searchResultListAdapater;

	/**
	 * Preferences file "userInfo"; its "watchedcity" key holds city JSON strings joined by the
	 * "!@!" separator, newest first.
	 */
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	/**
	 * Backs the search result list. The TextWatcher fills cities directly and then calls
	 * notifyDataSetChanged.
	 */
	private class SearchResultListAdapater extends BaseAdapter {
		public ArrayList<CITY> cities = new ArrayList<CITY>();
		private Context mContext;

		public SearchResultListAdapater(Context c) {
			mContext = c;
		}

		/**
		 * Reports one row when there are no matches, so the list shows a single "无结果" placeholder
		 * instead of going blank.
		 */
		public int getCount() {
			return cities.size() == 0 ? 1 : cities.size();
		}

		public Object getItem(int position) {
			// The placeholder is a String, not a CITY, which is how the item click listener tells
			// it apart and ignores it.
			return cities.size() == 0 ? "无结果" : cities.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Only a null convertView builds and styles a new row. A recycled row is already a styled
		 * TextView, so it only needs new text.
		 */
		public View getView(int position, View convertView, final ViewGroup parent) {
			if (convertView == null) {
				TextView textView = getTextView(mContext);
				textView.setText(getItem(position) instanceof CITY ? ((CITY) getItem(position)).city_name
						: getItem(position).toString());
				textView.setPadding(45, 0, 0, 0);
				textView.setTextColor(mContext.getResources().getColor(
						R.color.TextColorBlack));
				textView.setTextSize(18);
				convertView = textView;
			} else {
				((TextView) convertView)
						.setText(getItem(position) instanceof CITY ? ((CITY) getItem(position)).city_name
								: getItem(position).toString());
			}
			return convertView;
		}

		/**
		 * Rows are fixed at 70 pixels tall and full width; AbsListView.LayoutParams is the type a
		 * ListView child needs.
		 */
		private TextView getTextView(Context context) {
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 70);
			TextView textView = new TextView(context);
			textView.setLayoutParams(layoutParams);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			return textView;
		}

	}

	/**
	 * Setup order matters: adapters must exist before initListViews binds and measures them. The
	 * city data arrives later, through OnMessageResponse.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_search_city_activity);

		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		ImageView backImageButton = (ImageView) this
				.findViewById(R.id.course_search_back);
		backImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CourseSearchCityActivityNew.this.finish();
				CourseSearchCityActivityNew.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		// initListViewAdapters creates the empty adapters that initListViews then attaches to its
		// list views and measures.
		initListViewAdapters();
		initListViews();

		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();

		etkwd = (EditText) this.findViewById(R.id.search_input);
		etkwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Rebuilds the matches from scratch on every edit. Matching is a case-sensitive
				// prefix test on simple_pin or city_name, so for example "bj" finds a city whose
				// simple_pin starts with "bj".
				searchResultListAdapater.cities.clear();
				for (int i = 0; i < dataModel.cityList.size(); i++) {
					CITY city = dataModel.cityList.get(i);
					// Empty text adds nothing, so the list is left empty.
					if (s.toString().length() != 0) {
						if (city.simple_pin.indexOf(s.toString()) == 0
								|| city.city_name.indexOf(s.toString()) == 0) {
							searchResultListAdapater.cities.add(city);
						}
					}
				}
				searchResultListAdapater.notifyDataSetChanged();
				// An empty box brings back the section scroll view; any text hides it behind the
				// result list.
				if (s.toString().length() == 0) {
					mSearchResultView.setVisibility(View.GONE);
					citylistscrollview.setVisibility(View.VISIBLE);
				} else {
					mSearchResultView.setVisibility(View.VISIBLE);
					citylistscrollview.setVisibility(View.GONE);
				}
			}
		});

		// The province request starts the load; OnMessageResponse asks for cities only after
		// provinces return.
		this.dataModel = new AddressModel(this);
		this.dataModel.addResponseListener(this);
		this.dataModel.province(this);

		// Created after the TextWatcher is attached. This is fine because the watcher runs only
		// when the text changes.
		searchResultListAdapater = new SearchResultListAdapater(this);
		mSearchResultView = (ListView) this.findViewById(R.id.search_result_list);
		mSearchResultView.setAdapter(searchResultListAdapater);
		mSearchResultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Non-CITY items, such as the no-result placeholder, are not handled, so the
				// activity stays open.
				Object childitem = searchResultListAdapater.getItem(position);
				if (childitem instanceof CITY) {
					CITY city = (CITY) childitem;
					Intent data = new Intent();
					try {
						data.putExtra("city", city.toJson().toString());
						addWatchedCity(city.toJson().toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The result code is RESULT_CANCELED, so the caller has to read the
					// "city" extra, which holds the city JSON, rather than rely on the code. Every
					// click handler in this activity returns its pick the same way and also
					// records it in the history.
					setResult(RESULT_CANCELED, data);
					finish();
				}

			}

		});

	}

	/**
	 * Chains the two requests: a province response starts the city request, and only the city
	 * response fills the lists. By that point both provinceList and cityList are loaded, and the
	 * province grouping needs both.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(ProtocolConst.PROVINCE)) {
			dataModel.city(this);
		} else if (url.endsWith(ProtocolConst.CITY)) {
			refreshAdapterData();
		}
	}

	/**
	 * Moves the chosen city to the front of the history. Any stored entry with the same city_id is
	 * removed first, so a city appears only once. Then the list is trimmed and committed.
	 */
	private void addWatchedCity(String cityJsonString) {
		String watchedcity = shared.getString("watchedcity", "");
		String[] watchedcities = watchedcity.split("!@!");
		boolean isWatched = false;
		// Stored entries that fail to parse print a stack trace and are left in place.
		if (watchedcities != null && watchedcities.length != 0) {
			for (int i = 0; i < watchedcities.length; i++) {
				try {
					if (watchedcities[i].length() != 0) {
						CITY city = CITY.fromJson(new JSONObject(
								watchedcities[i]));
						CITY city2 = CITY.fromJson(new JSONObject(
								cityJsonString));
						// Matches by city_id rather than by string, so the same city is still
						// found if its JSON differs. Each match is removed together with its
						// trailing separator.
						if (city.city_id == city2.city_id) {
							watchedcity = watchedcity.replace(
									watchedcities[i] + "!@!", "");
							isWatched = false;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// isWatched is still false here, so the new JSON and a separator are put at the front of
		// the string.
		if (!isWatched) {
			String s = cityJsonString + "!@!";
			watchedcity = s + watchedcity;

		}
		// When findStr reports more than 4, the last entry is cut off. For example,
		// "A!@!B!@!C!@!D!@!E!@!" becomes "A!@!B!@!C!@!D!@!E" and then, cut after the previous
		// separator (+3 for its length), "A!@!B!@!C!@!D!@!".
		if (StringUtils.findStr(watchedcity, "!@!") > 4) {
			String s = watchedcity.substring(0, watchedcity.lastIndexOf("!@!"));
			watchedcity = s.substring(0, s.lastIndexOf("!@!") + 3);
		}
		// commit writes synchronously before the caller finishes the activity.
		editor.putString("watchedcity", watchedcity);
		editor.commit();
	}

	/**
	 * Binds the four section headers to onClick as visibility toggles and wires one pick handler
	 * per list. Each handler builds the same "city" result and history entry. It then sizes the
	 * lists to their content for the scroll view.
	 */
	private void initListViews() {
		citylistscrollview = (ScrollView) findViewById(R.id.citylistscrollview);
		watchedcity = (TextView) findViewById(R.id.watchedcity);
		watchedcity.setOnClickListener(this);
		hotcity = (TextView) findViewById(R.id.hotcity);
		hotcity.setOnClickListener(this);
		civilcity = (TextView) findViewById(R.id.civilcity);
		civilcity.setOnClickListener(this);
		foreigncity = (TextView) findViewById(R.id.foreigncity);
		foreigncity.setOnClickListener(this);

		listViewWatchedCity = (ListView) findViewById(R.id.listviewwatchedcity);
		listViewWatchedCity
				.setOnItemClickListener(new ListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Object childitem = watchedcityadapter.getItem(position);
						// The "暂无记录" placeholder of an empty history (city_id -1) is no pick.
						if (childitem instanceof CITY && ((CITY) childitem).city_id != -1) {
							CITY city = (CITY) childitem;
							Intent data = new Intent();
							try {
								data.putExtra("city", city.toJson().toString());
								addWatchedCity(city.toJson().toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							setResult(RESULT_CANCELED, data);
							finish();
						}

					}
				});

		listViewHotCity = (ListView) findViewById(R.id.listviewhotcity);
		listViewHotCity.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Object childitem = hotcityadapter.getItem(position);
				if (childitem instanceof CITY) {
					CITY city = (CITY) childitem;
					Intent data = new Intent();
					try {
						data.putExtra("city", city.toJson().toString());
						addWatchedCity(city.toJson().toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					setResult(RESULT_CANCELED, data);
					finish();
				}

			}
		});

		listViewCivilCity = (MyExpandableListView) findViewById(R.id.listviewcivilcity);
		listViewCivilCity
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						Object childitem = civilcityadapter.getChild(
								groupPosition, childPosition);
						if (childitem instanceof CITY) {
							CITY city = (CITY) childitem;
							Intent data = new Intent();
							try {
								data.putExtra("city", city.toJson().toString());
								addWatchedCity(city.toJson().toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							setResult(RESULT_CANCELED, data);
							finish();
						}
						// Returning false leaves the click unconsumed, so the view's default
						// child-click handling still runs.
						return false;
					}
				});

		listViewForeignCity = (MyExpandableListView) findViewById(R.id.listviewforeigncity);
		listViewForeignCity
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						Object childitem = foreigncityadapter.getChild(
								groupPosition, childPosition);
						if (childitem instanceof CITY) {
							CITY city = (CITY) childitem;
							Intent data = new Intent();
							try {
								data.putExtra("city", city.toJson().toString());
								addWatchedCity(city.toJson().toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							setResult(RESULT_CANCELED, data);
							finish();
						}
						return false;
					}
				});

		// Sized now against the still-empty adapters; each get* method sizes its list again after
		// filling it.
		listViewWatchedCity.setAdapter(watchedcityadapter);
		setListViewHeightBasedOnChildren(listViewWatchedCity);

		listViewHotCity.setAdapter(hotcityadapter);
		setListViewHeightBasedOnChildren(listViewHotCity);

		listViewCivilCity.setAdapter(civilcityadapter);
		// Expanding or collapsing a group changes how much the list must show. These listeners
		// grow or shrink the fixed height by that group's child rows.
		listViewCivilCity
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						setExpandableListViewHeightBasedOnChildrenOnExpanded(
								groupPosition, true, listViewCivilCity);
					}
				});
		listViewCivilCity
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
					@Override
					public void onGroupCollapse(int groupPosition) {
						setExpandableListViewHeightBasedOnChildrenOnExpanded(
								groupPosition, false, listViewCivilCity);
					}
				});
		setExpandableListViewHeightBasedOnChildren(listViewCivilCity);

		listViewForeignCity.setAdapter(foreigncityadapter);
		listViewForeignCity
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						setExpandableListViewHeightBasedOnChildrenOnExpanded(
								groupPosition, true, listViewForeignCity);
						Log.i(TAG, "listViewForeignCity height = "
								+ listViewForeignCity.getHeight()
								+ "linearlayout height = "
								+ CourseSearchCityActivityNew.this
										.findViewById(R.id.citylistlayout)
										.getHeight());
					}
				});
		listViewForeignCity
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
					@Override
					public void onGroupCollapse(int groupPosition) {
						setExpandableListViewHeightBasedOnChildrenOnExpanded(
								groupPosition, false, listViewForeignCity);
						Log.i(TAG, "listViewForeignCity height = "
								+ listViewForeignCity.getHeight()
								+ "linearlayout height = "
								+ CourseSearchCityActivityNew.this
										.findViewById(R.id.citylistlayout)
										.getHeight());
					}
				});
		setExpandableListViewHeightBasedOnChildren(listViewForeignCity);
	}

	/**
	 * Each adapter starts with an empty list, which the get* methods later append to in place.
	 */
	private void initListViewAdapters() {
		watchedcityadapter = new CourseSearchCityAdapterNew(this,
				new ArrayList<CITY>());
		hotcityadapter = new CourseSearchCityAdapterNew(this,
				new ArrayList<CITY>());
		civilcityadapter = new CourseSearchProvinceAdapterNew(this,
				new ArrayList<Pair<PROVINCE, ArrayList<CITY>>>(), 0);
		foreigncityadapter = new CourseSearchProvinceAdapterNew(this,
				new ArrayList<Pair<PROVINCE, ArrayList<CITY>>>(), 0);
	}

	/**
	 * Reads the history and shows its leading entries in the recent section. An empty history
	 * becomes a single placeholder entry with city_id -1.
	 */
	private void getWatchedCities() {
		String watchedcity = shared.getString("watchedcity", "");
		String[] watchedcities = watchedcity.split("!@!");
		// Splitting "" gives one empty string, which is how an empty history is detected.
		if (watchedcities.length == 1 && watchedcities[0].length() == 0) {
			watchedcities[0] = "{\"city_id\": -1,\"city_name\": \"暂无记录\",\"is_hot_city\": false,\"first_letter\": \"\",\"pinyin\": \"\",\"simple_pin\": \"\",\"latitude\": 0,\"longitude\": 0,\"province_id\": -1}";
		}
		// The location entry counts against the limit even though it is skipped. For example, with
		// history "location, A, B, C, D", four entries are read and A, B, C are shown. Without a
		// location entry, three are read: A, B, C.
		int count = WATCHEDCITIESNUM;
		if (watchedcity.indexOf("当前位置") == -1) {
			count -= 1;
		}
		for (int i = 0; i < watchedcities.length; i++) {
			if (i >= count) {
				break;
			}
			try {
				CITY city = CITY.fromJson(new JSONObject(watchedcities[i]));
				// Skips entries named like the current-location city that getHotCities creates,
				// since the hot list already offers it.
				if (!city.city_name.equalsIgnoreCase("当前位置")) {
					watchedcityadapter.cities.add(city);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		watchedcityadapter.notifyDataSetChanged();
		listViewWatchedCity.setVisibility(View.VISIBLE);
		setListViewHeightBasedOnChildren(listViewWatchedCity);

	}

	/**
	 * Puts a current-location city, built from LocationUtil coordinates, ahead of every city
	 * flagged is_hot_city. The list is then ordered by province_id.
	 */
	private void getHotCities() {
		CITY curCity = new CITY();
		curCity.city_name = "当前位置";
		curCity.longitude = LocationUtil.longitude;
		curCity.latitude = LocationUtil.latitude;
		// Gives the synthetic entry a first_letter that the model's cities do not provide for it.
		curCity.first_letter = "0";
		hotcityadapter.cities.add(curCity);
		for (int j = 0; j < dataModel.cityList.size(); j++) {
			CITY city = dataModel.cityList.get(j);
			if (city.is_hot_city) {
				hotcityadapter.cities.add(city);
			}
		}
		// Collections.sort is stable, so hot cities with equal province_id keep their cityList
		// order.
		Collections.sort(hotcityadapter.cities, new HotCityComparator());
		hotcityadapter.notifyDataSetChanged();
		listViewHotCity.setVisibility(View.VISIBLE);
		setListViewHeightBasedOnChildren(listViewHotCity);
	}

	/**
	 * Groups non-international provinces, most courses first. Each group opens with a synthetic
	 * city carrying only the province name, followed by every city whose province_id matches.
	 */
	private void getCivilCities() {
		// Load the normal provinces
		for (int i = 0; i < dataModel.provinceList.size(); i++) {
			PROVINCE province = dataModel.provinceList.get(i);
			if (!province.international) {
				Pair<PROVINCE, ArrayList<CITY>> pair = new Pair<PROVINCE, ArrayList<CITY>>(
						province, new ArrayList<CITY>());
				civilcityadapter.cities.add(pair);
			}
		}
		// Sorted before the cities are added, so group order follows ProvinceComparator and child
		// order follows cityList.
		Collections.sort(civilcityadapter.cities, new ProvinceComparator());
		for (int i = 0; i < civilcityadapter.cities.size(); i++) {
			PROVINCE province = civilcityadapter.cities.get(i).first;
			Pair<PROVINCE, ArrayList<CITY>> provincePair = civilcityadapter.cities
					.get(i);

			// first add the highest level city name for group expand
			CITY provincecity = new CITY();
			provincecity.city_name = province.province_name;
			provincePair.second.add(provincecity);

			// second add the city under that highest level city
			for (int j = 0; j < dataModel.cityList.size(); j++) {
				CITY city = dataModel.cityList.get(j);
				if (city.province_id == province.province_id) {
					provincePair.second.add(city);
				}
			}
		}
		civilcityadapter.notifyDataSetChanged();
		setExpandableListViewHeightBasedOnChildren(listViewCivilCity);
	}

	/**
	 * Builds the international groups the same way as getCivilCities, except no province-name
	 * entry heads each group.
	 */
	private void getForeignCities() {
		// Load the international provinces
		for (int i = 0; i < dataModel.provinceList.size(); i++) {
			PROVINCE province = dataModel.provinceList.get(i);
			if (province.international) {
				Pair<PROVINCE, ArrayList<CITY>> pair = new Pair<PROVINCE, ArrayList<CITY>>(
						province, new ArrayList<CITY>());
				foreigncityadapter.cities.add(pair);
			}
		}
		// Same course_sum ordering as the domestic groups, descending.
		Collections.sort(foreigncityadapter.cities, new ProvinceComparator());
		for (int i = 0; i < foreigncityadapter.cities.size(); i++) {
			PROVINCE province = foreigncityadapter.cities.get(i).first;
			for (int j = 0; j < dataModel.cityList.size(); j++) {
				CITY city = dataModel.cityList.get(j);
				if (city.province_id == province.province_id) {
					Pair<PROVINCE, ArrayList<CITY>> provincePair = foreigncityadapter.cities
							.get(i);
					provincePair.second.add(city);
				}
			}
		}
		foreigncityadapter.notifyDataSetChanged();
		setExpandableListViewHeightBasedOnChildren(listViewForeignCity);
	}

	/**
	 * Each section header shows or hides its list. Hidden lists keep their computed height for
	 * when they are shown again.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.watchedcity:
			listViewWatchedCity
					.setVisibility(listViewWatchedCity.getVisibility() == View.VISIBLE ? View.GONE
							: View.VISIBLE);
			Log.i(TAG, "listViewWatchedCity height = "
					+ listViewWatchedCity.getHeight() + "scollview height ="
					+ citylistscrollview.getHeight() + "linearlayout height = "
					+ findViewById(R.id.citylistlayout).getHeight());
			break;
		case R.id.hotcity:
			listViewHotCity
					.setVisibility(listViewHotCity.getVisibility() == View.VISIBLE ? View.GONE
							: View.VISIBLE);
			Log.i(TAG, "listViewHotCity height = "
					+ listViewHotCity.getHeight() + "linearlayout height = "
					+ findViewById(R.id.citylistlayout).getHeight());
			break;
		case R.id.civilcity:
			listViewCivilCity
					.setVisibility(listViewCivilCity.getVisibility() == View.VISIBLE ? View.GONE
							: View.VISIBLE);
			Log.i(TAG, "listViewCivilCity height = "
					+ listViewCivilCity.getHeight() + "linearlayout height = "
					+ findViewById(R.id.citylistlayout).getHeight());
			break;
		case R.id.foreigncity:
			listViewForeignCity
					.setVisibility(listViewForeignCity.getVisibility() == View.VISIBLE ? View.GONE
							: View.VISIBLE);
			Log.i(TAG, "listViewForeignCity height = "
					+ listViewForeignCity.getHeight() + "linearlayout height = "
					+ findViewById(R.id.citylistlayout).getHeight());
			break;
		default:
			break;
		}
	}

	/**
	 * Runs once the city response arrives. Each step appends to its adapter and resizes its list;
	 * none of them clears the adapter first.
	 */
	private void refreshAdapterData() {
		getWatchedCities();
		getHotCities();
		getCivilCities();
		getForeignCities();
	}

	/**
	 * list view set height method
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// An unbound list has nothing to measure, so its height is left as it is.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int count = listAdapter.getCount();
		for (int i = 0; i < count; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes unspecified specs, so each row reports its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows. For example, three rows of 70 with a 1-pixel
		// divider give 210 + 2 = 212.
		params.height = totalHeight + listView.getDividerHeight()
				* (listAdapter.getCount() - 1);
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * 设置ExpandableListView的高度属性
	 * 
	 * 注意，父view要响应更改!!!
	 */
	@SuppressLint("NewApi")
	public void setExpandableListViewHeightBasedOnChildrenOnExpanded(
			int grouppostion, boolean isExpanded,
			ExpandableListView expandablelistview) {
		// 获取ExpandableListView对应的Adapter
		ExpandableListAdapter listAdapter = expandablelistview
				.getExpandableListAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int count = listAdapter.getChildrenCount(grouppostion);
		for (int j = 0; j < count; j++) {
			View listItem = listAdapter.getChildView(grouppostion, j, true,
					null, expandablelistview);
			// Uses the fixed layout height of the cityitem view rather than a measurement, so that
			// view needs an explicit height in its layout.
			listItem = listItem.findViewById(R.id.cityitem);
			totalHeight += listItem.getLayoutParams().height + 2; // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = expandablelistview
				.getLayoutParams();
		// Adjusts the current height by the difference instead of recomputing it. For example,
		// five 60-pixel children with 2 added per child change it by 310 either way.
		if (isExpanded) {
			params.height += totalHeight;
		} else {
			params.height -= totalHeight;
		}
		expandablelistview.setLayoutParams(params);
	}

	/**
	 * 设置ExpandableListView的高度属性
	 * 
	 * 注意，父view要响应更改!!!
	 */
	public void setExpandableListViewHeightBasedOnChildren(
			ExpandableListView expandablelistview) {
		// 获取ExpandableListView对应的Adapter
		ExpandableListAdapter listAdapter = expandablelistview
				.getExpandableListAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int gCount = listAdapter.getGroupCount();
		int cCount = 0;
		// Adds each group row's measured height and, for each child, the measured height of the
		// view the adapter returns.
		for (int i = 0; i < gCount; i++) {
			View groupItem = listAdapter.getGroupView(i, false, null,
					expandablelistview);
			groupItem.measure(0, 0);
			totalHeight += groupItem.getMeasuredHeight(); // 统计所有子项的总高度

			cCount = listAdapter.getChildrenCount(i);
			for (int j = 0; j < cCount; j++) {
				View listItem = listAdapter.getChildView(i, j, false,
						null, expandablelistview);
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
		}

		ViewGroup.LayoutParams params = expandablelistview
				.getLayoutParams();
		// Dividers are counted between groups only, so three groups with a 1-pixel divider add 2.
		params.height = totalHeight
				+ expandablelistview.getDividerHeight()
				* (listAdapter.getGroupCount() - 1);
		// expandablelistview.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个expandablelistview完整显示需要的高度
		expandablelistview.setLayoutParams(params);
	}

	/**
	 * Orders hot cities by province_id, ascending, so hot cities from the same province sit
	 * together.
	 */
	private class HotCityComparator implements Comparator<CITY> {
		@Override
		public int compare(CITY lhs, CITY rhs) {
			return (lhs.province_id < rhs.province_id) ? -1
					: ((lhs.province_id > rhs.province_id) ? 1 : 0);
		}
	}

	/**
	 * Orders provinces by course_sum, descending. For example, a province with 30 courses comes
	 * before one with 12, and equal sums compare as 0.
	 */
	private class ProvinceComparator implements
			Comparator<Pair<PROVINCE, ArrayList<CITY>>> {
		@Override
		public int compare(Pair<PROVINCE, ArrayList<CITY>> lhs,
				Pair<PROVINCE, ArrayList<CITY>> rhs) {
			return (lhs.first.course_sum < rhs.first.course_sum) ? 1
					: ((lhs.first.course_sum > rhs.first.course_sum) ? -1 : 0);
		}
	}

}
