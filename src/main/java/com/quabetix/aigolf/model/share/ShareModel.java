/*
 * Posts category, list, search and detail requests through the session model. The category reply
 * refills sharecategorylist in place, while list and search replies both go through readList and
 * so share sharelist. List and search each keep their own page counter, which moves only after its
 * reply is read.
 */
package com.quabetix.aigolf.model.share;

import android.content.Context;

import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.SessionModel;
import com.quabetix.aigolf.protocol.share.SHARECONTENTCATEGORY;
import com.quabetix.aigolf.protocol.share.SHARESUMMARY;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Articles: their categories, the list of a category or of a keyword search a page at a time,
 * and one article's detail (its listeners read the detail from the reply). A first page gives
 * sharelist a new list; a further page is added to the current one.
 */
public class ShareModel extends SessionModel {
	public ArrayList<SHARECONTENTCATEGORY> sharecategorylist = new ArrayList<SHARECONTENTCATEGORY>();
	public ArrayList<SHARESUMMARY> sharelist = new ArrayList<SHARESUMMARY>();
	/**
	 * The counters are separate, so paging a search does not advance the category list. Both still
	 * write sharelist, so mixing their More calls appends one's rows after the other's.
	 */
	private int listPage = 1;
	private int searchPage = 1;

	public ShareModel(Context context) {
		super(context);
	}

	public void fetchShareCategory() {
		post(ProtocolConst.SHARECATEGORY, request(), new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				sharecategorylist.clear();
				JSONArray data = jo.optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) {
					sharecategorylist.add(SHARECONTENTCATEGORY.fromJson(data.getJSONObject(i)));
				}
			}
		});
	}

	public void fetchShareList(int categoryid) {
		list(categoryid, 1);
	}

	public void fetchShareMoreList(int categoryid) {
		list(categoryid, listPage + 1);
	}

	private void list(int categoryid, final int page) {
		JSONObject request = paged(page);
		try {
			request.put("categoryid", categoryid);
		} catch (JSONException e) {
		}
		post(ProtocolConst.SHARELIST, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				readList(jo, page);
				listPage = page;
			}
		});
	}

	public void SearchShare(String keyword) {
		search(keyword, 1);
	}

	public void SearchShareMore(String keyword) {
		search(keyword, searchPage + 1);
	}

	private void search(String keyword, final int page) {
		JSONObject request = paged(page);
		try {
			request.put("keyword", keyword);
		} catch (JSONException e) {
		}
		post(ProtocolConst.SHARESEARCH, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				readList(jo, page);
				searchPage = page;
			}
		});
	}

	private void readList(JSONObject jo, int page) throws JSONException {
		// Page 1 builds a new list object, so a holder of the old sharelist keeps the old rows;
		// other pages append in place. For example, 10 rows followed by a page-2 reply of 10 gives
		// 20.
		ArrayList<SHARESUMMARY> list = page == 1 ? new ArrayList<SHARESUMMARY>() : sharelist;
		JSONArray data = jo.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			list.add(SHARESUMMARY.fromJson(data.getJSONObject(i)));
		}
		sharelist = list;
	}

	public void fetchShareDetail(int shareid) {
		JSONObject request = request();
		try {
			request.put("shareid", shareid);
		} catch (JSONException e) {
		}
		// No Reply is given, so none of the model's fields change.
		post(ProtocolConst.SHAREDETAIL, request, null);
	}
}
