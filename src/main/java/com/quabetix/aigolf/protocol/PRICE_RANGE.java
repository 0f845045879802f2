/*
 * Converts a minimum and maximum price pair between JSON and a model, using the same key names in
 * both directions.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PRICE_RANGE extends Model {
	
	@Column(name = "price_min")
	public int price_min;

	@Column(name = "price_max")
	public int price_max;

	/**
	 * Null input returns null; missing or non-numeric bounds become 0, and nothing checks that
	 * price_min does not exceed price_max.
	 */
	public static PRICE_RANGE fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		PRICE_RANGE item = new PRICE_RANGE();

		item.price_min = json.optInt("price_min");
		item.price_max = json.optInt("price_max");

		return item;
	}

	/**
	 * Both ints are always written, so the result holds exactly the two keys.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		JSONArray jsonStyleArray = new JSONArray();
		json.put("price_min", this.price_min);
		json.put("price_max", this.price_max);

		return json;
	}
}
