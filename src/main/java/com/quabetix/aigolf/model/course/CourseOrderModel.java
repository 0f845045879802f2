/*
 * Builds each course-order request on the session request and posts it. A booking stores the new
 * order, a status list refills order_list, a single-order fetch stores nothing, and a cancel
 * copies the cancelled id to the top level of the reply. Every reply is read from its data object.
 */
package com.quabetix.aigolf.model.course;

import android.content.Context;

import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.SessionModel;
import com.quabetix.aigolf.protocol.course.COURSENORMALPRICE;
import com.quabetix.aigolf.protocol.course.COURSEORDER;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's course orders: booking one, listing them by status, fetching one and
 * cancelling one.
 */
public class CourseOrderModel extends SessionModel {
	/** The order that the last booking made. */
	public COURSEORDER generatedCourseOrder;
	/** The orders of the last list, refilled in place. */
	public ArrayList<COURSEORDER> order_list = new ArrayList<COURSEORDER>();

	public CourseOrderModel(Context context) {
		super(context);
	}

	/**
	 * Books the price for the players (names ending in ";"), persons and phone at the play time
	 * (s), with the user's remarks.
	 */
	public void flowDone(COURSENORMALPRICE price, String players, double persons, String tel, long playtime,
			String remarks) {
		JSONObject request = request();
		try {
			// The price is nested whole, as the object its toJson builds.
			request.put("price", price.toJson());
			request.put("players", players);
			// persons arrives as a double and is cast to an int, which drops any fraction: 2.0
			// sends 2, and 2.9 also sends 2.
			request.put("persons", (int) persons);
			request.put("tel", tel);
			request.put("playtime", playtime);
			request.put("postscript", remarks);
		} catch (JSONException e) {
		}
		post(ProtocolConst.COURSEORDER_GENERATE, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				generatedCourseOrder = COURSEORDER.fromJson(jo.optJSONObject("data"));
			}
		});
	}

	/** The orders with the status (All for every order); the flag is kept for the callers. */
	public void getOrder(COURSEORDER.STATUS status, boolean firstLoad) {
		JSONObject request = request();
		try {
			request.put("status", COURSEORDER.STATUS.value(status));
		} catch (JSONException e) {
		}
		post(ProtocolConst.COURSEORDER_LIST, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				// The orders are parsed into a separate list and copied in only after all of them
				// have parsed, so a JSONException part way through leaves order_list as it was.
				// The same list object is then refilled, so anything holding it sees the new rows.
				ArrayList<COURSEORDER> orders = new ArrayList<COURSEORDER>();
				JSONObject data = jo.optJSONObject("data");
				JSONArray array = data == null ? null : data.optJSONArray("order");
				for (int i = 0; array != null && i < array.length(); i++) {
					orders.add(COURSEORDER.fromJson(array.getJSONObject(i)));
				}
				order_list.clear();
				order_list.addAll(orders);
			}
		});
	}

	/** One order, as the only one of the reply's data.order. */
	public void getOrder(long orderId) {
		JSONObject request = request();
		try {
			request.put("order_id", orderId);
		} catch (JSONException e) {
		}
		// No Reply is given, so neither order_list nor generatedCourseOrder changes.
		post(ProtocolConst.COURSEORDER_LIST, request, null);
	}

	/** Cancels the order; the reply names the cancelled order in its order_id. */
	public void orderCancle(long orderId) {
		JSONObject request = request();
		try {
			request.put("order_id", orderId);
		} catch (JSONException e) {
		}
		post(ProtocolConst.COURSEORDER_CANCEL, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				JSONObject data = jo.optJSONObject("data");
				// data.order_id is copied to the reply's top level only when the top level lacks
				// it, so later readers find it in one place. optLong gives 0 when data has no
				// order_id.
				if (!jo.has("order_id") && data != null) {
					jo.put("order_id", data.optLong("order_id"));
				}
			}
		});
	}
}
