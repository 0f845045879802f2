/*
 * Models a custom package offer (name, contents, distributor, times, prices, course ids and names,
 * flights and an image) and converts it to and from JSON. fromJson reads scalar fields with
 * lenient opt getters but reads array entries with strict getters, and it builds a nested
 * FLIGHTINFO for each flight entry. toJson writes the lists back as JSON arrays under the same
 * keys it reads.
 */
package com.quabetix.aigolf.protocol.privatecustom;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.quabetix.aigolf.protocol.PHOTO;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私人定制
 * 
 */
public class PRIVATECUSTOM extends Model implements Serializable {

	public int affirmway;
	public String comboname;
	public String containcontent;
	public String distributorid;
	public String distributorname;
	/**
	 * endtime, backtime, gotime and starttime hold whatever integer the server sends; a missing
	 * key leaves 0.
	 */
	public long endtime;
	public long backtime;
	public long gotime;

	public int id;
	public String journey;
	public String nocontaincontent;
	public int payway;
	public double price;
	public String remark;
	public long starttime;
	public ArrayList<FLIGHTINFO> flightinfoarray = new ArrayList<PRIVATECUSTOM.FLIGHTINFO>();;
	/**
	 * These lists are created with the object and are only appended to by fromJson; course ids and
	 * course names are filled independently, so nothing makes their lengths match.
	 */
	public ArrayList<String> coursenamearray = new ArrayList<String>();
	public ArrayList<Integer> courseidarray = new ArrayList<Integer>();

	/**
	 * normalprice is read by fromJson, but toJson writes neither it nor name_day.
	 */
	public double normalprice;

	@Column(name = "img")
	public ArrayList<PHOTO> img = new ArrayList<PHOTO>();

	public String name_day;

	public static PRIVATECUSTOM fromJson(JSONObject jsonObject)
			throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		PRIVATECUSTOM localItem = new PRIVATECUSTOM();
		localItem.affirmway = jsonObject.optInt("affirmway");
		localItem.comboname = jsonObject.optString("comboname");
		localItem.containcontent = jsonObject.optString("containcontent");
		localItem.name_day = jsonObject.optString("name_day");

		// Entries are read with getInt, so a numeric string such as "12" becomes 12, while a
		// non-numeric entry throws JSONException and aborts the whole parse. A missing courseid
		// key just leaves the list empty.
		JSONArray subItemArray = jsonObject.optJSONArray("courseid");
		if (subItemArray != null) {
			for (int i = 0; i < subItemArray.length(); i++) {
				int courseid = subItemArray.getInt(i);
				localItem.courseidarray.add(courseid);
			}
		}

		subItemArray = jsonObject.optJSONArray("coursename");
		if (subItemArray != null) {
			for (int i = 0; i < subItemArray.length(); i++) {
				// Course names use the same strict per-entry reading as the ids, through
				// getString.
				String coursename = subItemArray.getString(i);
				localItem.coursenamearray.add(coursename);
			}
		}

		localItem.distributorname = jsonObject.optString("distributorname");
		localItem.distributorid = jsonObject.optString("distributorid");
		localItem.endtime = jsonObject.optLong("endtime");
		localItem.gotime = jsonObject.optLong("gotime");
		localItem.backtime = jsonObject.optLong("backtime");

		subItemArray = jsonObject.optJSONArray("flightinfo");
		if (subItemArray != null) {

			// getJSONObject throws for an entry that is not an object, so FLIGHTINFO.fromJson
			// never receives null here and the list never holds a null entry.
			for (int i = 0; i < subItemArray.length(); i++) {
				FLIGHTINFO subItem = FLIGHTINFO.fromJson(subItemArray
						.getJSONObject(i));
				localItem.flightinfoarray.add(subItem);
			}
		}

		localItem.id = jsonObject.optInt("id");

