/*
 * An ActiveAndroid table row for a delivery address, built from a JSON object by fromJson. The
 * four columns are read from JSON keys of the same names.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A delivery address: province, city, district and the street address.
 */
@Table(name = "ADDRESS")
public class ADDRESS extends Model {

	@Column(name = "province_name")
	public String province_name;

	@Column(name = "city_name")
	public String city_name;

	@Column(name = "district_name")
	public String district_name;

	@Column(name = "address")
	public String address;

	/**
	 * A null object gives null. Otherwise optString turns a missing key into empty text rather
	 * than null.
	 */
	public static ADDRESS fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		ADDRESS item = new ADDRESS();
		item.province_name = json.optString("province_name");
		item.city_name = json.optString("city_name");
		item.district_name = json.optString("district_name");
		item.address = json.optString("address");
		return item;
	}
}
