/*
 * Reads one specification value's label from JSON into a persisted model; the class has no writer.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One value of a goods specification, shown by its label.
 */
@Table(name = "SPECIFICATION_VALUE")
public class SPECIFICATION_VALUE extends Model {

	@Column(name = "label")
	public String label;

	/**
	 * Null input gives null; a missing label becomes an empty string.
	 */
	public static SPECIFICATION_VALUE fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		SPECIFICATION_VALUE item = new SPECIFICATION_VALUE();
		item.label = json.optString("label");
		return item;
	}
}
