/*
 * Builds a booking request from a private custom package and posts it on the session request. The
 * reply's data becomes generatedCourseOrder, replacing any earlier order.
 */
package com.quabetix.aigolf.model.privatecustom;

import android.content.Context;

import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.SessionModel;
import com.quabetix.aigolf.protocol.course.COURSEORDER;
import com.quabetix.aigolf.protocol.privatecustom.PRIVATECUSTOM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders a private custom package. The order goes to the same path as a course booking, marked
 * as type 2 with the package's id; the reply's data is the new order.
 */
public class PrivateCustomOrderModel extends SessionModel {
	public COURSEORDER generatedCourseOrder;

	public PrivateCustomOrderModel(Context context) {
		super(context);
	}

	/**
	 * playtime is in seconds. Listeners hear only a successful reply, after generatedCourseOrder
	 * is set; a refused one shows its error_desc.
	 */
	public void flowDone(PRIVATECUSTOM custom, String players, int persons, String tel, long playtime, String remark) {
		JSONObject request = request();
		try {
			// A course booking sends a price object; here the package is named instead, by type 2
			// and its id as combo_id. persons is already an int, so nothing is cut.
			request.put("type", 2);
			request.put("combo_id", custom.id);
			request.put("players", players);
			request.put("persons", persons);
			request.put("tel", tel);
			request.put("playtime", playtime);
			request.put("postscript", remark);
		} catch (JSONException e) {
		}
		post(ProtocolConst.COURSEORDER_GENERATE, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				generatedCourseOrder = COURSEORDER.fromJson(jo.optJSONObject("data"));
			}
		});
	}
}
