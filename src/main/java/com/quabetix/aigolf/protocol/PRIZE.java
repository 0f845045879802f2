/*
 * Holds a prize's image and name read from a JSON object; null input gives null, and a missing
 * "img" passes null on to PHOTO.fromJson.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class PRIZE extends Model{
	
	public PHOTO img;
	public String name;
	
	public static PRIZE fromJson(JSONObject json) throws JSONException
	{
		if(json == null)
		{
			return null;
		}
		PRIZE item = new PRIZE();
		item.img = PHOTO.fromJson(json.optJSONObject("img"));
		item.name = json.optString("name");
		
		return item;
	}

}
