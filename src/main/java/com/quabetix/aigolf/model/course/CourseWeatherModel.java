/*
 * Posts the city name on the session request and refills weatherinfos from the reply's data array,
 * one WEATHERINFO per entry.
 */
package com.quabetix.aigolf.model.course;

import android.content.Context;

import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.SessionModel;
import com.quabetix.aigolf.protocol.course.WEATHERINFO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The weather of the coming days in a city.
 */
public class CourseWeatherModel extends SessionModel {
	/** Refilled in place by every reply. */
	public ArrayList<WEATHERINFO> weatherinfos = new ArrayList<WEATHERINFO>();

	public CourseWeatherModel(Context context) {
		super(context);
	}

	public void getWeather(String cityname) {
		JSONObject request = request();
		try {
			request.put("city", cityname);
		} catch (JSONException e) {
		}
		post(ProtocolConst.WEATHER, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				// The list is cleared before reading, so a reply without a data array leaves it
				// empty. The list object stays the same for anything holding it.
				weatherinfos.clear();
				JSONArray data = jo.optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) {
					weatherinfos.add(WEATHERINFO.fromJson(data.getJSONObject(i)));
				}
			}
		});
	}
}
