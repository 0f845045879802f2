/*
 * Holds a hot city's id and name as strings taken from JSON; unlike the other parsers here, its
 * fromJson declares no checked exception.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;

import org.json.JSONObject;

public class HOTCITY extends Model{
	
	
	public String city_name; 
	public String city_id;
	
	public static HOTCITY fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}

		HOTCITY item = new HOTCITY();

		item.city_id = json.optString("city_id");
		item.city_name = json.optString("city_name");
		
		return item;
	}

}
