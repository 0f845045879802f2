/*
 * Holds the three addresses of one picture and round-trips them through JSON under the same keys.
 * It is Serializable so the object can travel by Java serialization.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PHOTO")
public class PHOTO extends Model implements Serializable {

	@Column(name = "thumb")
	public String thumb;

	@Column(name = "small")
	public String small;

	@Column(name = "url")
	public String url;

	public static PHOTO fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		PHOTO item = new PHOTO();
		item.thumb = json.optString("thumb");
		item.small = json.optString("small");
		item.url = json.optString("url");
		return item;
	}

	/**
	 * A null field drops its key, so a PHOTO with no fields set writes {}.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("thumb", thumb);
		json.put("small", small);
		json.put("url", url);
		return json;
	}
}
