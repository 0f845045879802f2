/*
 * Declares a table-mapped model that has no fields of its own.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "REGIST_VERIFY")
public class REGIST_VERIFY extends Model {
	
/**
 * Reads no keys, so any non-null object gives a fresh empty instance and null gives null.
 */
public static REGIST_VERIFY fromJson(JSONObject json) throws JSONException {
		
		if (json == null) {
			return null;
		}

		REGIST_VERIFY item = new REGIST_VERIFY();
		return item;
	}

	/**
	 * Returns an empty JSON object.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		JSONArray jsonStyleArray = new JSONArray();

		return json;
	}
}
