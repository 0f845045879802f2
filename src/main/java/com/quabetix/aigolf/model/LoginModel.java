/*
 * login posts the name and password without a session. On success the reply's session is stored
 * both in SESSION and in the preferences; otherwise the server's error text is shown. Unlike
 * SessionModel, the listeners are told on every outcome, including a missing reply. saveSession
 * and showError are static, so RegisterModel and SessionModel reuse them.
 */
package com.quabetix.aigolf.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.protocol.SESSION;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs a user in by name and password and keeps the session.
 */
public class LoginModel extends BaseModel {

	public LoginModel(Context context) {
		super(context);
	}

	public void login(final String name, final String password) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				LoginModel.this.callback(url, jo, status);
				try {
					// jo is checked first, so a missing reply goes to showError, which accepts
					// null.
					if (jo != null && responseStatus.succeed == 1) {
						saveSession(mContext, jo.optJSONObject("data"), name, password);
					} else {
						showError(mContext, jo);
					}
					// Runs for success and failure alike, with jo possibly null.
					LoginModel.this.OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("name", name);
			requestJsonObject.put("password", password);
		} catch (JSONException e) {
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", requestJsonObject.toString());
		cb.url(ProtocolConst.SIGNIN).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}

	/**
	 * Keeps the session of a reply's data {session, user} in SESSION and in the preferences
	 * userInfo (uid, sid, and un and pw where given), where the screens read it.
	 */
	public static void saveSession(Context context, JSONObject data, String name, String password)
			throws JSONException {
		// data must not be null, because its session object is read directly.
		SESSION session = SESSION.fromJson(data.optJSONObject("session"));
		// The in-memory session is set before the preferences, so requests built by
		// SessionModel.request from here on carry it.
		SESSION.getInstance().uid = session.uid;
		SESSION.getInstance().sid = session.sid;
		SharedPreferences.Editor editor = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
		editor.putString("uid", session.uid);
		editor.putString("sid", session.sid);
		// A null name or password keeps whatever was stored before, as happens for open login.
		if (name != null) {
			editor.putString("un", name);
		}
		if (password != null) {
			editor.putString("pw", password);
		}
		// commit writes the preferences synchronously.
		editor.commit();
	}

	/** Shows the reply's error_desc, when the server sent one. */
	public static void showError(Context context, JSONObject jo) {
		JSONObject status = jo == null ? null : jo.optJSONObject("status");
		// An absent or empty error_desc shows nothing.
		if (status != null && status.optString("error_desc").length() > 0) {
			ToastView toast = new ToastView(context, status.optString("error_desc"));
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
