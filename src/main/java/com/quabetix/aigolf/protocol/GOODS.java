/*
 * Reads one goods item's details from server JSON into a persisted model, with its picture read
 * through PHOTO.fromJson.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The details of one goods item, as its detail screen shows them.
 */
@Table(name = "GOODS")
public class GOODS extends Model {

	@Column(name = "goods_id")
	public int goods_id;

	@Column(name = "name")
	public String name;

	/**
	 * Both prices are kept as the strings the server sends, so any formatting comes from the
	 * server.
	 */
	@Column(name = "shop_price")
	public String shop_price;

	@Column(name = "market_price")
	public String market_price;

	@Column(name = "goods_number")
	public int goods_number;

	@Column(name = "salecount")
	public int salecount;

	@Column(name = "brand_name")
	public String brand_name;

	@Column(name = "img")
	public PHOTO img;

	@Column(name = "goods_desc")
	public String goods_desc;

	/**
	 * Missing numbers read as 0 and missing strings as empty, so a sparse reply still yields a
	 * full object. Only img can be null, when its key is absent or not an object.
	 */
	public static GOODS fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		GOODS item = new GOODS();
		item.goods_id = json.optInt("goods_id");
		item.name = json.optString("name");
		item.shop_price = json.optString("shop_price");
		item.market_price = json.optString("market_price");
		item.goods_number = json.optInt("goods_number");
		item.salecount = json.optInt("salecount");
		item.brand_name = json.optString("brand_name");
		item.img = PHOTO.fromJson(json.optJSONObject("img"));
		item.goods_desc = json.optString("goods_desc");
		return item;
	}
}
