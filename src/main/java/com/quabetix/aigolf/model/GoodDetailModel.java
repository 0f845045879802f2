/*
 * Both requests post a goods id with the session. The detail fetch replaces goods with the parsed
 * reply data before the listeners hear it. The free-gift claim reads nothing and leaves the
 * listeners to learn only that it succeeded.
 */
package com.quabetix.aigolf.model;

import android.content.Context;

import com.quabetix.aigolf.protocol.GOODS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one goods item's details, and claims a free gift.
 */
public class GoodDetailModel extends SessionModel {
	public GOODS goods;

	public GoodDetailModel(Context context) {
		super(context);
	}

	public void fetchGoodDetail(int goods_id) {
		JSONObject request = request();
		try {
			request.put("goods_id", goods_id);
		} catch (JSONException e) {
		}
		post(ProtocolConst.GOODSDETAIL, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				// Replaced on each successful reply; a refused one keeps the earlier item.
				goods = GOODS.fromJson(jo.optJSONObject("data"));
			}
		});
	}

	/** Claims the free gift of this goods item for the signed-in user. */
	public void applyForFree(int goods_id) {
		JSONObject request = request();
		try {
			request.put("goods_id", goods_id);
		} catch (JSONException e) {
		}
		post(ProtocolConst.APPLYFORFREE, request, null);
	}
}
