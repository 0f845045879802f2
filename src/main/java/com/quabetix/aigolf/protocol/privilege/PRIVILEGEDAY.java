/*
 * Maps a privilege-day JSON object to a PRIVILEGEDAY and back. fromJson reads every key with opt
 * getters, so absent keys become 0, NaN or empty strings, and toJson writes the same ten keys.
 * Only the fields annotated with @Column map to ActiveAndroid table columns.
 */
package com.quabetix.aigolf.protocol.privilege;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PRIVILEGEDAY extends Model {

	public PRIVILEGEDAY() {
		super();
	}

	public int courseid;
	public String coursename;
	public String shortcoursename;
	@Column(name="date")
	public long date;
	@Column(name="distributortype")
	public int distributortype;
	/**
	 * The JSON key "id" maps to the column named PRIVILEGE_id.
	 */
	@Column(name="PRIVILEGE_id")
	public int id;
	public int originalprice;
	@Column(name="payway")
	public int payway;
	@Column(name="price")
	public double price;
	@Column(name="dayname")
	public String dayname;

	public static PRIVILEGEDAY fromJson(JSONObject json) throws JSONException {
		PRIVILEGEDAY localItem = null;
		if (json == null) {
			localItem = null;
		} else {
			localItem = new PRIVILEGEDAY();
			localItem.courseid = json.optInt("courseid");
			localItem.coursename = json.optString("coursename");
			// An absent or empty course name is replaced by a fixed fallback text, so coursename
			// is never empty after parsing.
			if (localItem.coursename == null
					|| localItem.coursename.length() == 0)
				localItem.coursename = "球场名称不见鸟";
			localItem.shortcoursename = json.optString("shortcoursename");
			localItem.date = json.optLong("date");
			localItem.distributortype = json.optInt("distributortype");
			localItem.id = json.optInt("id");
			localItem.originalprice = json.optInt("originalprice");
			localItem.payway = json.optInt("payway");
			// A missing "price" gives NaN here, and toJson's put rejects NaN with a JSONException,
			// so such an instance cannot be serialized back.
			localItem.price = json.optDouble("price");
			localItem.dayname = json.optString("dayname");
		}
		return localItem;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		localItemObject.put("courseid", this.courseid);
		localItemObject.put("coursename", this.coursename);
		localItemObject.put("shortcoursename", this.shortcoursename);
		localItemObject.put("date", this.date);
		localItemObject.put("distributortype", this.distributortype);
		localItemObject.put("id", this.id);
		localItemObject.put("originalprice", this.originalprice);
		localItemObject.put("payway", this.payway);
		localItemObject.put("price", this.price);
		localItemObject.put("dayname", this.dayname);
		return localItemObject;
	}
}
