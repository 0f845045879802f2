/*
 * Carries a course name with its city name and city id, read from the keys name, city and cityid.
 * toJson writes the same keys, so its output fed back to fromJson gives the same three values.
 */
package com.quabetix.aigolf.protocol.course;

import com.external.activeandroid.Model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class COURSEKEYWORD extends Model{
	public String coursename;
	public String cityname;
	public int cityid;

	public static COURSEKEYWORD fromJson(JSONObject jsonObject) throws JSONException{    
    	// Null input gives null, and missing keys give "" and 0.
    	if(jsonObject == null) return null;
    	
    	COURSEKEYWORD localItem = new COURSEKEYWORD();
    	localItem.coursename = jsonObject.optString("name");
    	localItem.cityname = jsonObject.optString("city");
    	localItem.cityid = jsonObject.optInt("cityid");
    	return localItem;
    }
	
	 public JSONObject toJson() throws JSONException{
	     JSONObject itemObject = new JSONObject();
	     JSONArray itemJSONArray = new JSONArray();
		 
		 itemObject.put("name",coursename);
		 itemObject.put("city",cityname);
		 itemObject.put("cityid", cityid);
	     return itemObject;
	 }
}
