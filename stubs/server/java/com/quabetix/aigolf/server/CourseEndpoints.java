/*
 * Part of the backend stand-in: course search (recent, around a point, by name, recommended),
 * course detail with the prices at a tee time and the places left, provinces and cities, course
 * name keywords, city weather, member-card requests, collecting a course, and the users' course
 * orders (book, list, fetch, cancel). Times are seconds. It also answers the Baidu geocoder on /geocoder/v2/ from
 * the places it knows. Custom-trip packages (type 2) are booked here too, from TripEndpoints' data.
 */
package com.quabetix.aigolf.server;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseEndpoints {
	/** Order states, as COURSEORDER.STATUS numbers them. */
	static final int WAITING4AFFIRM = 0, WAITING4PAY = 1, CANCELED = 6;

	static void register(final BackendServer server) {
		final Store store = server.store;
		server.on("province", r -> {
			JSONArray provinces = new JSONArray();
			for (JSONObject p : rows(store.table("provinces"))) {
				int sum = 0;
				for (JSONObject c : rows(store.table("courses"))) {
					JSONObject city = store.find("cities", "city_id", c.optInt("cityid"));
					sum += city != null && city.optInt("province_id") == p.optInt("province_id") ? 1 : 0;
				}
				provinces.put(new JSONObject(p.toString()).put("course_sum", sum));
			}
			return provinces;
		});
		server.on("city", r -> store.table("cities"));
		server.on("searchrecentcourse", r -> {
			final JSONObject j = r.json();
			List<JSONObject> found = rows(store.table("courses"));
			if (j.has("latitude") && j.has("longitude")) {
				found.sort(Comparator.comparingDouble(c -> km(j, c)));
			} else {
				found.sort(Comparator.comparingInt(c -> -c.optInt("ordernum")));
			}
			return simple(server, found);
		});
		server.on("searcharound", r -> {
			final JSONObject j = r.json();
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject c : rows(store.table("courses"))) {
				if (km(j, c) <= j.optDouble("scope", 100) || (j.optInt("cityid") != 0 && c.optInt("cityid") == j.optInt("cityid"))) {
					found.add(c);
				}
			}
			found.sort(Comparator.comparingDouble(c -> km(j, c)));
			return simple(server, found);
		});
		server.on("searchcourse", r -> {
			JSONObject j = r.json();
			String keyword = j.optString("keyword").trim();
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject c : rows(store.table("courses"))) {
				if (c.optString("coursename").contains(keyword)
						&& (j.optInt("cityid") == 0 || c.optInt("cityid") == j.optInt("cityid"))) {
					found.add(c);
				}
			}
			return simple(server, found);
		});
		server.on("coursekeyword", r -> {
			String keyword = r.json().optString("keyword").trim();
			JSONArray names = new JSONArray();
			for (JSONObject c : rows(store.table("courses"))) {
				if (!keyword.isEmpty() && (c.optString("coursename").contains(keyword) || c.optString("shortname").contains(keyword))) {
					names.put(new JSONObject().put("name", c.optString("coursename")).put("city", c.optString("cityname"))
							.put("cityid", c.optInt("cityid")));
				}
			}
			return names;
		});
		server.on("recommendcourse", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject c : rows(store.table("courses"))) {
				if (c.optBoolean("recommend")) {
					found.add(c);
				}
			}
			found.sort(Comparator.comparingInt(c -> -c.optInt("ordernum")));
			JSONArray list = new JSONArray();
			for (JSONObject c : found) {
				list.put(new JSONObject().put("course_id", c.optString("course_id")).put("coursename", c.optString("coursename"))
						.put("cheapestprice", (int) cheapest(c)).put("ispreferential", c.optBoolean("ispreferential"))
						.put("hasGuan", c.optBoolean("hasGuan"))
						.put("img", c.getJSONArray("pics").length() == 0 ? null : photo(server, c.getJSONArray("pics").getString(0)))
						.put("longitude", c.optString("longitude")).put("latitude", c.optString("latitude"))
						.put("address", c.optString("address")).put("slogan", c.optString("slogan"))
						.put("coursemode", c.optString("coursemode")));
			}
			return list;
		});
		server.on("coursedetail", r -> {
			JSONObject c = course(store, r.json().optInt("course_id"));
			long time = r.json().optLong("date", System.currentTimeMillis() / 1000);
			JSONObject detail = new JSONObject();
			for (String key : new String[] { "course_id", "coursename", "description", "facilities", "address", "latitude",
					"longitude", "tel", "slogan", "cityid", "cityname", "brief", "traffic", "properties", "fee_include",
					"booking_notes", "cancel_policy" }) {
				detail.put(key, c.opt(key));
			}
			detail.put("id", c.optInt("course_id"));
			JSONArray pics = new JSONArray();
			for (int i = 0; i < c.getJSONArray("pics").length(); i++) {
				pics.put(photo(server, c.getJSONArray("pics").getString(i)));
			}
			detail.put("img", pics).put("imgdetail", pics);
			JSONArray prices = new JSONArray();
			for (JSONObject p : rows(c.getJSONArray("prices"))) {
				prices.put(price(store, c, p, time));
			}
			detail.put("price", prices);
			return detail;
		});
		server.on("weather", r -> {
			JSONObject city = store.find("weather", "city", r.json().optString("city"));
			if (city == null) {
				throw new BackendServer.Failure(404, "暂无该城市的天气");
			}
			Calendar day = Calendar.getInstance();
			SimpleDateFormat format = new SimpleDateFormat("MM月dd日 E", Locale.CHINA);
			JSONArray days = new JSONArray();
			for (JSONObject d : rows(city.getJSONArray("days"))) {
				String icon = server.base + "/files/weather_" + d.optString("icon") + ".png";
				days.put(new JSONObject().put("date", format.format(day.getTime())).put("weather", d.optString("weather"))
						.put("wind", d.optString("wind")).put("temperature", d.optString("temperature"))
						.put("dayPictureUrl", icon).put("nightPictureUrl", icon));
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
			return days;
		});
		server.on("authapply", r -> {
			JSONObject j = r.json();
			if (j.optString("cardno").trim().isEmpty() || j.optString("name").trim().isEmpty()) {
				throw new BackendServer.Failure(21, "请填写卡号和姓名");
			}
			JSONObject user = r.userOrNull();
			store.table("memberapplies").put(new JSONObject().put("courseid", j.optInt("courseid"))
					.put("coursename", j.optString("coursename")).put("cardno", j.optString("cardno"))
					.put("name", j.optString("name")).put("user_id", user == null ? JSONObject.NULL : user.optString("id")));
			return null;
		});
		server.on("user/collect/create", r -> {
			JSONObject user = r.user();
			int courseId = course(store, r.json().optInt("course_id")).optInt("course_id");
			for (JSONObject c : rows(store.table("collects"))) {
				if (c.optString("user_id").equals(user.optString("id")) && c.optInt("course_id") == courseId) {
					throw new BackendServer.Failure(26, "您已收藏过此球场");
				}
			}
			store.table("collects").put(new JSONObject().put("rec_id", store.nextId("collects", "rec_id"))
					.put("user_id", user.optString("id")).put("course_id", courseId));
			return null;
		});
		server.on("courseorder/generate", r -> {
			JSONObject user = r.user();
			JSONObject j = r.json();
			int persons = j.optInt("persons");
			if (persons < 1 || j.optString("players").replace(";", "").trim().isEmpty()) {
				throw new BackendServer.Failure(22, "打球人不能为空");
			}
			if (!j.optString("tel").matches("1\\d{10}")) {
				throw new BackendServer.Failure(11, "手机号码格式不正确");
			}
			if (j.optLong("playtime") * 1000 < System.currentTimeMillis()) {
				throw new BackendServer.Failure(23, "您选择的是过去的时间");
			}
			JSONObject order = new JSONObject().put("id", store.nextId("courseorders", "id")).put("user_id", user.optString("id"))
					.put("persons", persons).put("players", j.optString("players")).put("tel", j.optString("tel"))
					.put("playtime", j.optLong("playtime")).put("createtime", System.currentTimeMillis() / 1000).put("pay_id", 1)
					.put("postscript", j.optString("postscript").isEmpty() ? JSONObject.NULL : j.optString("postscript"));
			order.put("order_sn", Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date())) * 100000 + order.getInt("id"));
			if (j.optInt("type", 1) == 2) {
				JSONObject combo = store.find("privatecustoms", "id", j.optInt("combo_id"));
				if (combo == null) {
					throw new BackendServer.Failure(404, "套餐不存在");
				}
				order.put("type", 2).put("courseid", combo.optInt("id")).put("status", combo.optInt("payway") == 2 ? WAITING4AFFIRM : WAITING4PAY);
			} else {
				JSONObject price = j.optJSONObject("price");
				JSONObject c = course(store, price == null ? 0 : price.optInt("courseid"));
				JSONObject p = priceOf(c, price.optInt("id"));
				int residue = price(store, c, p, order.getLong("playtime")).optInt("residue");
				if (p.optBoolean("teetime") && persons > residue) {
					throw new BackendServer.Failure(24, "该时段余位不足，剩余" + residue + "人");
				}
				order.put("type", 1).put("courseid", c.optInt("course_id")).put("price_id", p.optInt("id"))
						.put("status", p.optInt("payway") == 2 ? WAITING4AFFIRM : WAITING4PAY);
			}
			store.table("courseorders").put(order);
			countAwaitPay(store, user);
			return view(server, order);
		});
		server.on("courseorder/list", r -> {
			JSONObject user = r.user();
			JSONObject j = r.json();
			List<JSONObject> found = new ArrayList<JSONObject>();
			if (j.has("order_id")) {
				found.add(ownOrder(store, user, j.optInt("order_id")));
			} else {
				for (JSONObject o : rows(store.table("courseorders"))) {
					if (o.optString("user_id").equals(user.optString("id"))
							&& (j.optInt("status", -1) == -1 || o.optInt("status") == j.optInt("status"))) {
						found.add(o);
					}
				}
				found.sort(Comparator.comparingInt(o -> -o.optInt("id")));
			}
			JSONArray list = new JSONArray();
			for (JSONObject o : found) {
				list.put(view(server, o));
			}
			return new JSONObject().put("order", list);
		});
		server.on("courseorder/cancel", r -> {
			JSONObject user = r.user();
			JSONObject order = ownOrder(store, user, r.json().optInt("order_id"));
			if (order.optInt("status") != WAITING4AFFIRM && order.optInt("status") != WAITING4PAY) {
				throw new BackendServer.Failure(25, "该订单不能取消，请联系客服");
			}
			order.put("status", CANCELED);
			countAwaitPay(store, user);
			return new JSONObject().put("order_id", order.optInt("id"));
		});
		server.context("/geocoder/v2/", ex -> geocode(store, ex));
	}

	/** The Baidu geocoder: the place named in "address", from the places and cities known. */
	private static void geocode(Store store, HttpExchange ex) throws java.io.IOException {
		try {
			geocodeReply(store, ex);
		} catch (org.json.JSONException e) {
			throw new java.io.IOException(e);
		}
	}

	private static void geocodeReply(Store store, HttpExchange ex) throws java.io.IOException, org.json.JSONException {
		String query = ex.getRequestURI().getRawQuery();
		if (query != null && !query.equals(new String(query.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.ISO_8859_1))) {
			query = new String(query.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		}
		Map<String, String> params = BackendServer.parseForm(query);
		// Only "address" is read here, and it must equal a known place name or city name exactly.
		// The ak key and the other parameters that Baidu's geocoder reads are ignored, whereas the
		// real service refuses a request without a valid ak.
		String address = params.get("address");
		JSONObject reply = new JSONObject();
		JSONObject place = address == null ? null : store.find("places", "name", address);
		JSONObject city = address == null ? null : store.find("cities", "city_name", address);
		if (place == null && city != null && city.optDouble("latitude") != 0) {
			place = new JSONObject().put("lat", city.optDouble("latitude")).put("lng", city.optDouble("longitude"));
		}
		if (place == null) {
			reply.put("status", 1).put("msg", "Internal Service Error:无相关结果").put("results", new JSONArray());
		} else {
			// Every hit gets the same precise 0, confidence 50 and level "城市", whatever matched.
			// Baidu's geocoder instead sets these fields from how closely the address was matched.
			reply.put("status", 0).put("result", new JSONObject().put("precise", 0).put("confidence", 50).put("level", "城市")
					.put("location", new JSONObject().put("lng", place.optDouble("lng")).put("lat", place.optDouble("lat"))));
		}
		BackendServer.send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	static List<JSONObject> rows(JSONArray array) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}

	private static JSONObject course(Store store, int id) throws BackendServer.Failure {
		JSONObject c = store.find("courses", "course_id", id);
		if (c == null) {
			throw new BackendServer.Failure(404, "球场不存在");
		}
		return c;
	}

	private static JSONObject priceOf(JSONObject course, int id) throws BackendServer.Failure {
		for (JSONObject p : rows(course.optJSONArray("prices"))) {
			if (p.optInt("id") == id) {
				return p;
			}
		}
		throw new BackendServer.Failure(404, "该价格已失效");
	}

	private static JSONObject ownOrder(Store store, JSONObject user, int id) throws BackendServer.Failure {
		JSONObject o = store.find("courseorders", "id", id);
		if (o == null || !o.optString("user_id").equals(user.optString("id"))) {
			throw new BackendServer.Failure(404, "订单不存在");
		}
		return o;
	}

	/** Great-circle km between the request's point and a course. */
	static double km(JSONObject at, JSONObject c) {
		double lat1 = Math.toRadians(at.optDouble("latitude")), lat2 = Math.toRadians(c.optDouble("latitude"));
		double dLng = Math.toRadians(c.optDouble("longitude") - at.optDouble("longitude"));
		double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng);
		return 6371 * Math.acos(Math.max(-1, Math.min(1, cos)));
	}

	private static double cheapest(JSONObject c) {
		double min = Double.MAX_VALUE;
		for (JSONObject p : rows(c.optJSONArray("prices"))) {
			min = Math.min(min, p.optDouble("price"));
		}
		return min;
	}

	private static JSONObject photo(BackendServer server, String file) throws Exception {
		String url = server.base + "/files/" + file;
		return new JSONObject().put("thumb", url).put("small", url).put("url", url);
	}

	/** The course summaries of the lists. */
	private static JSONArray simple(BackendServer server, List<JSONObject> courses) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject c : courses) {
			JSONObject s = new JSONObject().put("id", c.optInt("course_id")).put("cheapestprice", cheapest(c))
					.put("img", photo(server, c.getJSONArray("pics").getString(0)));
			for (String key : new String[] { "coursename", "course_id", "ispreferential", "hasGuan", "isspotpayment",
					"latitude", "longitude", "ordernum", "cityid", "cityname", "shortname", "slogan", "address" }) {
				s.put(key, c.opt(key));
			}
			list.put(s);
		}
		return list;
	}

	/**
	 * A price of the course for the tee time (s): a tee-time price starts then, and has the
	 * places left that day after the orders not cancelled.
	 */
	private static JSONObject price(Store store, JSONObject c, JSONObject p, long time) throws Exception {
		JSONObject price = new JSONObject();
		for (String key : new String[] { "id", "areaname", "area", "distributortype", "distributorname", "distributorid",
				"payway", "price", "deposit", "holecount" }) {
			price.put(key, p.opt(key));
		}
		List<String> services = java.util.Arrays.asList(p.optString("services").split(","));
		for (String s : new String[] { "green", "caddie", "car", "cabinet", "insurance", "meal", "tips" }) {
			price.put(s, services.contains(s));
		}
		price.put("courseid", c.optInt("course_id")).put("date", time).put("starttime", time);
		price.put("description", p.optInt("payway") == 2 ? "前台现付，球场确认后生效" : "在线支付后即可打球");
		price.put("cancel_desc", "开球前24小时可免费取消");
		if (p.optBoolean("teetime")) {
			long day = time - Math.floorMod(time + 8 * 3600, 86400);
			int booked = 0;
			for (JSONObject o : rows(store.table("courseorders"))) {
				if (o.optInt("price_id") == p.optInt("id") && o.optInt("status") != CANCELED
						&& o.optLong("playtime") >= day && o.optLong("playtime") < day + 86400) {
					booked += o.optInt("persons");
				}
			}
			price.put("leftnum", p.optInt("leftnum")).put("residue", Math.max(0, p.optInt("leftnum") - booked));
			price.put("teetimeprice", new JSONObject().put("starttime", time).put("endtime", time + 7200).put("price", p.optDouble("price")));
		}
		return price;
	}

	/** An order as the app reads it: a course order's price is the price object at its play time. */
	private static JSONObject view(BackendServer server, JSONObject o) throws Exception {
		JSONObject v = new JSONObject(o.toString());
		v.remove("user_id");
		v.put("modify_reason", o.has("modify_reason") ? o.get("modify_reason") : JSONObject.NULL);
		if (o.optInt("type") == 2) {
			JSONObject combo = server.store.find("privatecustoms", "id", o.optInt("courseid"));
			// The offer price within the offer's starttime-endtime, else the normal price, as the
			// package page shows them for the day.
			long day = o.optLong("playtime");
			boolean offer = combo.optLong("starttime") <= day && day <= combo.optLong("endtime");
			v.put("coursename", combo.optString("name")).put("price", combo.optDouble(offer ? "price" : "normalprice"))
					.put("payway", combo.optInt("payway")).put("description", combo.optString("description"))
					.put("cancel_desc", combo.optString("remark"));
		} else {
			JSONObject c = course(server.store, o.optInt("courseid"));
			JSONObject p = price(server.store, c, priceOf(c, o.optInt("price_id")), o.optLong("playtime"));
			v.put("coursename", c.optString("coursename")).put("price", p).put("payway", p.optInt("payway"))
					.put("description", p.optString("description")).put("cancel_desc", p.optString("cancel_desc"));
		}
		return v;
	}

	/** Keeps the user's count of orders waiting for payment, which the profile shows. */
	private static void countAwaitPay(Store store, JSONObject user) throws Exception {
		int count = 0;
		for (JSONObject o : rows(store.table("courseorders"))) {
			if (o.optString("user_id").equals(user.optString("id")) && o.optInt("status") == WAITING4PAY) {
				count++;
			}
		}
		JSONObject orderNum = user.optJSONObject("order_num");
		if (orderNum == null) {
			user.put("order_num", orderNum = new JSONObject());
		}
		orderNum.put("order_await_pay", String.valueOf(count));
	}
}
