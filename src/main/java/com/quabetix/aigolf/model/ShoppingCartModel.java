/*
 * Every cart request posts through SessionModel with the shared cartReply, so listing, adding,
 * changing and deleting all refresh the same rows and totals from the reply before the listeners
 * hear it. checkOrder is the exception: it builds its own callback, so its listeners also hear
 * refused replies, and it stores only the address.
 */
package com.quabetix.aigolf.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.aigolf.protocol.ADDRESS;
import com.quabetix.aigolf.protocol.CART_GOODS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's shopping cart: its rows and totals, adding, changing and removing rows,
 * and the delivery address an order would go to (checkOrder).
 */
public class ShoppingCartModel extends SessionModel {
	public ArrayList<CART_GOODS> goods_list = new ArrayList<CART_GOODS>();
	/**
	 * The server's price string, kept as given; it stays "0.00" until the first reply with totals.
	 */
	public String total_price = "0.00";
	public int total_number;
	public ADDRESS address;

	public ShoppingCartModel(Context context) {
		super(context);
	}

	/** The cart's rows and totals; every change below answers with them too. */
	public void homeCartList() {
		post(ProtocolConst.CARTLIST, request(), cartReply);
	}

	public void cartCreate(int goods_id, int number) {
		JSONObject request = request();
		try {
			request.put("goods_id", goods_id);
			request.put("number", number);
		} catch (JSONException e) {
		}
		post(ProtocolConst.CARTCREATE, request, cartReply);
	}

	public void cartUpdate(int rec_id, int number) {
		JSONObject request = request();
		try {
			request.put("rec_id", rec_id);
			// Sent under the key new_number, unlike the key number used by cartCreate.
			request.put("new_number", number);
		} catch (JSONException e) {
		}
		post(ProtocolConst.CARTUPDATA, request, cartReply);
	}

	public void cartDelete(int rec_id) {
		JSONObject request = request();
		try {
			request.put("rec_id", rec_id);
		} catch (JSONException e) {
		}
		post(ProtocolConst.CARTDELETE, request, cartReply);
	}

	/** Refilled in place, so an adapter holding goods_list follows. */
	private final Reply cartReply = new Reply() {
		@Override
		public void read(JSONObject jo) throws JSONException {
			JSONObject data = jo.optJSONObject("data");
			// A reply without data keeps the old rows and totals.
			if (data == null) {
				return;
			}
			goods_list.clear();
			JSONArray rows = data.optJSONArray("goods_list");
			for (int i = 0; rows != null && i < rows.length(); i++) {
				goods_list.add(CART_GOODS.fromJson(rows.getJSONObject(i)));
			}
			JSONObject total = data.optJSONObject("total");
			// Missing totals keep the previous price and count, even though the rows were
			// replaced.
			if (total != null) {
				total_price = total.optString("goods_price");
				total_number = total.optInt("goods_number");
			}
		}
	};

	/**
	 * Fetches the address an order would be sent to. The listeners hear the reply under the path
	 * CHECKORDER itself, refused ones included (error 10001: the user has no address yet).
	 */
	public void checkOrder() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShoppingCartModel.this.callback(url, jo, status);
				// No reply means the listeners are not told, as in SessionModel.post.
				if (jo == null) {
					return;
				}
				try {
					if (responseStatus.succeed == 1) {
						JSONObject data = jo.optJSONObject("data");
						// A missing data object still reaches ADDRESS.fromJson, as null.
						address = ADDRESS.fromJson(data == null ? null : data.optJSONObject("address"));
					}
					// Reported under CHECKORDER rather than the callback's url, and for refused
					// replies too, so listeners can tell the case where the user has no address
					// yet.
					ShoppingCartModel.this.OnMessageResponse(ProtocolConst.CHECKORDER, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", request().toString());
		cb.url(ProtocolConst.CHECKORDER).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
