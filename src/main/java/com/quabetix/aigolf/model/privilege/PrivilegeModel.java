package com.quabetix.aigolf.model.privilege;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.aigolf.model.LoginModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.protocol.privilege.PRIVILEGEDAY;
import com.quabetix.aigolf.protocol.privilege.PRIVILEGETEETIME;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Discounted tee times and special days around a place on a day. Each successful reply refills
 * its list in place before the listeners hear it; a refused one shows its error_desc.
 */
public class PrivilegeModel extends BaseModel {
	public ArrayList<PRIVILEGETEETIME> privilegeteetimes = new ArrayList<PRIVILEGETEETIME>();
	public ArrayList<PRIVILEGEDAY> privilegedays = new ArrayList<PRIVILEGEDAY>();

	public PrivilegeModel(Context context) {
		super(context);
	}

	/** date is in seconds; city_id 0 searches around the coordinates. */
	public void fetchTeeTime(double longitude, double latitude, int scope, long date, int city_id, boolean international) {
		fetch(ProtocolConst.SEARCHTEETIME, longitude, latitude, scope, date, city_id, international);
	}

	public void fetchPrivilegeDay(double longitude, double latitude, int scope, long date, int city_id, boolean international) {
		fetch(ProtocolConst.SEARCHSPECIALDAY, longitude, latitude, scope, date, city_id, international);
	}

	private void fetch(final String path, double longitude, double latitude, int scope, long date, int city_id,
			boolean international) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PrivilegeModel.this.callback(url, jo, status);
				try {
					if (jo != null && responseStatus.succeed == 1) {
						JSONArray array = jo.optJSONArray("data");
						if (path.equals(ProtocolConst.SEARCHTEETIME)) {
							privilegeteetimes.clear();
							for (int i = 0; array != null && i < array.length(); i++) {
								privilegeteetimes.add(PRIVILEGETEETIME.fromJson(array.getJSONObject(i)));
							}
						} else {
							privilegedays.clear();
							for (int i = 0; array != null && i < array.length(); i++) {
								privilegedays.add(PRIVILEGEDAY.fromJson(array.getJSONObject(i)));
							}
						}
						PrivilegeModel.this.OnMessageResponse(url, jo, status);
					} else {
						LoginModel.showError(mContext, jo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("longitude", longitude);
			requestJsonObject.put("latitude", latitude);
			requestJsonObject.put("scope", scope);
			requestJsonObject.put("date", date);
			requestJsonObject.put("city_id", city_id);
			requestJsonObject.put("international", international ? 1 : 0);
		} catch (JSONException e) {
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", requestJsonObject.toString());
		cb.url(path).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
