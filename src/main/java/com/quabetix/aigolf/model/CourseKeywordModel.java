/*
 * Posts the keyword with the session and, on success, clears and refills courseNameList from the
 * reply's data array before the listeners are told; a refused reply leaves the previous names.
 */
package com.quabetix.aigolf.model;

import android.content.Context;

import com.quabetix.aigolf.protocol.course.COURSEKEYWORD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The course names that hold a typed keyword, each with its city.
 */
public class CourseKeywordModel extends SessionModel {
	/** Refilled in place by every reply. */
	public ArrayList<COURSEKEYWORD> courseNameList = new ArrayList<COURSEKEYWORD>();

	public CourseKeywordModel(Context context) {
		super(context);
	}

	public void fetchCourseNameList(String keyword) {
		JSONObject request = request();
		try {
			request.put("keyword", keyword);
		} catch (JSONException e) {
		}
		post(ProtocolConst.COURSEKEYWORD, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				courseNameList.clear();
				JSONArray data = jo.optJSONArray("data");
				// No data array means no matches, so the list stays empty after the clear above.
				for (int i = 0; data != null && i < data.length(); i++) {
					courseNameList.add(COURSEKEYWORD.fromJson(data.getJSONObject(i)));
				}
			}
		});
	}
}
