/*
 * Builds an event detail from one JSON object, copying each text field with optString so absent
 * keys become empty strings. Image entries go into a static photo list that is cleared on every
 * parse, the schedule is parsed as a single PHOTO, and the course array is handed to
 * EVENTCOURSES.fromJson, which returns its shared static list. Because of these shared lists,
 * parsing a second event replaces the photos and courses seen through the first.
 */
package com.quabetix.aigolf.activity.course.events.bean;

import com.external.activeandroid.Model;
import com.quabetix.aigolf.protocol.PHOTO;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EVENTDETAIL extends Model implements Serializable{
	public String advisory_line;//游玩指南
	public String status;//状态0 已结束1 可报名2正在报名
	public String course_line;//路线
	/**
	 * Static, so it holds only the images of the most recently parsed event rather than one list
	 * per instance.
	 */
	public static ArrayList<PHOTO> photolist = new ArrayList<PHOTO>();
	public String remarks;//注意事项
	public String travel_way;//出行方式
	public String type;//赛事类型1 官方2 民间 3 非公开
	public String rules;//赛制
	public PHOTO scheduling;// 赛程
	public String courses;
	public String id;
	public String order_max;// 报名人数最大
	public String time;// 距报名截止时间倒计时
	public String event_fee;// 比赛费用
	public String member_fee;// 会员费用
	public String area;// 球场地址
	public String overview;// 赛事综述
	public String kindly_reminder;// 温馨提示
	public String sponsor_line;// 赞助路线
	public String name;
	public String status_rm;//  		0用户退报 1用户报名 2 用户审核通过 3 用户审核未通过
	public String award_setting;	//	奖项设置
	public String deadline;		//	报名截止时间
	/**
	 * Refers to the static list of EVENTCOURSES, not a private copy; it is null when the JSON has
	 * no courses_list array.
	 */
	public ArrayList<EVENTCOURSES> eventcoursesList;
	
	public static EVENTDETAIL fromJson(JSONObject obj) throws JSONException {
		if (obj == null)
	        return null;
		
		EVENTDETAIL eventdetail = new EVENTDETAIL();
		eventdetail.advisory_line = obj.optString("advisory_line");
		eventdetail.status = obj.optString("status");
		eventdetail.course_line = obj.optString("course_line");
		JSONArray imgarray = obj.optJSONArray("img");
		// Cleared before filling so images of a previously parsed event do not remain; when "img"
		// is absent or not an array the list stays empty.
		photolist.clear();
		if (imgarray != null) {
			for(int i =0;i < imgarray.length();i++){
				PHOTO photo = PHOTO.fromJson(imgarray.optJSONObject(i));
				photolist.add(photo);
			}
		}
		eventdetail.remarks = obj.optString("remarks");
		eventdetail.travel_way = obj.optString("travel_way");
		eventdetail.type = obj.optString("type");
		eventdetail.rules = obj.optString("rules");
		eventdetail.scheduling = PHOTO.fromJson(obj.optJSONObject("scheduling"));
		// Reads the key "course" (singular), separate from the "courses_list" array parsed below.
		eventdetail.courses = obj.optString("course");
		eventdetail.id = obj.optString("id");
		eventdetail.order_max = obj.optString("order_max");
		eventdetail.time = obj.optString("time");
		eventdetail.event_fee = obj.optString("event_fee");
		eventdetail.member_fee = obj.optString("member_fee");
		eventdetail.area = obj.optString("area");
		eventdetail.overview = obj.optString("overview");
		eventdetail.kindly_reminder = obj.optString("kindly_reminder");
		eventdetail.sponsor_line = obj.optString("sponsor_line");
		eventdetail.name = obj.optString("name");
		eventdetail.status_rm = obj.optString("status_rm");
		eventdetail.award_setting = obj.optString("award_setting");
		eventdetail.deadline = obj.optString("deadline");
		eventdetail.eventcoursesList = EVENTCOURSES.fromJson(obj.optJSONArray("courses_list"));
		return eventdetail;
	}

}
