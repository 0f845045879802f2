/*
 * Holds the user's uid and sid, converts them to and from JSON, and keeps one shared instance
 * created on first use.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's session, shared by every request that sends one.
 */
@Table(name = "SESSION")
public class SESSION extends Model {

	@Column(name = "uid")
	public String uid;

	@Column(name = "sid")
	public String sid;

	private static SESSION instance;

	public static SESSION getInstance() {
		if (instance == null) {
			instance = new SESSION();
		}
		return instance;
	}

	/**
	 * Returns a new object and leaves the shared instance unchanged. A reply's session takes
	 * effect only once its values are copied into getInstance().
	 */
	public static SESSION fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		SESSION item = new SESSION();
		item.uid = json.optString("uid");
		item.sid = json.optString("sid");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("uid", uid);
		json.put("sid", sid);
		return json;
	}
}
