/*
 * Converts a share category between JSON and a two-field model. fromJson returns null for null
 * input, and missing keys give 0 or an empty string. toJson writes the same two keys, so parsed
 * objects round-trip.
 */
package com.quabetix.aigolf.protocol.share;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class SHARECONTENTCATEGORY extends Model {
	public int categoryid;
	public String categoryname;
	
	public SHARECONTENTCATEGORY() {
		super();
	}
	
	public static SHARECONTENTCATEGORY fromJson(JSONObject json) throws JSONException {
		SHARECONTENTCATEGORY localItem = null;
		if (json == null) {
			localItem = null;
		} else {
			localItem = new SHARECONTENTCATEGORY();
			localItem.categoryid = json.optInt("categoryid");
			localItem.categoryname = json.optString("categoryname");
		}
		return localItem;
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("categoryid", this.categoryid);
		localItemObject.put("categoryname", this.categoryname);
		return localItemObject;
	}
}
