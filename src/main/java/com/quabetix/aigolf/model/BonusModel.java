/*
 * Sends two session requests: the voucher list, parsed into bonusList by
 * VouchersModel.readBonusList, and the points detail, parsed into a new MYINTEGRAL that replaces
 * myintegral. Both are read only from successful replies, before the listeners are told.
 */
package com.quabetix.aigolf.model;

import android.content.Context;

import com.quabetix.aigolf.protocol.BONUS;
import com.quabetix.aigolf.protocol.integral.MYINTEGRAL;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's vouchers and points log (points held, gained and spent).
 */
public class BonusModel extends SessionModel {
	public ArrayList<BONUS> bonusList = new ArrayList<BONUS>();
	public MYINTEGRAL myintegral;

	public BonusModel(Context context) {
		super(context);
	}

	/** amount: only the vouchers usable for it, or null for all the user holds. */
	public void getBonuslist(String amount) {
		JSONObject request = request();
		try {
			request.put("amount", amount);
		} catch (JSONException e) {
		}
		post(ProtocolConst.VOUCHERS_LIST, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				// Reuses VouchersModel's static parsing, pointed at this model's own list.
				VouchersModel.readBonusList(jo.optJSONObject("data"), bonusList);
			}
		});
	}

	public void getPointsDetail() {
		post(ProtocolConst.POINTSDTAIL, request(), new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				// Replaced whole on each successful reply.
				myintegral = MYINTEGRAL.fromJson(jo.optJSONObject("data"));
			}
		});
	}
}
