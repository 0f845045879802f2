package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class VIPQY extends Model implements Serializable{
	public String title;
	public String content;
	/**
	 * Shared by every call. fromJson clears and refills this one list and returns it, so earlier
	 * results change too.
	 */
	public static ArrayList<VIPQY> qYlist = new ArrayList<VIPQY>();
	
	public static ArrayList<VIPQY> fromJson(JSONArray jsonObject) throws JSONException{
		// The list is cleared before the null check, so null input empties it and returns null.
		qYlist.clear();
		if(jsonObject != null){
			for (int i = 0; i < jsonObject.length(); i++) {
				VIPQY qy = new VIPQY();
				qy.title = jsonObject.getJSONObject(i).getString("title");
				qy.content = jsonObject.getJSONObject(i).getString("content");
				qYlist.add(qy);
			}
			return qYlist;
		}
		return null;
	}
	
}
