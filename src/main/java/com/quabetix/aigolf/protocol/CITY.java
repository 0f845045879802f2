/*
 * Maps a city to the CITY table and converts it to and from JSON using matching key names.
 * fromJson fills each annotated column from a JSON object, and toJson writes the same ten keys
 * back out.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CITY")
public class CITY extends Model {
	
	/**
	 * Id has no column annotation, and neither fromJson nor toJson sets or writes it.
	 */
	public int Id;

	@Column(name = "city_id")
	public int city_id;

	@Column(name = "city_name")
	public String city_name;

	@Column(name = "first_letter")
	public String first_letter;

	@Column(name = "is_hot_city")
	public boolean is_hot_city;

	@Column(name = "latitude")
	public double latitude;
	
	@Column(name = "longitude")
	public double longitude;
	
	@Column(name = "pinyin")
	public String pinyin;

	@Column(name = "province_id")
	public int province_id;

	@Column(name = "simple_pin")
	public String simple_pin;

	@Column(name = "international")
	public boolean international;

	public static CITY fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		CITY item = new CITY();
		item.city_id = json.optInt("city_id");
		item.city_name = json.optString("city_name");
		item.first_letter= json.optString("first_letter");
		item.is_hot_city = json.optBoolean("is_hot_city");
		// optDouble gives NaN when the key is missing or not numeric, and it parses numeric
		// strings such as "31.2".
		item.latitude = json.optDouble("latitude");
		item.longitude = json.optDouble("longitude");
		item.pinyin = json.optString("pinyin");
		item.province_id = json.optInt("province_id");
		item.simple_pin = json.optString("simple_pin");
		
		item.international = json.optBoolean("international");

		return item;
	}

	/**
	 * JSONObject.put rejects NaN and infinite doubles with a JSONException, so a city parsed
	 * without latitude or longitude makes this throw; a null string field removes its key instead
	 * of writing null.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("city_id", this.city_id);
		json.put("city_name", this.city_name);
		json.put("first_letter", this.first_letter);
		json.put("is_hot_city", this.is_hot_city);
		json.put("latitude", this.latitude);
		json.put("longitude", this.longitude);
		json.put("pinyin", this.pinyin);
		json.put("province_id", this.province_id);
		json.put("simple_pin", this.simple_pin);
		json.put("international", this.international);

		return json;
	}


}
