/*
 * Posts the act and goods id on the session request and keeps the reply's data object as
 * goodsdetail. Each call replaces the previous detail.
 */
package com.quabetix.aigolf.model.integral;

import android.content.Context;

import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.SessionModel;
import com.quabetix.aigolf.protocol.integral.INTEGRALGOODSDEATIL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One points-shop item ("mapi" with its act).
 */
public class IntegralGoodsDetailModel extends SessionModel {
	public INTEGRALGOODSDEATIL goodsdetail;

	public IntegralGoodsDetailModel(Context context) {
		super(context);
	}

	public void getGoodsDetail(String act, String goods_id) {
		JSONObject request = request();
		try {
			// act is sent as the caller gives it; unlike the redeem model, this model adds no act
			// of its own.
			request.put("act", act);
			request.put("goods_id", goods_id);
		} catch (JSONException e) {
		}
		post(ProtocolConst.INTEGNALGOODSDETAIL, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				goodsdetail = INTEGRALGOODSDEATIL.fromJson(jo.optJSONObject("data"));
			}
		});
	}
}
