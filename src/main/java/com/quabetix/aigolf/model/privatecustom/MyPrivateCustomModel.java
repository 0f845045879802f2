/*
 * Unlike the session-model classes, this class builds its own ajax call. A JSON body holding only
 * the session is sent as the json form field. The callback runs the base callback, fills
 * mycustomList when the reply succeeds, and then passes the reply to OnMessageResponse.
 */
package com.quabetix.aigolf.model.privatecustom;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.protocol.SESSION;
import com.quabetix.aigolf.protocol.STATUS;
import com.quabetix.aigolf.protocol.privatecustom.MYPRIVATECUSTOM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's private custom requests. mycustomList is refilled in place, since the
 * screen's adapter keeps this same list; listeners hear every reply, refused ones included.
 */
public class MyPrivateCustomModel extends BaseModel {
	public ArrayList<MYPRIVATECUSTOM> mycustomList = new ArrayList<MYPRIVATECUSTOM>();

	public MyPrivateCustomModel(Context context) {
		super(context);
	}

	public void getMyCustom() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MyPrivateCustomModel.this.callback(url, jo, status);
				try {
					// A missing reply is replaced with one whose status has succeed 0. It then
					// goes down the failure path, and OnMessageResponse still gets a non-null
					// object.
					if (jo == null) {
						jo = new JSONObject().put("status", new JSONObject().put("succeed", 0));
					}
					// Only succeed == 1 touches the list, so a refused reply leaves the last good
					// rows in place.
					if (STATUS.fromJson(jo.optJSONObject("status")).succeed == 1) {
						mycustomList.clear();
						JSONArray array = jo.optJSONArray("data");
						for (int i = 0; array != null && i < array.length(); i++) {
							mycustomList.add(MYPRIVATECUSTOM.fromJson(array.getJSONObject(i)));
						}
					}
					MyPrivateCustomModel.this.OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// The body carries only the session, with no page or filter.
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("session", SESSION.getInstance().toJson());
		} catch (JSONException e) {
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", requestJsonObject.toString());
		cb.url(ProtocolConst.MYCUSTOM).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
