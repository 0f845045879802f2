/*
 * Holds one balance record tied to an order, read field by field from a JSON object whose keys
 * match the field names.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class BALANCEDRECORD extends Model {
	
	public String order_id;
	public String order_sn;
	public String surplus;
	public String goods_name;
	public String add_time;
	
	/**
	 * Null input returns null; optString does not throw on a missing or non-string value, so every
	 * field ends up non-null.
	 */
	public static BALANCEDRECORD fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		BALANCEDRECORD item = new BALANCEDRECORD();

		item.order_id = json.optString("order_id");
		item.order_sn = json.optString("order_sn");
		item.surplus = json.optString("surplus");
		item.goods_name = json.optString("goods_name");
		item.add_time = json.optString("add_time");
		

		return item;
	}
	
	
}
