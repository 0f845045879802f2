/*
 * Sends three session requests, each of which clears and refills one public list from the reply's
 * data array on success: the categories, the brands, and the hot-course rows used as shop banners.
 * A refused reply never reaches read, so it keeps the old rows, but a successful empty reply
 * leaves the list empty.
 */
package com.quabetix.aigolf.model;

import android.content.Context;

import com.quabetix.aigolf.protocol.BRAND;
import com.quabetix.aigolf.protocol.CATEGORY;
import com.quabetix.aigolf.protocol.PLAYER;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop's categories, brands and banners. The lists are refilled in place, so adapters that
 * hold them follow.
 */
public class BrandModel extends SessionModel {
	public ArrayList<CATEGORY> categoryArrayList = new ArrayList<CATEGORY>();
	public ArrayList<BRAND> brandList = new ArrayList<BRAND>();
	public ArrayList<PLAYER> playersList = new ArrayList<PLAYER>();

	public BrandModel(Context context) {
		super(context);
	}

	/**
	 * withAll puts 全部 (id 0, every category) before the server's categories, as the market's
	 * first tab.
	 */
	public void getCategory(final boolean withAll) {
		post(ProtocolConst.CATEGORY, request(), new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				categoryArrayList.clear();
				// With withAll the synthetic entry is at index 0, so the server's categories start
				// at index 1; for example, three server categories give four tabs.
				if (withAll) {
					CATEGORY all = new CATEGORY();
					all.id = 0;
					all.name = "全部";
					categoryArrayList.add(all);
				}
				// A missing data array leaves only the synthetic entry, or nothing at all.
				JSONArray data = jo.optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) {
					categoryArrayList.add(CATEGORY.fromJson(data.getJSONObject(i)));
				}
			}
		});
	}

	public void getAllBrand() {
		post(ProtocolConst.BRAND, request(), new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				brandList.clear();
				JSONArray data = jo.optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) {
					brandList.add(BRAND.fromJson(data.getJSONObject(i)));
				}
			}
		});
	}

	/** The shop's banners come from the hot list ("hotcourse"), where GoodsFragment waits for them. */
	public void getAllGoodsBanner() {
		// The banner rows are parsed as PLAYER objects from the HOTCOURSE path.
		post(ProtocolConst.HOTCOURSE, request(), new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				playersList.clear();
				JSONArray data = jo.optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) {
					playersList.add(PLAYER.fromJson(data.getJSONObject(i)));
				}
			}
		});
	}
}
