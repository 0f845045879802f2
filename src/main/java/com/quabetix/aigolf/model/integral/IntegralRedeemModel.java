/*
 * Both calls use the session request with an act that names the operation. A redemption sends the
 * recipient's details and the item id and stores nothing; the list call refills
 * integralgoodsredeemList.
 */
package com.quabetix.aigolf.model.integral;

import android.content.Context;

import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.SessionModel;
import com.quabetix.aigolf.protocol.integral.INTEGRALREDEEM;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Redeems points for an item, sent to a consignee, and lists the user's redemptions ("mapi" with
 * act "redeem" and "redeemlist"). The list is refilled in place.
 */
public class IntegralRedeemModel extends SessionModel {
	public ArrayList<INTEGRALREDEEM> integralgoodsredeemList = new ArrayList<INTEGRALREDEEM>();

	public IntegralRedeemModel(Context context) {
		super(context);
	}

	public void Redeem(String name, String phone, String address, String goods_id) {
		JSONObject request = request();
		try {
			request.put("act", "redeem");
			// The caller's name is sent as consignee and the phone number as mobile.
			request.put("consignee", name);
			request.put("mobile", phone);
			request.put("address", address);
			request.put("goods_id", goods_id);
		} catch (JSONException e) {
		}
		post(ProtocolConst.INTEGNALREDEEM, request, null);
	}

	public void getRedeemData() {
		JSONObject request = request();
		try {
			request.put("act", "redeemlist");
		} catch (JSONException e) {
		}
		post(ProtocolConst.INTEGNALREDEEMLIST, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				// Clearing keeps the same list object, so an adapter holding it sees the new rows.
				// A reply without data leaves the list empty.
				integralgoodsredeemList.clear();
				JSONArray data = jo.optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) {
					integralgoodsredeemList.add(INTEGRALREDEEM.fromJson(data.getJSONObject(i)));
				}
			}
		});
	}
}
