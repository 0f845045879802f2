/*
 * Part of the backend stand-in: golf events (open ones by month and region, past ones, detail),
 * sign-up, and the signed-in user's photos, score and check-in code. A sign-up keeps its
 * registration in the table "eventregs".
 */
package com.quabetix.aigolf.server;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventEndpoints {
	private static final String[] SUMMARY_KEYS = { "id", "img", "name", "status", "time", "sharedetailid" };
	private static final String[] DETAIL_KEYS = { "id", "name", "status", "time", "course", "courses_list", "img",
			"scheduling", "order_max", "status_rm", "remarks", "advisory_line", "course_line", "sponsor_line",
			"event_fee", "member_fee", "rules", "award_setting", "kindly_reminder", "travel_way", "overview", "type",
			"deadline", "area" };

	static void register(BackendServer server) {
		final Store store = server.store;
		server.on("eventlist", r -> {
			JSONObject j = r.json();
			JSONArray found = new JSONArray();
			for (JSONObject e : CourseEndpoints.rows(store.table("events"))) {
				if (!e.optBoolean("history") && (!j.has("date") || sameMonth(e.optString("time"), j.optString("date")))
						&& (!j.has("area") || j.optString("area").contains(e.optString("city")))) {
					found.put(summary(e));
				}
			}
			return found;
		});
		server.on("eventhistory", r -> {
			JSONArray found = new JSONArray();
			for (JSONObject e : CourseEndpoints.rows(store.table("events"))) {
				if (e.optBoolean("history")) {
					found.put(summary(e));
				}
			}
			return found;
		});
		server.on("eventdetail", r -> new JSONObject(event(store, r.json().optInt("id")), DETAIL_KEYS));
		server.on("eventreg", r -> {
			JSONObject j = r.json();
			JSONObject event = event(store, j.optInt("id"));
			if (!"报名中".equals(event.optString("status"))) {
				throw new BackendServer.Failure(41, "该赛事报名已结束");
			}
			if (j.optString("name").trim().isEmpty() || !j.optString("phone").matches("1\\d{10}")) {
				throw new BackendServer.Failure(42, "请填写姓名和正确的手机号码");
			}
			if (!courses(event).contains(j.optString("course"))) {
				throw new BackendServer.Failure(43, "请选择本赛事的场地");
			}
			JSONObject user = r.userOrNull();
			synchronized (store) {
				for (JSONObject reg : CourseEndpoints.rows(store.table("eventregs"))) {
					if (reg.optInt("event_id") == event.optInt("id") && reg.optString("phone").equals(j.optString("phone"))) {
						throw new BackendServer.Failure(44, "该手机号码已报名本赛事");
					}
				}
				int id = store.nextId("eventregs", "id");
				JSONObject reg = new JSONObject().put("id", id).put("event_id", event.optInt("id"))
						.put("user_id", user == null ? "" : user.optString("id"))
						.put("code", "AG" + event.optInt("id") + "-" + (1000 + id));
				for (String key : new String[] { "name", "phone", "sex", "handicap", "course", "remarks" }) {
					reg.put(key, j.optString(key));
				}
				store.table("eventregs").put(reg);
			}
			return new BackendServer.Message("报名成功，请等待审核通知", null);
		});
		server.on("eventpic", r -> {
			String uid = r.user().optString("id");
			JSONArray photos = new JSONArray();
			for (JSONObject p : CourseEndpoints.rows(store.table("eventphotos"))) {
				if (p.optString("user_id").equals(uid) && p.optString("event_id").equals(r.json().optString("id"))) {
					photos.put(p.getJSONObject("photo"));
				}
			}
			return photos;
		});
		server.on("eventscore", r -> {
			String uid = r.user().optString("id");
			for (JSONObject s : CourseEndpoints.rows(store.table("eventscores"))) {
				if (s.optString("user_id").equals(uid) && s.optString("event_id").equals(r.json().optString("id"))) {
					return new JSONObject(s, new String[] { "scorelistA", "scorelistB" });
				}
			}
			throw new BackendServer.Failure(45, "暂无您的成绩");
		});
		server.on("checkin", r -> {
			String uid = r.user().optString("id");
			List<JSONObject> regs = CourseEndpoints.rows(store.table("eventregs"));
			for (int i = regs.size() - 1; i >= 0; i--) {
				if (regs.get(i).optString("user_id").equals(uid)) {
					JSONObject event = event(store, regs.get(i).optInt("event_id"));
					return new JSONObject().put("code", regs.get(i).optString("code")).put("event", event.optString("name"));
				}
			}
			throw new BackendServer.Failure(46, "您还没有报名赛事");
		});
	}

	private static JSONObject event(Store store, int id) throws BackendServer.Failure {
		JSONObject event = store.find("events", "id", id);
		if (event == null) {
			throw new BackendServer.Failure(40, "该赛事不存在");
		}
		return event;
	}

	private static List<Object> courses(JSONObject event) throws Exception {
		List<Object> names = new java.util.ArrayList<Object>();
		for (JSONObject c : CourseEndpoints.rows(event.optJSONArray("courses_list"))) {
			names.add(c.optString("name"));
		}
		return names;
	}

	/** A list row: its first image, and its course names as one string, each followed by ",". */
	private static JSONObject summary(JSONObject e) throws Exception {
		JSONObject row = new JSONObject(e, SUMMARY_KEYS);
		row.put("img", e.optJSONArray("img").optJSONObject(0));
		StringBuilder names = new StringBuilder();
		for (JSONObject c : CourseEndpoints.rows(e.optJSONArray("courses_list"))) {
			names.append(c.optString("name")).append(',');
		}
		return row.put("courses", e.optString("course")).put("courses_list", names.toString());
	}

	/** time "2027-05-16" against month "2027-5". */
	private static boolean sameMonth(String time, String month) {
		String[] t = time.split("-"), m = month.split("-");
		return m.length == 2 && t.length >= 2 && Integer.parseInt(t[0]) == Integer.parseInt(m[0])
				&& Integer.parseInt(t[1]) == Integer.parseInt(m[1]);
	}
}
