/*
 * Holds one recommended course parsed from a JSON object, and fromJson reads each field from the
 * key with the same name.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class COURSERECOMMEND extends Model {
	public String course_id;	//ID
	public String coursename;
	public int cheapestprice;
	public boolean ispreferential;
	public boolean hasGuan;	
	public PHOTO img;
	/**
	 * Longitude and latitude are kept as strings, unlike CITY, which stores them as doubles.
	 */
	public String longitude;
	public String latitude;
	public String address;
	public String slogan;
	public String coursemode;
	
	public static COURSERECOMMEND fromJson(JSONObject json)
			throws JSONException {
		if (json == null) {
			return null;
		}

		COURSERECOMMEND item = new COURSERECOMMEND();

		item.course_id = json.optString("course_id");
		item.coursename = json.optString("coursename");
		// optInt truncates a decimal price, so "99.9" becomes 99, and a missing or non-numeric
		// value becomes 0.
		item.cheapestprice = json.optInt("cheapestprice");
		item.ispreferential = json.optBoolean("ispreferential");
		item.hasGuan = json.optBoolean("hasGuan");
		// A missing or non-object "img" leaves img null.
		item.img = PHOTO.fromJson(json.optJSONObject("img"));
		item.longitude = json.optString("longitude");
		item.latitude = json.optString("latitude");
		item.address = json.optString("address");
		item.slogan = json.optString("slogan");
		item.coursemode = json.optString("coursemode");

		return item;
	}
}
