/*
 * Posts three kinds of course requests through SessionModel. The recent courses arrive as one full
 * list that is kept privately; getRecentCourseByIndex then copies a growing prefix of it into
 * publicrecentcourselist, so fetchRecentCourse must succeed before paging shows anything. Search
 * results replace simplecouseList with a fresh list, while recommendations refill their list in
 * place.
 */
package com.quabetix.aigolf.model;

import android.content.Context;

import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.protocol.COURSERECOMMEND;
import com.quabetix.aigolf.protocol.course.SIMPLECOURSE;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Course lists: the courses near the user (shown a page at a time from the one list the server
 * sends), the result of a course search, and the recommended courses.
 */
public class CourseListModel extends SessionModel {
	/** How many recent courses a page shows. */
	public static final int RECENT_PAGE_SIZE = 10;

	/** The last search result; a new list for every search. */
	public ArrayList<SIMPLECOURSE> simplecouseList = new ArrayList<SIMPLECOURSE>();
	/** The recent courses shown so far, refilled in place. */
	public ArrayList<SIMPLECOURSE> publicrecentcourselist = new ArrayList<SIMPLECOURSE>();
	public ArrayList<COURSERECOMMEND> courserecommendlist = new ArrayList<COURSERECOMMEND>();
	private ArrayList<SIMPLECOURSE> recentcourselist = new ArrayList<SIMPLECOURSE>();

	public CourseListModel(Context context) {
		super(context);
	}

	/** The courses nearest to the user's last known position. */
	public void fetchRecentCourse() {
		JSONObject request = request();
		try {
			// The position comes from LocationUtil's stored coordinates, whatever they hold at
			// call time.
			request.put("longitude", LocationUtil.longitude);
			request.put("latitude", LocationUtil.latitude);
		} catch (JSONException e) {
		}
		post(ProtocolConst.SEARCHRECENTCOURSE, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				recentcourselist = courses(jo.optJSONArray("data"));
				// Emptied so that no old course stays shown until getRecentCourseByIndex is
				// called.
				publicrecentcourselist.clear();
			}
		});
	}

	/**
	 * Shows the recent courses of pages 0 to page; true when more pages remain.
	 */
	public boolean getRecentCourseByIndex(int page) {
		// For example, with 25 courses, page 0 gives end 10 and returns true, while page 2 gives
		// min(25, 30) = 25 and returns false.
		int end = Math.min(recentcourselist.size(), (page + 1) * RECENT_PAGE_SIZE);
		// The max guards against a negative end; subList is a view of the private list, so it is
		// copied at once below.
		List<SIMPLECOURSE> shown = recentcourselist.subList(0, Math.max(0, end));
		publicrecentcourselist.clear();
		publicrecentcourselist.addAll(shown);
		return end < recentcourselist.size();
	}

	/**
	 * Courses within scope km of the point, free at the time (s), whose names hold the keyword
	 * when one is given (then a course search), in the city when cityid is not 0.
	 */
	public void fetchCourseAround(double longitude, double latitude, int scope, long time, String keyword,
			int cityid, boolean international) {
		JSONObject request = request();
		try {
			request.put("longitude", longitude);
			request.put("latitude", latitude);
			request.put("scope", scope);
			request.put("date", time);
			request.put("keyword", keyword);
			request.put("cityid", cityid);
			request.put("international", international);
		} catch (JSONException e) {
		}
		// An empty or null keyword uses SEARCHAROUND; for example, "" searches around the point,
		// while "Lake" becomes a course search.
		String url = keyword == null || keyword.length() == 0 ? ProtocolConst.SEARCHAROUND : ProtocolConst.SEARCHCOURSE;
		post(url, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				// A new list for each search, so an adapter still holding the old list is not
				// changed under it.
				simplecouseList = courses(jo.optJSONArray("data"));
			}
		});
	}

	public void getRecommendCourse() {
		post(ProtocolConst.RECOMMENDCOURSE, request(), new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				courserecommendlist.clear();
				JSONArray data = jo.optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) {
					courserecommendlist.add(COURSERECOMMEND.fromJson(data.getJSONObject(i)));
				}
			}
		});
	}

	/**
	 * Builds a fresh list each time; a null data array gives an empty one.
	 */
	private static ArrayList<SIMPLECOURSE> courses(JSONArray data) throws JSONException {
		ArrayList<SIMPLECOURSE> list = new ArrayList<SIMPLECOURSE>();
		for (int i = 0; data != null && i < data.length(); i++) {
			list.add(SIMPLECOURSE.fromJson(data.getJSONObject(i)));
		}
		return list;
	}
}
