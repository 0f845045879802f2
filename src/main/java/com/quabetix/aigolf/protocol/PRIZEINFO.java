/*
 * Holds one prize record read from JSON, and all five fields, including time and status, are kept
 * as strings.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class PRIZEINFO extends Model {
	
	
	public String id; // 奖品ID
	public String remarks; // 备注
	public String time; // 添加时间
	public String prize_name;
	public String status; // 状态
	
	/**
	 * Null input returns null; a key that is missing gives an empty string instead of an
	 * exception.
	 */
	public static PRIZEINFO fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		PRIZEINFO item = new PRIZEINFO();

		item.id = json.optString("id");
		item.remarks = json.optString("remarks");
		item.time = json.optString("time");
		item.prize_name = json.optString("prize_name");
		item.status = json.optString("status");
		

		return item;
	}
	
	
	

}
