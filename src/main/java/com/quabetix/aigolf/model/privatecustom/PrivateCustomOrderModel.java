package com.quabetix.aigolf.model.privatecustom;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.aigolf.model.LoginModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.protocol.SESSION;
import com.quabetix.aigolf.protocol.course.COURSEORDER;
import com.quabetix.aigolf.protocol.privatecustom.PRIVATECUSTOM;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders a private custom package. The order goes to the same path as a course booking, marked
 * as type 2 with the package's id; the reply's data is the new order.
 */
public class PrivateCustomOrderModel extends BaseModel {
	public COURSEORDER generatedCourseOrder;

	public PrivateCustomOrderModel(Context context) {
		super(context);
	}

	/**
	 * playtime is in seconds. Listeners hear only a successful reply, after generatedCourseOrder
	 * is set; a refused one shows its error_desc.
	 */
	public void flowDone(PRIVATECUSTOM custom, String players, int persons, String tel, long playtime, String remark) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PrivateCustomOrderModel.this.callback(url, jo, status);
				try {
					if (jo != null && responseStatus.succeed == 1) {
						generatedCourseOrder = COURSEORDER.fromJson(jo.optJSONObject("data"));
						PrivateCustomOrderModel.this.OnMessageResponse(url, jo, status);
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
			requestJsonObject.put("session", SESSION.getInstance().toJson());
			requestJsonObject.put("type", 2);
			requestJsonObject.put("combo_id", custom.id);
			requestJsonObject.put("players", players);
			requestJsonObject.put("persons", persons);
			requestJsonObject.put("tel", tel);
			requestJsonObject.put("playtime", playtime);
			requestJsonObject.put("postscript", remark);
		} catch (JSONException e) {
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", requestJsonObject.toString());
		cb.url(ProtocolConst.COURSEORDER_GENERATE).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
