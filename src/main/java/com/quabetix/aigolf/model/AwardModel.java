/*
 * Posts the paid order's id and, on success, replaces prize with the one parsed from the reply's
 * data before the listeners hear it.
 */
package com.quabetix.aigolf.model;

import android.content.Context;

import com.quabetix.aigolf.protocol.PRIZE;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The prize draw that a paid order earns.
 */
public class AwardModel extends SessionModel {
	public PRIZE prize;

	public AwardModel(Context context) {
		super(context);
	}

	public void luckyDraw(long orderId) {
		JSONObject request = request();
		try {
			request.put("order_id", orderId);
		} catch (JSONException e) {
		}
		post(ProtocolConst.LOTTERY, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				// Replaced on every successful draw, not merged.
				prize = PRIZE.fromJson(jo.optJSONObject("data"));
			}
		});
	}
}
