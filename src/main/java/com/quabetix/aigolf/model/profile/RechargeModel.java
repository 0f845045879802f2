/*
 * Three posts share the session request: the options with no Reply, a recharge whose reply data
 * fills the order fields, and a withdrawal with no Reply. The fields hold only the last recharge's
 * order.
 */
package com.quabetix.aigolf.model.profile;

import android.content.Context;

import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.SessionModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Top-up options, a top-up (an unpaid recharge order that RechargeMenu then pays) and a
 * withdrawal to a bank card.
 */
public class RechargeModel extends SessionModel {
	/**
	 * These fields are set together from one recharge reply. For a missing key, optInt gives 0,
	 * optDouble gives NaN and optString gives empty text.
	 */
	public String description;
	public String sn;
	public double amount;
	public int pay_id;
	public String rechargeid;

	public RechargeModel(Context context) {
		super(context);
	}

	public void getRechargeoption() {
		post(ProtocolConst.RECHARGEOPTION, request(), null);
	}

	public void recharge(double money) {
		JSONObject request = request();
		try {
			request.put("amount", money);
		} catch (JSONException e) {
		}
		post(ProtocolConst.RECHARGE, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				JSONObject data = jo.optJSONObject("data");
				description = data.optString("description");
				sn = data.optString("sn");
				amount = data.optDouble("amount");
				pay_id = data.optInt("pay_id");
				rechargeid = data.optString("rechargeid");
			}
		});
	}

	public void withdraw(String money, String bank, String card, String name, String password) {
		JSONObject request = request();
		try {
			// The amount goes as the caller's string here, whereas recharge sends a number.
			request.put("amount", money);
			request.put("bank", bank);
			request.put("card", card);
			request.put("name", name);
			request.put("password", password);
		} catch (JSONException e) {
		}
		post(ProtocolConst.WITHDRAW, request, null);
	}
}
