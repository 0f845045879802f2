/*
 * Builds a brand model from one server JSON object; the class reads JSON but has no method to
 * write it.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A goods brand and the address of its logo.
 */
@Table(name = "BRAND")
public class BRAND extends Model {

	@Column(name = "brand_id")
	public int brand_id;

	@Column(name = "brand_name")
	public String brand_name;

	@Column(name = "imageurl")
	public String imageurl;

	/**
	 * Returns null for a null object; a missing brand_id reads as 0 and missing strings as empty.
	 */
	public static BRAND fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		BRAND item = new BRAND();
		item.brand_id = json.optInt("brand_id");
		item.brand_name = json.optString("brand_name");
		item.imageurl = json.optString("imageurl");
		return item;
	}
}
