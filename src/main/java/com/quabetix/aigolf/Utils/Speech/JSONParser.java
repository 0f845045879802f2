package com.quabetix.aigolf.Utils.Speech;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the words out of a dictation result of the speech service.
 */
public class JSONParser {

	/** The words of a result {"ws":[{"cw":[{"w":word}, ...]}, ...]}, the first choice of each, joined. */
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(new JSONTokener(json)).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray choices = words.getJSONObject(i).getJSONArray("cw");
				text.append(choices.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
