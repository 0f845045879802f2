/*
 * Requests the user's profile, profile updates, the balance log, prizes and VIP texts through the
 * session model's post. Each method builds its request and hands post a Reply that stores what the
 * reply carries. Profile replies share userReply, which sets user and records it in the static
 * users map that userInfo reads. The balance and prize lists page the same way: page 1 clears the
 * list, later pages append, and the page counters move only when a reply is read.
 */
package com.quabetix.aigolf.model;

import android.content.Context;

import com.quabetix.aigolf.protocol.BALANCEDETAIL;
import com.quabetix.aigolf.protocol.BALANCEDRECORD;
import com.quabetix.aigolf.protocol.MYBALANCE;
import com.quabetix.aigolf.protocol.PRIZEINFO;
import com.quabetix.aigolf.protocol.USER;
import com.quabetix.aigolf.protocol.VIPQY;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's details, balance log, prizes and VIP card texts. Every user/info reply is
 * also kept by user id, so screens can read a user already fetched without a request (userInfo).
 * The balance and prize lists are static and refilled in place, so adapters holding them follow.
 */
public class UserInfoModel extends SessionModel {
	/**
	 * The map is shared by every instance and never emptied here. A later reply for the same id
	 * replaces the earlier entry.
	 */
	private static final HashMap<String, USER> users = new HashMap<String, USER>();

	public USER user;
	public static MYBALANCE mybalance;
	public static ArrayList<BALANCEDETAIL> balancedetails = new ArrayList<BALANCEDETAIL>();
	public static ArrayList<BALANCEDRECORD> balancedrecords = new ArrayList<BALANCEDRECORD>();
	public static ArrayList<PRIZEINFO> prizeinfos = new ArrayList<PRIZEINFO>();
	/**
	 * The last page read for the balance log and for prizes; the More methods ask for the page
	 * after it.
	 */
	private int balancePage = 1;
	private int prizePage = 1;

	public UserInfoModel(Context context) {
		super(context);
	}

	/** The user last fetched under this id, or null. */
	public static USER userInfo(String uid) {
		return uid == null ? null : users.get(uid);
	}

	public void getUserInfo() {
		getUserInfo(true);
	}

	/** Both forms ask the server; the flag is kept for the callers that pass one. */
	public void getUserInfo(boolean fresh) {
		post(ProtocolConst.USERINFO, request(), userReply);
	}

	/**
	 * The new profile fields go on the session request. The reply is read by userReply, so an
	 * update also refreshes the users map.
	 */
	public void update(String name, String tel, String email, int sex_val, String birthday) {
		JSONObject request = request();
		try {
			request.put("name", name);
			request.put("tel", tel);
			request.put("email", email);
			request.put("sex_val", sex_val);
			request.put("birthday", birthday);
		} catch (JSONException e) {
		}
		post(ProtocolConst.USERUPDATE, request, userReply);
	}

	/**
	 * If fromJson yields null, user becomes null but the map keeps its old entry, so userInfo
	 * still returns the last user stored under that id.
	 */
	private final Reply userReply = new Reply() {
		@Override
		public void read(JSONObject jo) throws JSONException {
			user = USER.fromJson(jo.optJSONObject("data"));
			if (user != null) {
				users.put(user.id, user);
			}
		}
	};

	public void getBalanceDetail() {
		getBalancePage(1);
	}

	public void getBalanceDetailMore() {
		getBalancePage(balancePage + 1);
	}

	/**
	 * balancedetails grows page by page: page 1 clears it and later pages append. balancedrecords
	 * is cleared and refilled on every page, so it holds only the last reply's records. mybalance
	 * is read from the same data object as both lists.
	 */
	private void getBalancePage(final int page) {
		post(ProtocolConst.BALANCEDETAIL, paged(page), new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				JSONObject data = jo.optJSONObject("data");
				balancePage = page;
				mybalance = MYBALANCE.fromJson(data);
				if (page == 1) {
					balancedetails.clear();
				}
				JSONArray details = data.optJSONArray("detail");
				for (int i = 0; details != null && i < details.length(); i++) {
					balancedetails.add(BALANCEDETAIL.fromJson(details.getJSONObject(i)));
				}
				balancedrecords.clear();
				JSONArray records = data.optJSONArray("record");
				for (int i = 0; records != null && i < records.length(); i++) {
					balancedrecords.add(BALANCEDRECORD.fromJson(records.getJSONObject(i)));
				}
			}
		});
	}

	public void getMyPrize() {
		getPrizePage(1);
	}

	public void getMyPrizeMore() {
		getPrizePage(prizePage + 1);
	}

	/**
	 * prizePage is set before the list is read, and the list is cleared only on page 1. For
	 * example, after pages 1 and 2, prizeinfos holds both pages' items in order.
	 */
	private void getPrizePage(final int page) {
		post(ProtocolConst.MYPRIZE, paged(page), new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				prizePage = page;
				if (page == 1) {
					prizeinfos.clear();
				}
				JSONArray data = jo.optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) {
					prizeinfos.add(PRIZEINFO.fromJson(data.getJSONObject(i)));
				}
			}
		});
	}

	/** The VIP card's texts, read into VIPQY.qYlist. */
	public void getVIPQYInfo() {
		// Nothing is stored on the model; VIPQY.fromJson receives the data array, or null when the
		// reply has none.
		post(ProtocolConst.VIPQY, request(), new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				VIPQY.fromJson(jo.optJSONArray("data"));
			}
		});
	}

}
