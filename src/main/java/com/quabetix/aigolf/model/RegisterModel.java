/*
 * signup and openLogin build their own request objects without a session and share send, which
 * posts them. A successful reply opens the session through LoginModel.saveSession, and a refused
 * one shows the server's error. The listeners hear every reply that arrives, but never a missing
 * one.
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
 * Signs up a new user, or signs in through a third-party account (binding it to a phone number
 * when the server does not know it yet); a successful reply opens the session.
 */
public class RegisterModel extends BaseModel {

	public RegisterModel(Context context) {
		super(context);
	}

	public void signup(String name, String password, String tel, String code) {
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("name", name);
			requestJsonObject.put("password", password);
			requestJsonObject.put("tel", tel);
			requestJsonObject.put("code", code);
		} catch (JSONException e) {
		}
		// On success, the name and password are kept in the preferences.
		send(ProtocolConst.SIGNUP, requestJsonObject, name, password);
	}

	/**
	 * A reply with succeed 0 and no error means the account is new and must be bound to a phone
	 * number: the same call again with tel, code and the platform's name.
	 */
	public void openLogin(String openid, String accessToken, String tel, String code, String typeName) {
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("openid", openid);
			requestJsonObject.put("access_token", accessToken);
			requestJsonObject.put("tel", tel);
			requestJsonObject.put("code", code);
			requestJsonObject.put("type_name", typeName);
		} catch (JSONException e) {
		}
		// No name or password is passed, so the stored ones stay as they were.
		send(ProtocolConst.OPENLOGIN, requestJsonObject, null, null);
	}

	private void send(String url, JSONObject request, final String name, final String password) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RegisterModel.this.callback(url, jo, status);
				try {
					// A missing reply goes to showError, which shows nothing for null.
					if (jo != null && responseStatus.succeed == 1) {
						LoginModel.saveSession(mContext, jo.optJSONObject("data"), name, password);
					} else {
						LoginModel.showError(mContext, jo);
					}
					// Unlike LoginModel, the listeners never get a null reply, but a refused one
					// still reaches them, so the openLogin reply with succeed 0 and no error can
					// be seen.
					if (jo != null) {
						RegisterModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", request.toString());
		cb.url(url).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
