/*
 * Models a custom trip request (destination, hotel, course, guide, car, dates and contact details)
 * and turns the server's raw values into display text while it parses. The guide and car flags
 * become the Chinese words for yes and no, and timestamps in seconds become yyyy-MM-dd dates
 * through getStrTime. toJson then writes these converted strings out, not the original numbers.
 */
package com.quabetix.aigolf.protocol.privatecustom;

import com.quabetix.BeeFramework.model.BaseModel;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MYPRIVATECUSTOM extends BaseModel implements
		Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String num;
	public String destination;
	public String hotel_level;
	public String hotel_num;
	public String hotel_type;
	public String course_name;
	public String extra;
	public String contact;
	public String need_guide;
	public String use_car;
	public String start_date;
	public String end_date;
	public String created_at;
	public String email;
	public String status;
	public String phone;

	public static MYPRIVATECUSTOM fromJson(JSONObject jsonObject)
			throws JSONException {
		if (jsonObject == null)
			return null;
		MYPRIVATECUSTOM localItem = new MYPRIVATECUSTOM();
		localItem.id = jsonObject.optString("id");
		localItem.name = jsonObject.optString("name");
		localItem.num = jsonObject.optString("num");
		localItem.destination = jsonObject.optString("destination");
		localItem.hotel_level = jsonObject.optString("hotel_level");
		localItem.hotel_num = jsonObject.optString("hotel_num");
		localItem.hotel_type = jsonObject.optString("hotel_type");
		localItem.course_name = jsonObject.optString("course_name");
		localItem.extra = jsonObject.optString("extra");
		localItem.contact = jsonObject.optString("contact");
		// Only the value 1 maps to 是; 0, any other number or a missing key all give 否.
		localItem.need_guide = jsonObject.optInt("need_guide") == 1 ? "是":"否";
		localItem.use_car = jsonObject.optInt("use_car") == 1 ? "是":"否";

		// 日期类型格式化
		localItem.start_date = getStrTime(jsonObject.optLong("start_date"));

		// A missing end_date reads as 0 and so formats as the epoch date, which is 1970-01-01 when
		// the default zone is UTC.
		localItem.end_date = getStrTime(jsonObject.optLong("end_date"));

		localItem.created_at = getStrTime(jsonObject.optLong("created_at"));

		localItem.email = jsonObject.optString("email");
		// status stays a raw string here, unlike the STATUS enum used by PRIVATECUSTOMORDER.
		localItem.status = jsonObject.optString("status");
		localItem.phone = jsonObject.optString("phone");
		return localItem;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("name", name);
		localItemObject.put("num", num);
		localItemObject.put("destination", destination);
		localItemObject.put("hotel_level", hotel_level);
		localItemObject.put("hotel_num", hotel_num);
		localItemObject.put("hotel_type", hotel_type);
		localItemObject.put("course_name", course_name);
		localItemObject.put("extra", extra);
		localItemObject.put("contact", contact);
		localItemObject.put("need_guide", need_guide);
		localItemObject.put("use_car", use_car);
		localItemObject.put("start_date", start_date);
		localItemObject.put("end_date", end_date);
		localItemObject.put("created_at", created_at);
		localItemObject.put("email", email);
		localItemObject.put("status", status);
		localItemObject.put("phone", phone);
		return localItemObject;
	}

	/**
	 * Takes seconds since the epoch, multiplies by 1000 to get milliseconds and formats the result
	 * in the default time zone. For example, 86400 becomes 86400000 ms, which prints 1970-01-02
	 * when the zone is UTC. A new formatter is built on each call.
	 */
	private static String getStrTime(Long date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(date * 1000));
	}
}
