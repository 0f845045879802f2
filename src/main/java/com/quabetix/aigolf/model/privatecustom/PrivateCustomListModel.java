/*
 * Fetches and submits private-custom data through the BeeFramework base model, using
 * AndroidQuery's `aq` for the requests. Each public method builds a JSON body, sends it as the
 * string value of a single "json" parameter, and shows a WaitDialog while the request runs. The
 * two search methods, fetchPrivateCustom and hotCitySearch, refill the shared
 * simpleprivatecustomList on success and then call OnMessageResponse, so listeners should read the
 * list from that notification. uploadcustom only notifies on success and shows a centered toast
 * with the server's error text otherwise. Every callback first forwards to the base callback,
 * before it looks at the reply body.
 */
package com.quabetix.aigolf.model.privatecustom;

import android.content.Context;
import android.view.Gravity;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.dialog.WaitDialog;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.protocol.SESSION;
import com.quabetix.aigolf.protocol.STATUS;
import com.quabetix.aigolf.protocol.privatecustom.SIMPLEPRIVATECUSTOM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateCustomListModel extends BaseModel {
      /**
       * Shared by both searches: a reply with succeed == 1 clears and refills it, while a reply
       * with any other status leaves the previous results in place.
       */
      public ArrayList<SIMPLEPRIVATECUSTOM> simpleprivatecustomList = new ArrayList<SIMPLEPRIVATECUSTOM>();

	public PrivateCustomListModel(Context context) {
		super(context);
	}
	/**
	 * Each argument is stored in the JSON body under the key of the same name, as a JSON number.
	 */
	public void fetchPrivateCustom(double longitude,double latitude,int scope,long date,int area) {
		String url = ProtocolConst.SEARCHPRIVATECUSTOM;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base callback runs before the null check, so it also sees failed requests.
				PrivateCustomListModel.this.callback(url, jo, status);
				// No reply at all (a timeout or network failure) leaves the list as it was.
				if (jo == null) {
					return;
				}
				try {
					// Only succeed == 1 counts as success; any other value gives no notification,
					// no toast and an unchanged list.
					STATUS resultStatus = STATUS.fromJson(jo.optJSONObject("status"));
					if (resultStatus.succeed == 1) {
						JSONObject data = jo.optJSONObject("data");
						JSONArray customJsonArray = data == null ? null : data.optJSONArray("privatecustom");
						// Cleared before the null/empty check, so a successful response with a
						// missing data object or a missing or empty "privatecustom" array leaves
						// an empty list, and listeners are still notified.
						simpleprivatecustomList.clear();
						if (customJsonArray != null
								&& customJsonArray.length() > 0) {
							simpleprivatecustomList.clear();

							// getJSONObject throws if an element is not an object; the catch below
							// then ends processing with the list partly filled and no notification
							// sent.
							for (int i = 0; i < customJsonArray.length(); ++i) {
								JSONObject customJsonObject = customJsonArray
										.getJSONObject(i);
								SIMPLEPRIVATECUSTOM simplecustom = SIMPLEPRIVATECUSTOM
										.fromJson(customJsonObject);
								
									simpleprivatecustomList.add(simplecustom);
							}
						}
						// Runs after the loop, so listeners always read the complete list.
						PrivateCustomListModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
				}
			}
		};
		
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("longitude", longitude);
			requestJsonObject.put("latitude", latitude);
			requestJsonObject.put("scope", scope);
			requestJsonObject.put("date", date);
			requestJsonObject.put("area", area);
		} catch (JSONException e1) {
		}
		// The whole body travels as one string parameter named "json", not as separate fields.
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params);
		WaitDialog pd = new WaitDialog(mContext);
		mContext.getResources().getString(R.string.hold_on);
		// The dialog is shown while the request is in flight.
		aq.progress(pd).ajax(cb);
		
	}
	//提交私人定制需求
		public void uploadcustom(String name ,int num,String dest,long starttime,long endtime,long star, String housetype,int housesum,
				String coursename,boolean usecar,String otherneeds,String email , String phone , String contactor,boolean needguide) {
				// Submits one demand together with the current session, and parses no list from
				// the reply.
				String url = ProtocolConst.UPLOADCUSTOM;
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
				
				@Override
				public void callback(String url, JSONObject jo, AjaxStatus status) {
					// As in the search, the base callback sees every reply, including a null one.
					PrivateCustomListModel.this.callback(url, jo, status);
					// No reply at all (a timeout or network failure): nothing to show.
					if (jo == null) {
						return;
					}
					try {
						STATUS resultStatus = STATUS.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							PrivateCustomListModel.this.OnMessageResponse(url, jo, status);
						} else {
							// On failure the server's error_desc is shown and listeners are not
							// called.
							ToastView toast = new ToastView(mContext,resultStatus.error_desc);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
					}
				}
			};
			
			// The session singleton is serialized into the body so the request carries the user's
			// session.
			SESSION session = SESSION.getInstance();
			
			JSONObject requestJsonObject = new JSONObject();
			Map<String, Object> params = new HashMap<String, Object>();
			try {
				requestJsonObject.put("session", session.toJson());
				requestJsonObject.put("name", name);
				requestJsonObject.put("num", num);
				requestJsonObject.put("dest", dest);
				// Times and the hotel level are sent as decimal strings, so a starttime of 1500
				// becomes "1500".
				requestJsonObject.put("start_date", starttime+"");
				requestJsonObject.put("end_date", endtime+"");
				requestJsonObject.put("hotel_type", housetype);
				requestJsonObject.put("hotel_level", star+"");
				requestJsonObject.put("hotel_num", housesum);
				requestJsonObject.put("course_name", coursename);
				// Booleans become "1" or "0": usecar true gives "1".
				requestJsonObject.put("use_car", usecar ?"1":"0");
				requestJsonObject.put("email", email);
				requestJsonObject.put("phone", phone);
				requestJsonObject.put("contact", contactor);
				requestJsonObject.put("need_guide", needguide ?"1":"0");
				requestJsonObject.put("extra", otherneeds);
			
			} catch (JSONException e1) {
			}
			params.put("json", requestJsonObject.toString());
			cb.url(url).type(JSONObject.class).params(params);
			WaitDialog pd = new WaitDialog(mContext);
			mContext.getResources().getString(R.string.hold_on);
			aq.progress(pd).ajax(cb);
			
		}
		/**
		 * Sends only city_id and parses the same data.privatecustom shape into the same list, so
		 * its results replace those of fetchPrivateCustom.
		 */
		public void hotCitySearch(String id) {
			String url = ProtocolConst.PCLISTSEARCH;
			
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
				
				@Override
				public void callback(String url, JSONObject object, AjaxStatus status) {
					
					PrivateCustomListModel.this.callback(url, object, status);
					if (object == null) {
						return;
					}
					try {
						STATUS resultStatus = STATUS.fromJson(object.optJSONObject("status"));
						if (resultStatus.succeed == 1) {

							JSONObject data = object.optJSONObject("data");
							JSONArray customJsonArray = data == null ? null : data.optJSONArray("privatecustom");
							
							simpleprivatecustomList.clear();
							if (customJsonArray != null
									&& customJsonArray.length() > 0) {
								simpleprivatecustomList.clear();

								for (int i = 0; i < customJsonArray.length(); ++i) {
									JSONObject customJsonObject = customJsonArray
											.getJSONObject(i);
									SIMPLEPRIVATECUSTOM simplecustom = SIMPLEPRIVATECUSTOM
											.fromJson(customJsonObject);
									
										simpleprivatecustomList.add(simplecustom);
								}
							}
							PrivateCustomListModel.this.OnMessageResponse(url, object, status);
						}
					} catch (JSONException e) {
						// The stack trace is only printed, and listeners are not notified.
						e.printStackTrace();
					}
					
				}
			};
			JSONObject requestJsonObject = new JSONObject();
			Map<String, Object> params = new HashMap<String, Object>();
			// The request is built and sent inside the try, so if a put throws, nothing is sent.
			try {
				requestJsonObject.put("city_id", id);
				params.put("json", requestJsonObject.toString());
				cb.url(url).type(JSONObject.class).params(params);
				WaitDialog pd = new WaitDialog(mContext);
				mContext.getResources().getString(R.string.hold_on);
				aq.progress(pd).ajax(cb);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}

}
