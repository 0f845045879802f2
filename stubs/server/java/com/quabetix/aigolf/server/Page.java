/*
 * Part of the backend stand-in: one page of a list and its "paginated" object.
 */
package com.quabetix.aigolf.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class Page {
	public final JSONArray items = new JSONArray();
	public final JSONObject paginated = new JSONObject();
	/** When set, the reply's data instead of items (an object that holds the page and more). */
	public Object data;

	public Page(JSONArray all, int page, int count) throws Exception {
		int from = (page - 1) * count;
		for (int i = from; i < Math.min(all.length(), from + count); i++) {
			items.put(all.get(i));
		}
		paginated.put("total", all.length());
		paginated.put("count", items.length());
		paginated.put("more", from + count < all.length() ? 1 : 0);
	}
}
