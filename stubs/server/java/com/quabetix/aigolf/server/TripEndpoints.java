/*
 * Part of the backend stand-in: private custom packages (list by area, by hot city, detail),
 * custom trip requests (submit, list the user's own), and the discounted tee times and special
 * days. Times are seconds unless named otherwise; special days carry their date in ms.
 */
package com.quabetix.aigolf.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TripEndpoints {
	private static final String[] DETAIL_KEYS = { "affirmway", "comboname", "containcontent", "name_day",
			"courseid", "coursename", "distributorname", "distributorid", "starttime", "endtime", "gotime",
			"backtime", "flightinfo", "id", "img", "journey", "nocontaincontent", "normalprice", "payway",
			"price", "remark" };

	static void register(BackendServer server) {
		final Store store = server.store;
		server.on("privatecustomlist", r -> {
			JSONObject j = r.json();
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject p : CourseEndpoints.rows(store.table("privatecustoms"))) {
				// A package with a fixed departure is offered until it leaves.
				if (p.optInt("area") == j.optInt("area")
						&& (p.optLong("gotime") == 0 || p.optLong("gotime") >= j.optLong("date"))) {
					found.add(p);
				}
			}
			found.sort(Comparator.comparingDouble(p -> CourseEndpoints.km(j, p)));
			Map<String, JSONObject> cities = new LinkedHashMap<String, JSONObject>();
			for (JSONObject p : found) {
				cities.put(p.optString("city_id"),
						new JSONObject().put("city_id", p.optString("city_id")).put("city_name", p.optString("city_name")));
			}
			JSONObject flash = new JSONObject();
			for (JSONObject f : CourseEndpoints.rows(store.table("customflash"))) {
				if (f.optInt("area") == j.optInt("area")) {
					flash.put("photo", f.optJSONObject("photo"));
				}
			}
			return new JSONObject().put("privatecustom", simple(found)).put("searchcity", new JSONArray(cities.values()))
					.put("flash", flash);
		});
		server.on("pclistsearch", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject p : CourseEndpoints.rows(store.table("privatecustoms"))) {
				if (p.optString("city_id").equals(r.json().optString("city_id"))) {
					found.add(p);
				}
			}
			return new JSONObject().put("privatecustom", simple(found));
		});
		server.on("privatecustomdetail", r -> {
			JSONObject p = store.find("privatecustoms", "id", r.json().optInt("id"));
			if (p == null) {
				throw new BackendServer.Failure(30, "该套餐不存在");
			}
			return new JSONObject(p, DETAIL_KEYS);
		});
		server.on("personalcombo", r -> {
			JSONObject user = r.user();
			JSONObject j = r.json();
			if (j.optString("name").isEmpty() || j.optInt("num") < 1) {
				throw new BackendServer.Failure(31, "请填写姓名和打球人数");
			}
			if (j.optString("contact").isEmpty() || j.optString("phone").isEmpty()) {
				throw new BackendServer.Failure(32, "请填写联系人和电话");
			}
			if (j.optLong("start_date") >= j.optLong("end_date")) {
				throw new BackendServer.Failure(33, "返回时间须晚于出行时间");
			}
			synchronized (store) {
				JSONObject row = new JSONObject().put("id", store.nextId("customrequests", "id"))
						.put("user_id", user.optString("id")).put("destination", j.optString("dest"))
						.put("created_at", System.currentTimeMillis() / 1000).put("status", "0");
				for (String key : new String[] { "name", "num", "start_date", "end_date", "hotel_type", "hotel_level",
						"hotel_num", "course_name", "use_car", "email", "phone", "contact", "need_guide", "extra" }) {
					row.put(key, j.opt(key));
				}
				store.table("customrequests").put(row);
			}
			return new BackendServer.Message("私人定制已提交，请等待爱高客服与您联系。", null);
		});
		server.on("getcombo", r -> {
			String uid = r.user().optString("id");
			JSONArray mine = new JSONArray();
			JSONArray all = store.table("customrequests");
			for (int i = all.length() - 1; i >= 0; i--) {
				if (all.getJSONObject(i).optString("user_id").equals(uid)) {
					mine.put(all.getJSONObject(i));
				}
			}
			if (mine.length() == 0) {
				throw new BackendServer.Failure(34, "您还没有定制行程");
			}
			return mine;
		});
		server.on("searchteetime", r -> {
			JSONObject j = r.json();
			long day = midnight(j.optLong("date"));
			int weekday = weekday(day);
			JSONArray found = new JSONArray();
			for (JSONObject t : near(store.table("privilegeteetimes"), j)) {
				JSONArray days = t.optJSONArray("weekdays");
				if (days != null && !days.toString().matches(".*\\b" + weekday + "\\b.*")) {
					continue;
				}
				JSONObject row = new JSONObject(t, new String[] { "id", "courseid", "coursename", "shortcoursename",
						"distributortype", "payway", "originalprice" });
				row.put("price", new JSONObject().put("starttime", day + seconds(t.optString("start")))
						.put("endtime", day + seconds(t.optString("end"))).put("price", t.optDouble("price")));
				found.put(row);
			}
			return found;
		});
		server.on("searchspecialday", r -> {
			JSONObject j = r.json();
			long from = midnight(j.optLong("date"));
			long today = midnight(System.currentTimeMillis() / 1000);
			JSONArray found = new JSONArray();
			for (JSONObject d : near(store.table("specialdays"), j)) {
				long date = today + d.optInt("in_days") * 86400L;
				if (date >= from) {
					found.put(new JSONObject(d, new String[] { "id", "courseid", "coursename", "shortcoursename",
							"distributortype", "payway", "originalprice", "price", "dayname" }).put("date", date * 1000));
				}
			}
			return found;
		});
	}

	/** Rows of the city asked for, or else those within scope km of the coordinates. */
	private static List<JSONObject> near(JSONArray table, JSONObject j) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : CourseEndpoints.rows(table)) {
			if (j.optInt("city_id") != 0 ? row.optInt("city_id") == j.optInt("city_id")
					: CourseEndpoints.km(j, row) <= j.optInt("scope")) {
				found.add(row);
			}
		}
		return found;
	}

	private static JSONArray simple(List<JSONObject> packages) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject p : packages) {
			list.put(new JSONObject(p, new String[] { "id", "name", "price", "img", "description" }));
		}
		return list;
	}

	private static long midnight(long seconds) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(seconds * 1000);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() / 1000;
	}

	/** 1 for Monday to 7 for Sunday. */
	private static int weekday(long seconds) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(seconds * 1000);
		return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
	}

	private static long seconds(String hhmm) {
		String[] parts = hhmm.split(":");
		return Integer.parseInt(parts[0]) * 3600L + Integer.parseInt(parts[1]) * 60L;
	}
}
