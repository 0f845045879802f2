/*
 * Part of the backend stand-in: one request, with its request object and the signed-in user.
 */
package com.quabetix.aigolf.server;

import java.util.Map;

import org.json.JSONObject;

public class Request {
	public final BackendServer server;
	public final String path;
	public final String method;
	public final Map<String, String> params;
	private JSONObject json;

	Request(BackendServer server, String path, String method, Map<String, String> params) {
		this.server = server;
		this.path = path;
		this.method = method;
		this.params = params;
	}

	/** The request object of the form parameter "json", or an empty one. */
	public JSONObject json() throws Exception {
		if (json == null) {
			String text = params.get("json");
			json = text == null || text.isEmpty() ? new JSONObject() : new JSONObject(text);
		}
		return json;
	}

	/** The user whose session the request carries; refuses the request without a valid one. */
	public JSONObject user() throws Exception {
		JSONObject user = userOrNull();
		if (user == null) {
			throw new BackendServer.Failure(100, "您还没有登录");
		}
		return user;
	}

	/** The user whose session the request carries, or null. */
	public JSONObject userOrNull() throws Exception {
		JSONObject session = json().optJSONObject("session");
		if (session == null) {
			return null;
		}
		return server.store.userBySession(session.optString("uid"), session.optString("sid"));
	}

	/** Page numbers start at 1; the page size is the request's, else 10. */
	public Page page(org.json.JSONArray all) throws Exception {
		JSONObject pagination = json().optJSONObject("pagination");
		int page = pagination == null ? 1 : Math.max(1, pagination.optInt("page", 1));
		int count = pagination == null ? 10 : Math.max(1, pagination.optInt("count", 10));
		return new Page(all, page, count);
	}
}
