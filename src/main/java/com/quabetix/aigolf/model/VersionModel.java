/*
 * Asks the server for the newest app version and keeps the reply's version code, download url and
 * force flag in public fields, shared through one lazily created instance. That instance is built
 * without a Context, so checkVersion takes one and replaces the query object and context on each
 * call. It then sends the request with an empty parameter map and a ten-second timeout.
 */
package com.quabetix.aigolf.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.BeeFramework.model.BeeQuery;
import com.quabetix.aigolf.protocol.STATUS;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionModel extends BaseModel {
	public int versionCode = 0;
	public String apkurl;
	public boolean isForce = false;

	/**
	 * 获取版本号
	 */
	public void checkVersion(Context context) {
		aq = new BeeQuery<JSONObject>(context);
		this.mContext = context;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					if(jo!=null){
						VersionModel.this.callback(url, jo, status);
						STATUS replyStatus = STATUS.fromJson(jo.optJSONObject("status"));
						if (replyStatus.succeed == 1) {
							if(jo.optJSONObject("data")!=null){
								versionCode = jo.optJSONObject("data").optInt("versionCode");
								apkurl = jo.optJSONObject("data").optString("url");
								isForce = jo.optJSONObject("data").optBoolean("isforce");
							}
						}
					}
					// Listeners hear every reply, including a null one, while the fields change
					// only when succeed is 1 and a data object is present.
					VersionModel.this.OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		@SuppressWarnings("rawtypes")
		Map<String, String> params = new HashMap();
		cb.url(ProtocolConst.CHECKVERSION).type(JSONObject.class).params(params).timeout(10 * 1000);
		aq.ajax(cb);
	}

	private static VersionModel instance;
	public static VersionModel getInstance() {
		if (instance == null) {
			instance = new VersionModel();
		}
		return instance;
	}
}
