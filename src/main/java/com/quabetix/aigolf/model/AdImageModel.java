/*
 * Posts an empty JSON request for the start-screen ad image and hands the reply to the model's
 * listeners on every path; a missing reply is turned into a refused one, so they always receive a
 * JSON object.
 */
package com.quabetix.aigolf.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the address of the ad image shown at start. The listeners hear every outcome, a
 * network error included, so that the start goes on.
 */
public class AdImageModel extends BaseModel {

	public AdImageModel(Context context) {
		super(context);
	}

	public void fetchAdImageUrl() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base callback handles the raw reply first, and the listeners are told only
				// afterwards.
				AdImageModel.this.callback(url, jo, status);
				try {
					if (jo == null) {
						// No reply: the listeners take it as a network error.
						status.message("network error");
						// The shape of a refused reply: {"status":{"succeed":0}}.
						jo = new JSONObject().put("status", new JSONObject().put("succeed", 0));
					}
					AdImageModel.this.OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", new JSONObject().toString());
		cb.url(ProtocolConst.ADIMAGE).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
