/*
 * Each search increments a counter and remembers its own number. When a reply is read, stale is
 * set by comparing the two, and the overridden OnMessageResponse uses that flag to keep listeners
 * from hearing an outdated reply. page advances only when a reply is accepted, so
 * fetchPreSearchMore asks for the page after the last one shown.
 */
package com.quabetix.aigolf.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.aigolf.protocol.FILTER;
import com.quabetix.aigolf.protocol.SIMPLEGOODS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches goods by a FILTER, a page at a time. A first page gives simplegoodsList a new list
 * (an adapter still showing the old one keeps it); a further page is added to the current list.
 * Only the reply to the last search sent is read and passed on: an earlier one answers a list
 * that is no longer asked for.
 */
public class GoodsListModel extends SessionModel {
	public static final String PRICE_ASC = "price_asc";
	public static final String PRICE_DESC = "price_desc";
	public static final String SALES_DESC = "sales_desc";
	/** Newest first. */
	public static final String NEW_ASC = "is_new";

	public ArrayList<SIMPLEGOODS> simplegoodsList = new ArrayList<SIMPLEGOODS>();
	private int page = 1;
	private int searches;
	private boolean stale;

	public GoodsListModel(Context context) {
		super(context);
	}

	public void fetchPreSearch(FILTER filter) {
		search(filter, 1);
	}

	public void fetchPreSearchMore(FILTER filter) {
		search(filter, page + 1);
	}

	private void search(FILTER filter, final int page) {
		// For example, search A gets 1 and then search B gets 2; A's reply sees 1 != 2 and is
		// dropped, while B's reply is read.
		final int search = ++searches;
		JSONObject request = paged(page);
		try {
			request.put("filter", filter.toJson());
		} catch (JSONException e) {
		}
		post(ProtocolConst.SEARCH, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				stale = search != searches;
				if (stale) {
					return;
				}
				ArrayList<SIMPLEGOODS> list = page == 1 ? new ArrayList<SIMPLEGOODS>() : simplegoodsList;
				JSONArray data = jo.optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) {
					list.add(SIMPLEGOODS.fromJson(data.getJSONObject(i)));
				}
				simplegoodsList = list;
				// Qualified with this because the parameter page hides the field.
				GoodsListModel.this.page = page;
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// read has just set stale, because post calls read and then this method for the same
		// reply.
		if (!stale) {
			super.OnMessageResponse(url, jo, status);
		}
	}
}
