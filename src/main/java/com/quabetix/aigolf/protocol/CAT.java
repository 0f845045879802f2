/*
 * Pairs a category id with its name, both read as strings from a JSON object; fromJson returns
 * null for null input.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class CAT extends Model
{
	public String cat_id;
	public String cat_name;

	public static CAT fromJson(JSONObject json) throws JSONException
	{
		if (json == null)
		{
			return null;
		}

		CAT item = new CAT();

		item.cat_id = json.optString("cat_id");
		item.cat_name = json.optString("cat_name");

		return item;
	}
}
