/*
 * Converts one search-result goods row to and from JSON, nesting its picture through PHOTO.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One goods row of a search result: id, name, prices, sales and its picture.
 */
@Table(name = "SIMPLEGOODS")
public class SIMPLEGOODS extends Model {

	@Column(name = "goods_id")
	public int goods_id;

	@Column(name = "name")
	public String name;

	@Column(name = "shop_price")
	public String shop_price;

	@Column(name = "market_price")
	public String market_price;

	@Column(name = "salecount")
	public int salecount;

	@Column(name = "img")
	public PHOTO img;

	public static SIMPLEGOODS fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		SIMPLEGOODS item = new SIMPLEGOODS();
		item.goods_id = json.optInt("goods_id");
		item.name = json.optString("name");
		item.shop_price = json.optString("shop_price");
		item.market_price = json.optString("market_price");
		item.salecount = json.optInt("salecount");
		// img is null when its key is missing or not an object; the other fields fall back to 0 or
		// empty.
		item.img = PHOTO.fromJson(json.optJSONObject("img"));
		return item;
	}

	/**
	 * Numbers are always written. Strings left null drop their keys, because org.json removes a
	 * key that is put with null.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("goods_id", goods_id);
		json.put("name", name);
		json.put("shop_price", shop_price);
		json.put("market_price", market_price);
		json.put("salecount", salecount);
		// Skipped when null, so a row read without a picture writes no img key instead of failing.
		if (img != null) {
			json.put("img", img.toJson());
		}
		return json;
	}
}
