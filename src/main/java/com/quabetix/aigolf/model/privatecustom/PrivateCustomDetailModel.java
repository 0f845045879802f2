package com.quabetix.aigolf.model.privatecustom;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.aigolf.model.LoginModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.protocol.privatecustom.PRIVATECUSTOM;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one private custom package. The reply's data is the package itself; listeners hear
 * only a successful reply, after customDetail is set, and a refused one shows its error_desc.
 */
public class PrivateCustomDetailModel extends BaseModel {
	public PRIVATECUSTOM customDetail;

	public PrivateCustomDetailModel(Context context) {
		super(context);
	}

	public void fetchCourseDetail(int privatecustomid) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PrivateCustomDetailModel.this.callback(url, jo, status);
				try {
					if (jo != null && responseStatus.succeed == 1) {
						customDetail = PRIVATECUSTOM.fromJson(jo.optJSONObject("data"));
						PrivateCustomDetailModel.this.OnMessageResponse(url, jo, status);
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
			requestJsonObject.put("id", privatecustomid);
		} catch (JSONException e) {
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", requestJsonObject.toString());
		cb.url(ProtocolConst.PRIVATECUSTOMDETAIL).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
