/*
 * Reads the user's money value from JSON as a string.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MYBALANCE extends Model {
	
	public String user_money;
	/**
	 * Both lists are static, so every instance shares them, and fromJson neither fills nor clears
	 * them.
	 */
	public static ArrayList<BALANCEDRECORD> recodList = new ArrayList<BALANCEDRECORD>();
	public static ArrayList<BALANCEDETAIL> detailList = new ArrayList<BALANCEDETAIL>();
	
	
	
	public static MYBALANCE fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		MYBALANCE item = new MYBALANCE();
		item.user_money = json.optString("user_money");
		
		
		return item;
	}
	
	
}
