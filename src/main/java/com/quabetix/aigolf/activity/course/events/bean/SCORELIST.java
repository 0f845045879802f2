/*
 * Reads the "scorelistA" and "scorelistB" arrays, converts each element with SCORE.fromJson and
 * appends it to the matching static list; the returned SCORELIST carries no data itself.
 */
package com.quabetix.aigolf.activity.course.events.bean;

import com.external.activeandroid.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCORELIST extends Model {
	/**
	 * Nothing here clears these lists, so each parse appends after earlier results.
	 */
	public static ArrayList<SCORE> scorelistAList = new ArrayList<SCORE>();
	public static ArrayList<SCORE> scorelistBList = new ArrayList<SCORE>();
	
	public static SCORELIST fromJson(JSONObject obj) throws JSONException {
		if (obj == null)
	        return null;
		SCORELIST scorelist = new SCORELIST();
		// getJSONArray throws JSONException if either key is missing, and both are fetched before
		// any score is added.
		JSONArray scorelistA =obj.getJSONArray("scorelistA");
		JSONArray scorelistB =obj.getJSONArray("scorelistB");
		for(int i = 0; i < scorelistA.length(); i++)
		{
			JSONObject rootObj = (JSONObject) scorelistA.get(i);
			SCORE score = SCORE.fromJson(rootObj);
			scorelistAList.add(score);
		}
		for(int i = 0; i < scorelistB.length(); i++)
		{
			JSONObject rootObj = (JSONObject) scorelistB.get(i);
			SCORE score = SCORE.fromJson(rootObj);
			scorelistBList.add(score);
		}
		return scorelist;
	}

}
