/*
 * Maps a province to the PROVINCE table and converts it to and from JSON using the same four keys.
 * Id is neither read by fromJson nor written by toJson.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PROVINCE")
public class PROVINCE extends Model {
	
	public int Id;

	@Column(name = "province_id")
	public int province_id;

	@Column(name = "province_name")
	public String province_name;

	@Column(name = "international")
	public boolean international;
	
	@Column(name = "course_sum")
	public int course_sum;
	
	/**
	 * Returns null for null input; optInt turns numeric strings into ints and gives 0 for a
	 * missing province_id or course_sum.
	 */
	public static PROVINCE fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		PROVINCE item = new PROVINCE();

		item.province_id = json.optInt("province_id");
		item.province_name = json.optString("province_name");
		item.international = json.optBoolean("international");
		item.course_sum = json.optInt("course_sum");

		return item;
	}

	/**
	 * If province_name is null, put removes that key, so the output can hold three keys instead of
	 * four.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("province_id", this.province_id);
		json.put("province_name", this.province_name);
		json.put("international", this.international);
		json.put("course_sum", this.course_sum);

		return json;
	}

	
	
}
