package com.quabetix.aigolf.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop's settings. The model that fetched them last is kept as the shared instance.
 */
public class ConfigModel extends SessionModel {
	private static ConfigModel instance;
	public JSONObject config;

	public ConfigModel(Context context) {
		super(context);
	}

	/** The model holding the fetched settings, or null before any fetch succeeded. */
	public static ConfigModel getInstance() {
		return instance;
	}

	public void getConfig() {
		post(ProtocolConst.CONFIG, request(), new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				config = jo.optJSONObject("data");
				instance = ConfigModel.this;
			}
		});
	}
}
