/*
 * Posts region, province and city requests through SessionModel and, when a reply succeeds,
 * refills the matching public list in place, so screens holding those lists see the new rows. City
 * replies are also copied into a static list shared by every instance and guarded by its own lock.
 * getInstance builds its model on first use with a null Context. addAddress sends the address and
 * reads nothing back, so its listeners only learn that the request succeeded.
 */
package com.quabetix.aigolf.model;

import android.content.Context;

import com.quabetix.aigolf.protocol.CITY;
import com.quabetix.aigolf.protocol.PROVINCE;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Regions (provinces, their cities, their districts) and adding a delivery address; and the
 * provinces and cities of the course search. Every city list that arrives is also kept for the
 * whole app, where getCityFromCityId finds a city by its id.
 */
public class AddressModel extends SessionModel {
	private static AddressModel instance;
	/**
	 * Holds only the cities of the latest city reply: each reply replaces the whole contents
	 * rather than merging with them.
	 */
	private static final ArrayList<CITY> knownCities = new ArrayList<CITY>();

	public ArrayList<PROVINCE> provinceList = new ArrayList<PROVINCE>();
	public ArrayList<CITY> cityList = new ArrayList<CITY>();

	/** The regions of the last reply: {id, name} objects, refilled in place. */
	public ArrayList<JSONObject> regions = new ArrayList<JSONObject>();

	public AddressModel(Context context) {
		super(context);
	}

	/** The app's one model for looking cities up. */
	public static AddressModel getInstance() {
		if (instance == null) {
			instance = new AddressModel(null);
		}
		return instance;
	}

	/** The provinces of the course search, refilled in place. */
	public void province(Context context) {
		post(ProtocolConst.PROVINCE, new JSONObject(), new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				provinceList.clear();
				JSONArray data = jo.optJSONArray("data");
				// A reply without a data array leaves the list empty rather than failing.
				for (int i = 0; data != null && i < data.length(); i++) {
					provinceList.add(PROVINCE.fromJson(data.getJSONObject(i)));
				}
			}
		});
	}

	/** The cities of the course search, refilled in place. */
	public void city(Context context) {
		post(ProtocolConst.CITY, new JSONObject(), new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				cityList.clear();
				JSONArray data = jo.optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) {
					cityList.add(CITY.fromJson(data.getJSONObject(i)));
				}
				// Cleared and refilled under the lock, so a concurrent lookup never sees a
				// half-filled list.
				synchronized (knownCities) {
					knownCities.clear();
					knownCities.addAll(cityList);
				}
			}
		});
	}

	/** The city with this id among the cities loaded so far, or null. */
	public CITY getCityFromCityId(int cityid, Context context) {
		synchronized (knownCities) {
			// A linear scan where the first city with a matching city_id wins; for example, id 42
			// missing from the last city reply gives null.
			for (CITY city : knownCities) {
				if (city.city_id == cityid) {
					return city;
				}
			}
		}
		return null;
	}

	/** parentId "0" lists the provinces. */
	public void region(String parentId) {
		JSONObject request = request();
		try {
			request.put("parent_id", parentId);
		} catch (JSONException e) {
		}
		// A refused reply leaves regions as it was, and SessionModel shows the error instead.
		post(ProtocolConst.REGION, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				regions.clear();
				JSONArray data = jo.optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) {
					regions.add(data.getJSONObject(i));
				}
			}
		});
	}

	/** address: consignee, tel, province, city, district (ids) and address; set_default optional. */
	public void addAddress(JSONObject address) {
		JSONObject request = request();
		try {
			request.put("address", address);
		} catch (JSONException e) {
		}
		// There is no Reply, so nothing is read, but the listeners still hear a successful reply.
		post(ProtocolConst.ADDRESS_ADD, request, null);
	}
}
