/*
 * Builds a SIMPLEPRIVATECUSTOM from a JSON object. A null object yields null, and each field is
 * read leniently, so missing keys give defaults rather than errors.
 */
package com.quabetix.aigolf.protocol.privatecustom;

import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.aigolf.protocol.PHOTO;

import org.json.JSONException;
import org.json.JSONObject;

public class SIMPLEPRIVATECUSTOM  extends BaseModel {
	public int id;
	public double price;
	public PHOTO image;
	public String description;
	public String name;

	public SIMPLEPRIVATECUSTOM() {
		super();
	}
	
	public static SIMPLEPRIVATECUSTOM fromJson(JSONObject json) throws JSONException {
		SIMPLEPRIVATECUSTOM localItem = null;
		if (json == null) {
			localItem = null;
		} else {
			localItem = new SIMPLEPRIVATECUSTOM();
			localItem.id = json.optInt("id");
			// optDouble yields NaN when "price" is absent or not numeric, so callers comparing
			// prices should expect NaN.
			localItem.price = json.optDouble("price");
			localItem.image = PHOTO.fromJson(json.optJSONObject("img"));
			localItem.description = json.optString("description");
			localItem.name = json.optString("name");
		}
		return localItem;
	}
}
