/*
 * Holds one balance detail entry copied from a JSON object, and every field, including the amount
 * and both times, is kept as a string exactly as received.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class BALANCEDETAIL extends Model {
	public String amount;
	public String id;	
	public String paid_time;
	public String add_time;
	public String is_paid;
	public String payment;
	public String admin_note;
	
	/**
	 * Null input returns null; a number under a key is turned into its string form, and a missing
	 * key gives an empty string instead of an exception.
	 */
	public static BALANCEDETAIL fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		BALANCEDETAIL item = new BALANCEDETAIL();

		item.amount = json.optString("amount");
		item.id = json.optString("id");
		item.paid_time = json.optString("paid_time");
		item.add_time = json.optString("add_time");
		item.is_paid = json.optString("is_paid");
		item.payment = json.optString("payment");
		item.admin_note = json.optString("admin_note");

		return item;
	}
	
	
}
