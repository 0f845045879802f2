/*
 * Reads and writes the awaiting-payment order count as JSON. It implements Serializable so Java
 * serialization can carry the object.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How many of the user's orders stand in each state.
 */
@Table(name = "ORDER_NUM")
public class ORDER_NUM extends Model implements Serializable {

	/**
	 * A string as the server sends it. A missing key reads as empty, not 0, so callers must parse
	 * it before counting.
	 */
	@Column(name = "order_await_pay")
	public String order_await_pay;

	public static ORDER_NUM fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		ORDER_NUM item = new ORDER_NUM();
		item.order_await_pay = json.optString("order_await_pay");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("order_await_pay", order_await_pay);
		return json;
	}
}
