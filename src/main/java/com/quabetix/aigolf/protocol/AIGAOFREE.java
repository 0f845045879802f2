/*
 * Holds one goods entry read from a JSON object, and fromJson fills every field from the key with
 * the same name.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class AIGAOFREE extends Model {
	
	public String goods_id;	
	public String name;	
	public String goods_number;	
	public String market_price;	
	public String shop_price;	
	public String promote_price;	
	public String type;	
	public boolean is_new;	
	public PHOTO img;	
	


	/**
	 * Returns null for null input; otherwise each opt call gives a default value instead of
	 * throwing when a key is missing or has the wrong type.
	 */
	public static AIGAOFREE fromJson(JSONObject json) throws JSONException
	{
		if (json == null)
		{
			return null;
		}

		AIGAOFREE item = new AIGAOFREE();

		item.goods_id = json.optString("goods_id");
		item.name = json.optString("name");
		item.goods_number= json.optString("goods_number");
		item.market_price = json.optString("market_price");
		item.shop_price = json.optString("shop_price");
		item.promote_price = json.optString("promote_price");
		item.type = json.optString("type");
		// optBoolean also accepts the strings "true" and "false" in any letter case; any other
		// value gives false.
		item.is_new = json.optBoolean("is_new");
		// optJSONObject gives null when "img" is absent or is not an object, and that null is
		// passed on to PHOTO.fromJson.
		item.img = PHOTO.fromJson(json.optJSONObject("img"));
	
		return item;
	}
}
