package com.quabetix.BeeFramework.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.aigolf.protocol.STATUS;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the models: holds the query and the listeners that hear each reply.
 */
public class BaseModel implements BusinessResponse {
	protected BeeQuery<JSONObject> aq;
	protected Context mContext;
	protected ArrayList<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();
	public STATUS responseStatus;

	public BaseModel() {
	}

	public BaseModel(Context context) {
		aq = new BeeQuery<JSONObject>(context);
		mContext = context;
	}

	public void addResponseListener(BusinessResponse listener) {
		if (!businessResponseArrayList.contains(listener)) {
			businessResponseArrayList.add(listener);
		}
	}

	public void removeResponseListener(BusinessResponse listener) {
		businessResponseArrayList.remove(listener);
	}

	/**
	 * Runs first for every reply: keeps its status in responseStatus.
	 */
	public void callback(String url, JSONObject jo, AjaxStatus status) {
		if (jo != null) {
			try {
				responseStatus = STATUS.fromJson(jo.optJSONObject("status"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		for (BusinessResponse listener : new ArrayList<BusinessResponse>(businessResponseArrayList)) {
			listener.OnMessageResponse(url, jo, status);
		}
	}
}
