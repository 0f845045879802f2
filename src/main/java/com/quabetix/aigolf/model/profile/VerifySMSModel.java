/*
 * Sends an SMS-code request or a code check without a session, each as a JSON body in the json
 * form field through send. Both share one callback. Only the check passes the new password, which
 * tells the callback to save the returned session after a successful reply.
 */
package com.quabetix.aigolf.model.profile;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.aigolf.model.LoginModel;
import com.quabetix.aigolf.model.ProtocolConst;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an SMS code to a phone number, and checks a code to set a new password.
 */
public class VerifySMSModel extends BaseModel {

	public VerifySMSModel(Context context) {
		super(context);
	}

	/** type: "register_code" to sign up or bind a number, "resetpwd" for a new password. */
	public void sendsms(String tel, String type) {
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("tel", tel);
			requestJsonObject.put("type", type);
		} catch (JSONException e) {
		}
		// A null password makes send skip saving a session on success.
		send(ProtocolConst.SENDSMS, requestJsonObject, null);
	}

	/** A right code sets the new password and signs the user in. */
	public void verifycode(String code, String newPwd, String tel, String type) {
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("code", code);
			requestJsonObject.put("password", newPwd);
			requestJsonObject.put("tel", tel);
			requestJsonObject.put("type", type);
		} catch (JSONException e) {
		}
		send(ProtocolConst.VERIFYCODE, requestJsonObject, newPwd);
	}

	/**
	 * The base callback runs first. On a refused reply the error is shown; on success with newPwd
	 * set, the session is saved from data along with data.user's name. Both cases then pass the
	 * reply to OnMessageResponse. A null reply returns before any of this, so OnMessageResponse is
	 * not called.
	 */
	private void send(String url, JSONObject request, final String newPwd) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				VerifySMSModel.this.callback(url, jo, status);
				try {
					if (jo == null) {
						return;
					}
					if (responseStatus.succeed != 1) {
						LoginModel.showError(mContext, jo);
					} else if (newPwd != null) {
						JSONObject data = jo.optJSONObject("data");
						LoginModel.saveSession(mContext, data, data.optJSONObject("user").optString("name"), newPwd);
					}
					VerifySMSModel.this.OnMessageResponse(url, jo, status);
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
