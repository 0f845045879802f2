/*
 * Parses a JSON array of course entries into EVENTCOURSES objects holding an id and name,
 * collecting them in one static list that every caller shares and that each parse rebuilds.
 */
package com.quabetix.aigolf.activity.course.events.bean;

import com.external.activeandroid.Model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EVENTCOURSES extends Model implements Serializable {
	public String id;
	public String name;
	
	/**
	 * Every fromJson call clears and returns this same list, so a list obtained earlier changes
	 * when another array is parsed.
	 */
	public static ArrayList<EVENTCOURSES> eventcoursesList = new ArrayList<EVENTCOURSES>();
	public static ArrayList<EVENTCOURSES> fromJson(JSONArray jsonArray) throws JSONException {
		if (jsonArray == null)
	        return null;
		eventcoursesList.clear();
		for ( int i = 0 ; i < jsonArray.length();i++){
			EVENTCOURSES eventcourses = new EVENTCOURSES();
			JSONObject root = jsonArray.getJSONObject(i);
			eventcourses.id = root.optString("id");
			eventcourses.name = root.optString("name");
			eventcoursesList.add(eventcourses);
		}
		return eventcoursesList;
	}

}
