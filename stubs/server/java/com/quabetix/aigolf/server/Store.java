/*
 * Part of the backend stand-in: the data, loaded from the JSON files beside the server (one list
 * of objects a file) and changed in memory by the requests. "{server}" in the files stands for
 * the server's own address.
 */
package com.quabetix.aigolf.server;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store {
	private final String base;
	private final Map<String, JSONArray> tables = new HashMap<String, JSONArray>();
	private final Map<String, String> sessions = new HashMap<String, String>();

	Store(String base) {
		this.base = base;
	}

	/** The list in data/<name>.json. */
	public synchronized JSONArray table(String name) {
		JSONArray table = tables.get(name);
		if (table == null) {
			try {
				InputStream in = Store.class.getResourceAsStream("/server/" + name + ".json");
				String text = in == null ? "[]" : new String(BackendServer.readAll(in), StandardCharsets.UTF_8);
				table = new JSONArray(text.replace("{server}", base));
			} catch (Exception e) {
				throw new IllegalStateException("bad data file " + name, e);
			}
			tables.put(name, table);
		}
		return table;
	}

	/** The first row of a table whose key holds the value, or null. */
	public synchronized JSONObject find(String table, String key, Object value) {
		JSONArray rows = table(table);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row != null && String.valueOf(value).equals(row.optString(key))) {
				return row;
			}
		}
		return null;
	}

	/** The largest numeric id of a table plus one. */
	public synchronized int nextId(String table, String key) {
		int max = 0;
		JSONArray rows = table(table);
		for (int i = 0; i < rows.length(); i++) {
			max = Math.max(max, rows.optJSONObject(i).optInt(key));
		}
		return max + 1;
	}

	/** Opens a session for the user and returns {uid, sid}. */
	public synchronized JSONObject openSession(JSONObject user) throws Exception {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, user.getString("id"));
		return new JSONObject().put("uid", user.getString("id")).put("sid", sid);
	}

	/** Whether the user has a session open: for a request that names only its user (avatar upload). */
	public synchronized boolean signedIn(String uid) {
		return sessions.containsValue(uid);
	}

	public synchronized JSONObject userBySession(String uid, String sid) {
		if (uid == null || !uid.equals(sessions.get(sid))) {
			return null;
		}
		return find("users", "id", uid);
	}
}
