/*
 * Maps one JSON object for an event summary onto an EVENTINFO: the id as an int, the image through
 * PHOTO.fromJson, and the remaining fields as strings.
 */
package com.quabetix.aigolf.activity.course.events.bean;

import com.external.activeandroid.Model;
import com.quabetix.aigolf.protocol.PHOTO;

import org.json.JSONException;
import org.json.JSONObject;

public class EVENTINFO extends Model {
	public int id;
	public PHOTO img;
	public String name;
	public String status;
	public String time;
	public String courses;
	public String courses_list;
	public String sharedetailid;
	public String sharedetailurl;
	
	public static EVENTINFO fromJson(JSONObject obj) throws JSONException {
		if (obj == null)
	        return null;
		EVENTINFO eventinfo = new EVENTINFO();
		// optInt gives 0 when "id" is absent or not numeric, so 0 cannot be told apart from a
		// missing id.
		eventinfo.id = obj.optInt("id");
		eventinfo.img = PHOTO.fromJson(obj.optJSONObject("img"));
		eventinfo.name = obj.optString("name");
		eventinfo.status = obj.optString("status");
		eventinfo.time = obj.optString("time");
		eventinfo.courses = obj.optString("courses");
		// Kept as text here; an array value is stored in its JSON string form.
		eventinfo.courses_list = obj.optString("courses_list");
		eventinfo.sharedetailid = obj.optString("sharedetailid");
		eventinfo.sharedetailurl = obj.optString("sharedetailurl");
		return eventinfo;
	}

}
