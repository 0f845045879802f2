/*
 * Posts the old and new passwords together on the session request. No Reply is given, so the model
 * keeps no state from the reply.
 */
package com.quabetix.aigolf.model.profile;

import android.content.Context;

import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.SessionModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the signed-in user's password, given the old one.
 */
public class ChangePasswordModel extends SessionModel {

	public ChangePasswordModel(Context context) {
		super(context);
	}

	public void changePassword(String oldPassword, String newPassword) {
		JSONObject request = request();
		try {
			request.put("old_password", oldPassword);
			request.put("new_password", newPassword);
		} catch (JSONException e) {
		}
		post(ProtocolConst.CHANGEPASSWORD, request, null);
	}
}
