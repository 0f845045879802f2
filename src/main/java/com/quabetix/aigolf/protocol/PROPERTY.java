/*
 * Converts a course property's name and value to and from JSON.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One named property of a course, such as its number of holes.
 */
public class PROPERTY extends Model {
	/**
	 * Neither the class nor its fields carry table or column annotations, unlike the other models
	 * here.
	 */
	public String name;
	public String value;

	/**
	 * Missing keys read as empty strings; a null object gives null.
	 */
	public static PROPERTY fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		PROPERTY item = new PROPERTY();
		item.name = json.optString("name");
		item.value = json.optString("value");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("name", name);
		json.put("value", value);
		return json;
	}
}
