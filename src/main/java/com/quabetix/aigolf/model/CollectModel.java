/*
 * Pages the collection list through SessionModel: a first page replaces the rows in place, a
 * further page appends to them, and page records the last page actually read. Deleting sends only
 * the goods id and reads nothing back.
 */
package com.quabetix.aigolf.model;

import android.content.Context;

import com.quabetix.aigolf.protocol.PAGINATED;
import com.quabetix.aigolf.protocol.SIMPLEGOODS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goods the user has collected, a page at a time, and their removal.
 */
public class CollectModel extends SessionModel {
	public ArrayList<SIMPLEGOODS> collectList = new ArrayList<SIMPLEGOODS>();
	public PAGINATED paginated;
	/**
	 * Advanced only when a reply is read, so a refused "more" request is asked for again by the
	 * next call.
	 */
	private int page = 1;

	public CollectModel(Context context) {
		super(context);
	}

	public void collectList() {
		fetch(1);
	}

	public void collectListMore() {
		fetch(page + 1);
	}

	private void fetch(final int next) {
		post(ProtocolConst.COLLECT_LIST, paged(next), new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				page = next;
				// Only page 1 clears the list; for example, after page 3 is read, collectListMore
				// asks for page 4 and appends it.
				if (next == 1) {
					collectList.clear();
				}
				JSONArray data = jo.optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) {
					collectList.add(SIMPLEGOODS.fromJson(data.getJSONObject(i)));
				}
				paginated = PAGINATED.fromJson(jo.optJSONObject("paginated"));
			}
		});
	}

	public void collectDelete(int goodsId) {
		JSONObject request = request();
		try {
			request.put("goods_id", goodsId);
		} catch (JSONException e) {
		}
		post(ProtocolConst.COLLECT_DELETE, request, null);
	}
}
