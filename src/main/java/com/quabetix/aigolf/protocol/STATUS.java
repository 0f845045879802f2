/*
 * Reads the status block of a server reply into a persisted model: a success flag, an error code
 * and its text.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "STATUS")
public class STATUS extends Model {

	@Column(name = "succeed")
	public int succeed;

	@Column(name = "error_code")
	public int error_code;

	@Column(name = "error_desc")
	public String error_desc;

	public static STATUS fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		STATUS item = new STATUS();
		// A missing succeed reads as 0, the same as an explicit 0, and a missing error_desc reads
		// as empty.
		item.succeed = json.optInt("succeed");
		item.error_code = json.optInt("error_code");
		item.error_desc = json.optString("error_desc");
		return item;
	}
}
