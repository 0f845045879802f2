/*
 * Asks for the vouchers that fit an amount and applies one to an order, both on the session
 * request. The list reply is kept whole as a string and parsed into bonus_list by readBonusList, a
 * package-visible static that other models in the package can also call.
 */
package com.quabetix.aigolf.model;

import android.content.Context;

import com.quabetix.aigolf.protocol.BONUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The vouchers usable for an amount, and the use of one on an order. bonus_list is refilled in
 * place; bonusJsonString keeps the reply's data ({"bonus_list":[…]}) for BonusActivity.
 */
public class VouchersModel extends SessionModel {
	public ArrayList<BONUS> bonus_list = new ArrayList<BONUS>();
	public String bonusJsonString;

	public VouchersModel(Context context) {
		super(context);
	}

	public void getVoucher(String amount) {
		JSONObject request = request();
		try {
			request.put("amount", amount);
		} catch (JSONException e) {
		}
		post(ProtocolConst.VOUCHERS_LIST, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				JSONObject data = jo.optJSONObject("data");
				// The string is taken before the list is parsed, so bonusJsonString holds the data
				// even if a bonus then fails to parse.
				bonusJsonString = data.toString();
				readBonusList(data, bonus_list);
			}
		});
	}

	public void useVoucher(String orderId, String bonus_id) {
		JSONObject request = request();
		try {
			request.put("order_id", orderId);
			request.put("bonus_id", bonus_id);
		} catch (JSONException e) {
		}
		// No Reply is given, so none of the model's fields change.
		post(ProtocolConst.VOUCHERS_USE, request, null);
	}

	/** Refills the list from data.bonus_list. */
	static void readBonusList(JSONObject data, ArrayList<BONUS> list) throws JSONException {
		list.clear();
		JSONArray array = data == null ? null : data.optJSONArray("bonus_list");
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(BONUS.fromJson(array.getJSONObject(i)));
		}
	}
}
