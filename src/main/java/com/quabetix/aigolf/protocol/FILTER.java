/*
 * Carries a goods search's criteria to and from JSON, nesting the price range through
 * PRICE_RANGE's own fromJson and toJson.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a goods search asks for: a category, a brand, a price range and a sort order. Empty or
 * absent fields do not restrict the search.
 */
@Table(name = "FILTER")
public class FILTER extends Model {

	@Column(name = "category_id")
	public String category_id;

	@Column(name = "category_name")
	public String category_name;

	@Column(name = "brand_id")
	public String brand_id;

	@Column(name = "brand_name")
	public String brand_name;

	@Column(name = "sort_by")
	public String sort_by;

	@Column(name = "price_range")
	public PRICE_RANGE price_range;

	public static FILTER fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		FILTER item = new FILTER();
		// The null fallback keeps an absent key null rather than empty, so toJson leaves it out
		// again.
		item.category_id = json.optString("category_id", null);
		item.category_name = json.optString("category_name", null);
		item.brand_id = json.optString("brand_id", null);
		item.brand_name = json.optString("brand_name", null);
		item.sort_by = json.optString("sort_by", null);
		// A missing or non-object range reaches PRICE_RANGE.fromJson as null.
		item.price_range = PRICE_RANGE.fromJson(json.optJSONObject("price_range"));
		return item;
	}

	/**
	 * Putting a null value removes the key in org.json, so only set fields appear. With only
	 * brand_id "3" set, the result is {"brand_id":"3"}.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("category_id", category_id);
		json.put("category_name", category_name);
		json.put("brand_id", brand_id);
		json.put("brand_name", brand_name);
		json.put("sort_by", sort_by);
		// Checked because otherwise toJson would be called on a null range.
		if (price_range != null) {
			json.put("price_range", price_range.toJson());
		}
		return json;
	}
}
