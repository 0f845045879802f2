/*
 * Holds one scoring entry (gross, par, hole and type name) copied as strings from a JSON object;
 * missing keys become empty strings and a null object yields null.
 */
package com.quabetix.aigolf.activity.course.events.bean;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class SCORE extends Model {
	public String gross;
	public String par;
	public String hole;
	public String type_name;
	
	public static SCORE fromJson(JSONObject obj) throws JSONException {
		if (obj == null)
	        return null;
		SCORE score = new SCORE();
		score.gross = obj.optString("gross");
		score.par = obj.optString("par");
		score.type_name = obj.optString("type_name");
		score.hole = obj.optString("hole");
		return score;
	}

}
