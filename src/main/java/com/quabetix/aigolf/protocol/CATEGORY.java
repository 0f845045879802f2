/*
 * Builds a category tree from JSON and writes it back, recursing into children in both directions
 * so a tree of any depth round-trips.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A goods category and its sub-categories.
 */
@Table(name = "CATEGORY")
public class CATEGORY extends Model {

	@Column(name = "id")
	public int id;

	@Column(name = "name")
	public String name;

	/**
	 * Not a column, so the tree lives only in memory and in JSON. It starts empty, so fromJson can
	 * add to it and toJson can walk it without a null check.
	 */
	public ArrayList<CATEGORY> children = new ArrayList<CATEGORY>();

	public static CATEGORY fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		CATEGORY item = new CATEGORY();
		item.id = json.optInt("id");
		item.name = json.optString("name");
		JSONArray children = json.optJSONArray("children");
		// A missing children key skips the loop. An element that is not an object makes
		// getJSONObject throw JSONException.
		for (int i = 0; children != null && i < children.length(); i++) {
			item.children.add(CATEGORY.fromJson(children.getJSONObject(i)));
		}
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("name", name);
		JSONArray children = new JSONArray();
		for (CATEGORY child : this.children) {
			children.put(child.toJson());
		}
		// Always written, so a leaf comes out with "children":[].
		json.put("children", children);
		return json;
	}
}
