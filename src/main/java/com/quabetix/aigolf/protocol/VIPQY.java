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
	 * The list of the last fromJson call. Each call builds a new list, so a list returned earlier
	 * stays as it was.
	 */
	public static ArrayList<VIPQY> qYlist = new ArrayList<VIPQY>();
	
	public static ArrayList<VIPQY> fromJson(JSONArray jsonArray) throws JSONException{
		// A new list replaces the last one before the null check, so null input leaves qYlist empty
		// and returns null.
		qYlist = new ArrayList<VIPQY>();
		if(jsonArray != null){
			for (int i = 0; i < jsonArray.length(); i++) {
				VIPQY qy = new VIPQY();
				qy.title = jsonArray.getJSONObject(i).getString("title");
				qy.content = jsonArray.getJSONObject(i).getString("content");
				qYlist.add(qy);
			}
			return qYlist;
		}
		return null;
	}
	
}
