/*
 * Fetches the preferential tab's data a page at a time through the session model's post.
 * getPreferential asks for page 1 and getPreferentialMore for the page after the last one read,
 * and both go through fetch. Each reply replaces the tabs and either starts the goods list or adds
 * to it.
 */
package com.quabetix.aigolf.model;

import android.content.Context;

import com.quabetix.aigolf.protocol.CAT;
import com.quabetix.aigolf.protocol.PREFERENCEGOOD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The teach tab's data: its tabs (cats; the first is the preferential goods, the others article
 * categories) and the preferential goods, a page at a time.
 */
public class TeachModel extends SessionModel {
	public ArrayList<CAT> cats = new ArrayList<CAT>();
	/** Null until the first page arrives; a further page is added to it. */
	public ArrayList<PREFERENCEGOOD> preferencegoods;
	/**
	 * The last page whose reply was read. It moves only when a reply arrives, so two calls to
	 * getPreferentialMore before one comes back ask for the same page.
	 */
	private int page = 1;

	public TeachModel(Context context) {
		super(context);
	}

	public void getPreferential() {
		fetch(1);
	}

	public void getPreferentialMore() {
		fetch(page + 1);
	}

	/**
	 * The parameter hides the field of the same name, so inside the reply page is the page asked
	 * for and the field is set through TeachModel.this. For example, after page 3,
	 * getPreferentialMore asks for 4 and the reply sets the field to 4.
	 */
	private void fetch(final int page) {
		post(ProtocolConst.PREFERENTIAL, paged(page), new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				JSONObject data = jo.optJSONObject("data");
				if (data == null) {
					return;
				}
				ArrayList<CAT> cats = new ArrayList<CAT>();
				JSONArray catArray = data.optJSONArray("cats");
				for (int i = 0; catArray != null && i < catArray.length(); i++) {
					cats.add(CAT.fromJson(catArray.getJSONObject(i)));
				}
				TeachModel.this.cats = cats;
				// A new list is made on page 1 or before any page has arrived. Otherwise the
				// current list is extended in place, so 10 goods plus a 10-good reply gives 20.
				ArrayList<PREFERENCEGOOD> list = page == 1 || preferencegoods == null
						? new ArrayList<PREFERENCEGOOD>() : preferencegoods;
				JSONArray goods = data.optJSONArray("preferencegoods");
				for (int i = 0; goods != null && i < goods.length(); i++) {
					list.add(PREFERENCEGOOD.fromJson(goods.getJSONObject(i)));
				}
				preferencegoods = list;
				TeachModel.this.page = page;
			}
		});
	}
}
