/*
 * Builds a paged request for one category and act, then refills integralgoodsList from each
 * reply's data array. A new page therefore replaces the previous one rather than adding to it.
 */
package com.quabetix.aigolf.model.integral;

import android.content.Context;

import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.SessionModel;
import com.quabetix.aigolf.protocol.integral.INTEGRALGOODS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The points-shop goods. The shop's calls share one path ("mapi"); "act" tells them apart.
 */
public class IntegralGoodsListModel extends SessionModel {
	public ArrayList<INTEGRALGOODS> integralgoodsList = new ArrayList<INTEGRALGOODS>();

	public IntegralGoodsListModel(Context context) {
		super(context);
	}

	/** cat_id "0" is every category. */
	public void getIntegralGoodslist(String page, String count, String cat_id, String act) {
		JSONObject request = request();
		try {
			request.put("act", act);
			request.put("cat_id", cat_id);
			// page and count must be strings of decimal digits. Integer.parseInt throws
			// NumberFormatException for anything else, the JSONException catch does not catch it,
			// and so nothing is posted. For example, "2" and "10" send pagination {page:2,
			// count:10}.
			request.put("pagination", new JSONObject().put("page", Integer.parseInt(page))
					.put("count", Integer.parseInt(count)));
		} catch (JSONException e) {
		}
		post(ProtocolConst.INTEGNALGOODSLIST, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				integralgoodsList.clear();
				JSONArray data = jo.optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) {
					integralgoodsList.add(INTEGRALGOODS.fromJson(data.getJSONObject(i)));
				}
			}
		});
	}
}
