/*
 * Holds one preferential goods entry parsed from JSON, with the same id, price, stock, type and
 * image keys as AIGAOFREE, plus goods_desc and salecount.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class PREFERENCEGOOD extends Model {

	public String goods_id;
	public String goods_number;
	public String market_price;
	public String shop_price;
	public String promote_price;
	public String name;
	public String type;
	public PHOTO img;
	public String goods_desc;
	public boolean is_new;
	/**
	 * salecount is read with optBoolean, so a numeric count under that key gives false.
	 */
	public boolean salecount;
	

	public static PREFERENCEGOOD fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		PREFERENCEGOOD item = new PREFERENCEGOOD();

		item.goods_id = json.optString("goods_id");
		item.name = json.optString("name");
		item.goods_number = json.optString("goods_number");
		item.market_price = json.optString("market_price");
		item.shop_price = json.optString("shop_price");
		item.promote_price = json.optString("promote_price");
		item.type = json.optString("type");
		item.is_new = json.optBoolean("is_new");
		item.salecount = json.optBoolean("salecount");
		// optJSONObject passes null to PHOTO.fromJson when "img" is missing or is not an object.
		item.img = PHOTO.fromJson(json.optJSONObject("img"));
		item.goods_desc = json.optString("goods_desc");

		return item;
	}
	
	
}
