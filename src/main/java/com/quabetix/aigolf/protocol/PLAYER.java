/*
 * Reads a banner from JSON and writes it back, nesting its picture through PHOTO.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A banner: its picture and what a tap opens. type "0" a course, "1" goods, "2" a private custom
 * trip, "3" an article; pid is that item's id.
 */
@Table(name = "PLAYER")
public class PLAYER extends Model {

	@Column(name = "photo")
	public PHOTO photo;

	@Column(name = "type")
	public String type;

	@Column(name = "pid")
	public String pid;

	public static PLAYER fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		PLAYER item = new PLAYER();
		item.photo = PHOTO.fromJson(json.optJSONObject("photo"));
		// fromJson never leaves photo null, because toJson calls photo.toJson without a check. A
		// banner read without a photo writes "photo":{}.
		if (item.photo == null) {
			item.photo = new PHOTO();
		}
		// Kept as a string, so comparisons must use the quoted codes such as "1", not numbers.
		item.type = json.optString("type");
		item.pid = json.optString("pid");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("photo", photo.toJson());
		json.put("type", type);
		json.put("pid", pid);
		return json;
	}
}
