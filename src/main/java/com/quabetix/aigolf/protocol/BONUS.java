/*
 * Converts a voucher between the server's JSON form and this persisted model. fromJson and toJson
 * use the same keys, so an object written by toJson reads back with equal values.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A voucher of the user: its kind (type_id, type_name), its value in yuan (type_money) and the
 * end of its validity in seconds since the epoch. isSelect marks the one picked for an order.
 */
@Table(name = "BONUS")
public class BONUS extends Model {

	@Column(name = "bonus_id")
	public String bonus_id;

	@Column(name = "type_id")
	public int type_id;

	@Column(name = "type_name")
	public String type_name;

	@Column(name = "type_money")
	public String type_money;

	@Column(name = "min_goods_amount")
	public String min_goods_amount;

	@Column(name = "use_end_date")
	public long use_end_date;

	/**
	 * Not marked as a column, so the JSON form is the only one of the two that carries it. That is
	 * why both fromJson and toJson include it.
	 */
	public boolean isSelect;

	/**
	 * A null object gives null. Absent keys fall back to the org.json defaults: empty strings, 0
	 * for type_id and use_end_date, and false for isSelect.
	 */
	public static BONUS fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		BONUS item = new BONUS();
		item.bonus_id = json.optString("bonus_id");
		item.type_id = json.optInt("type_id");
		item.type_name = json.optString("type_name");
		item.type_money = json.optString("type_money");
		item.min_goods_amount = json.optString("min_goods_amount");
		item.use_end_date = json.optLong("use_end_date");
		item.isSelect = json.optBoolean("isSelect");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("bonus_id", bonus_id);
		json.put("type_id", type_id);
		json.put("type_name", type_name);
		json.put("type_money", type_money);
		json.put("min_goods_amount", min_goods_amount);
		json.put("use_end_date", use_end_date);
		json.put("isSelect", isSelect);
		return json;
	}
}
