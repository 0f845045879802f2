/*
 * Carries one code string between JSON and a model object: fromJson reads "code", and toJson
 * writes it back under the same key.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CODEVALID extends Model {
	
	public String code;

	/**
	 * Returns null for null input.
	 */
	public static CODEVALID fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		CODEVALID item = new CODEVALID();

		item.code = json.optString("code");

		return item;
	}

	/**
	 * If code is null, put removes the key, so the result is an empty object.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		JSONArray jsonStyleArray = new JSONArray();
		json.put("code", this.code);

		return json;
	}

}