		// img arrives as a single object but is kept as a list, and toJson writes it back as an
		// array. A package without the key keeps an empty list.
		JSONObject subItemObject = jsonObject.optJSONObject("img");
		PHOTO subItem = PHOTO.fromJson(subItemObject);
		if (subItem != null) {
			localItem.img.add(subItem);
		}

		localItem.journey = jsonObject.optString("journey");
		localItem.nocontaincontent = jsonObject.optString("nocontaincontent");
		// optDouble yields NaN, not 0, when normalprice or price is absent or not a number.
		localItem.normalprice = jsonObject.optDouble("normalprice");
		localItem.payway = jsonObject.optInt("payway");
		localItem.price = jsonObject.optDouble("price");
		localItem.remark = jsonObject.optString("remark");
		localItem.starttime = jsonObject.optLong("starttime");
		return localItem;
	}

	/**
	 * Builds a fresh JSONArray for each list and reuses one variable for them; reassigning it
	 * before each loop keeps one list's values out of the next.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		localItemObject.put("affirmway", affirmway);
		localItemObject.put("comboname", comboname);
		localItemObject.put("containcontent", containcontent);

		for (int i = 0; i < this.courseidarray.size(); i++) {
			int itemData = this.courseidarray.get(i);
			itemJSONArray.put(itemData);
		}
		localItemObject.put("courseid", itemJSONArray);
		itemJSONArray = new JSONArray();

		for (int i = 0; i < this.coursenamearray.size(); i++) {
			String itemData = this.coursenamearray.get(i);
			itemJSONArray.put(itemData);
		}
		localItemObject.put("coursename", itemJSONArray);

		localItemObject.put("distributorname", distributorname);
		localItemObject.put("distributorid", distributorid);
		localItemObject.put("endtime", endtime);
		localItemObject.put("gotime", gotime);
		localItemObject.put("backtime", backtime);

		itemJSONArray = new JSONArray();
		for (int i = 0; i < this.flightinfoarray.size(); i++) {
			FLIGHTINFO itemData = flightinfoarray.get(i);
			JSONObject itemJsonObject = itemData.toJson();
			itemJSONArray.put(itemJsonObject);
		}
		localItemObject.put("flightinfo", itemJSONArray);

		localItemObject.put("id", id);

		itemJSONArray = new JSONArray();
		for (int i = 0; i < this.img.size(); i++) {
			PHOTO itemData = img.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("img", itemJSONArray);

		localItemObject.put("journey", journey);
		localItemObject.put("nocontaincontent", nocontaincontent);
		localItemObject.put("payway", payway);
		localItemObject.put("price", price);
		localItemObject.put("remark", remark);
		localItemObject.put("starttime", starttime);
		return localItemObject;
	}

	/**
	 * Holds one flight option (airline, outbound and return flight numbers, and a price), mapped
	 * to and from JSON with the same four keys; a missing price parses as NaN.
	 */
	public static class FLIGHTINFO implements Serializable {
		public String airline;
		public String backflightnum;
		public double price;
		public String toflightnum;

		/**
		 * Returns null on null input; unlike the outer fromJson, it declares no JSONException
		 * because it uses only opt getters.
		 */
		public static FLIGHTINFO fromJson(JSONObject jsonObject) {
			if (jsonObject == null) {
				return null;
			}
			FLIGHTINFO localItem = new FLIGHTINFO();
			localItem.airline = jsonObject.optString("airline");
			localItem.toflightnum = jsonObject.optString("toflightnum");
			localItem.backflightnum = jsonObject.optString("backflightnum");
			localItem.price = jsonObject.optDouble("price");
			return localItem;
		}

		public JSONObject toJson() throws JSONException {
			JSONObject localItemObject = new JSONObject();
			localItemObject.put("airline", airline);
			localItemObject.put("backflightnum", backflightnum);
			localItemObject.put("price", price);
			localItemObject.put("toflightnum", toflightnum);
			return localItemObject;
		}

	}

}
