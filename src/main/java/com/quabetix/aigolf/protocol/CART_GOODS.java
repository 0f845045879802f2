/*
 * Maps one cart row from the server's JSON into a persisted model, reading its picture through
 * PHOTO.fromJson.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the shopping cart: the goods, its unit price, how many and their subtotal.
 */
@Table(name = "CART_GOODS")
public class CART_GOODS extends Model {

	@Column(name = "rec_id")
	public int rec_id;

	@Column(name = "goods_id")
	public int goods_id;

	@Column(name = "goods_name")
	public String goods_name;

	/**
	 * Prices stay the strings the server sends. Nothing here parses them or checks that subtotal
	 * equals price times number.
	 */
	@Column(name = "goods_price")
	public String goods_price;

	@Column(name = "goods_number")
	public int goods_number;

	@Column(name = "subtotal")
	public String subtotal;

	@Column(name = "img")
	public PHOTO img;

	/**
	 * A missing or non-object img leaves img null, because optJSONObject gives null and
	 * PHOTO.fromJson returns null for it. Code showing the picture must check for that.
	 */
	public static CART_GOODS fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		CART_GOODS item = new CART_GOODS();
		item.rec_id = json.optInt("rec_id");
		item.goods_id = json.optInt("goods_id");
		item.goods_name = json.optString("goods_name");
		item.goods_price = json.optString("goods_price");
		item.goods_number = json.optInt("goods_number");
		item.subtotal = json.optString("subtotal");
		item.img = PHOTO.fromJson(json.optJSONObject("img"));
		return item;
	}
}
