/*
 * Subclasses build a request with request() or paged() and pass it to post with an optional Reply.
 * post sends it as the json form parameter and, once the base callback has run, reads
 * responseStatus: success runs the Reply and then notifies the listeners, while a refused reply
 * only shows an error. A missing reply, or a Reply that throws JSONException, leaves the listeners
 * unaware.
 */
package com.quabetix.aigolf.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.aigolf.protocol.SESSION;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of most of the app's models: sends a request object that carries the
 * session, lets the model read a successful reply before its listeners hear it, and shows the
 * server's error text for a refused one (listeners are not told).
 */
public abstract class SessionModel extends BaseModel {
	/**
	 * The number of rows per page in paged(); for example, paged(3) sends {"page":3,"count":10}.
	 */
	public static final int PAGE_COUNT = 10;

	/** Reads a successful reply into the model's fields. */
	protected interface Reply {
		void read(JSONObject jo) throws JSONException;
	}

	public SessionModel(Context context) {
		super(context);
	}

	/** A request object holding the signed-in user's session. */
	protected JSONObject request() {
		JSONObject request = new JSONObject();
		try {
			request.put("session", SESSION.getInstance().toJson());
		} catch (JSONException e) {
		}
		return request;
	}

	/** A request object with the session and page (from 1) of PAGE_COUNT rows. */
	protected JSONObject paged(int page) {
		JSONObject request = request();
		try {
			request.put("pagination", new JSONObject().put("page", page).put("count", PAGE_COUNT));
		} catch (JSONException e) {
		}
		return request;
	}

	protected void post(String url, JSONObject request, final Reply reply) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SessionModel.this.callback(url, jo, status);
				// No reply means no Reply runs, no error shows and the listeners hear nothing.
				if (jo == null) {
					return;
				}
				try {
					if (responseStatus.succeed == 1) {
						if (reply != null) {
							// Runs before the listeners, so they find the model's fields already
							// updated.
							reply.read(jo);
						}
						SessionModel.this.OnMessageResponse(url, jo, status);
					} else {
						LoginModel.showError(mContext, jo);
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
