/*
 * getConfig posts a session request, and a successful reply makes this model the shared instance;
 * this class stores no part of the reply's content.
 */
package com.quabetix.aigolf.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the shop's settings. The model whose fetch succeeded last is kept as the shared
 * instance.
 */
public class ConfigModel extends SessionModel {
	private static ConfigModel instance;

	public ConfigModel(Context context) {
		super(context);
	}

	/** The model whose fetch succeeded last, or null before any fetch succeeded. */
	public static ConfigModel getInstance() {
		return instance;
	}

	public void getConfig() {
		post(ProtocolConst.CONFIG, request(), new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				// A refused reply leaves the previous instance in place, which may still be null.
				instance = ConfigModel.this;
			}
		});
	}
}
