/*
 * Posts the package id on the session request and sets customDetail from the reply's data object.
 */
package com.quabetix.aigolf.model.privatecustom;

import android.content.Context;

import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.SessionModel;
import com.quabetix.aigolf.protocol.privatecustom.PRIVATECUSTOM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one private custom package. The reply's data is the package itself; listeners hear
 * only a successful reply, after customDetail is set, and a refused one shows its error_desc.
 */
public class PrivateCustomDetailModel extends SessionModel {
	public PRIVATECUSTOM customDetail;

	public PrivateCustomDetailModel(Context context) {
		super(context);
	}

	public void fetchCourseDetail(int privatecustomid) {
		JSONObject request = request();
		try {
			request.put("id", privatecustomid);
		} catch (JSONException e) {
		}
		post(ProtocolConst.PRIVATECUSTOMDETAIL, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				// customDetail is replaced rather than merged, so fields from an earlier package
				// do not linger.
				customDetail = PRIVATECUSTOM.fromJson(jo.optJSONObject("data"));
			}
		});
	}
}
