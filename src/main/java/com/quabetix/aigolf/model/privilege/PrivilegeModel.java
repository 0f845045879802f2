/*
 * Both searches take the same place, range, day, city and region arguments, which the private
 * request overload lays onto the base request. Each search posts to its own path with a Reply that
 * refills one list from the data array. The two lists are separate, so a tee-time search never
 * changes the special days, and the reverse.
 */
package com.quabetix.aigolf.model.privilege;

import android.content.Context;

import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.SessionModel;
import com.quabetix.aigolf.protocol.privilege.PRIVILEGEDAY;
import com.quabetix.aigolf.protocol.privilege.PRIVILEGETEETIME;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Discounted tee times and special days around a place on a day. Each successful reply refills
 * its list in place before the listeners hear it; a refused one shows its error_desc.
 */
public class PrivilegeModel extends SessionModel {
	public ArrayList<PRIVILEGETEETIME> privilegeteetimes = new ArrayList<PRIVILEGETEETIME>();
	public ArrayList<PRIVILEGEDAY> privilegedays = new ArrayList<PRIVILEGEDAY>();

	public PrivilegeModel(Context context) {
		super(context);
	}

	/** date is in seconds; city_id 0 searches around the coordinates. */
	public void fetchTeeTime(double longitude, double latitude, int scope, long date, int city_id, boolean international) {
		post(ProtocolConst.SEARCHTEETIME, request(longitude, latitude, scope, date, city_id, international), new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				// The list is cleared first, so an empty or missing data array leaves no old tee
				// times behind.
				privilegeteetimes.clear();
				JSONArray array = jo.optJSONArray("data");
				for (int i = 0; array != null && i < array.length(); i++) {
					privilegeteetimes.add(PRIVILEGETEETIME.fromJson(array.getJSONObject(i)));
				}
			}
		});
	}

	public void fetchPrivilegeDay(double longitude, double latitude, int scope, long date, int city_id, boolean international) {
		post(ProtocolConst.SEARCHSPECIALDAY, request(longitude, latitude, scope, date, city_id, international), new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				privilegedays.clear();
				JSONArray array = jo.optJSONArray("data");
				for (int i = 0; array != null && i < array.length(); i++) {
					privilegedays.add(PRIVILEGEDAY.fromJson(array.getJSONObject(i)));
				}
			}
		});
	}

	/**
	 * This overloads the inherited no-argument request() by its parameters and starts from it. The
	 * boolean international becomes 1 or 0, so true sends 1.
	 */
	private JSONObject request(double longitude, double latitude, int scope, long date, int city_id, boolean international) {
		JSONObject request = request();
		try {
			request.put("longitude", longitude);
			request.put("latitude", latitude);
			request.put("scope", scope);
			request.put("date", date);
			request.put("city_id", city_id);
			request.put("international", international ? 1 : 0);
		} catch (JSONException e) {
		}
		return request;
	}
}
