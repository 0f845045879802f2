/*
 * Part of the backend stand-in: start, version, ad image, sign-in, sign-up, third-party sign-in
 * and SMS codes. An SMS is not sent anywhere: the code waits in an outbox that a test reads.
 */
package com.quabetix.aigolf.server;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserEndpoints {
	/** The last code sent to each phone number, by type and number. */
	public static final Map<String, String> OUTBOX = new HashMap<String, String>();
	private static final Random RANDOM = new Random();

	static void register(BackendServer server) {
		final Store store = server.store;
		server.on("checkversion", r -> {
			JSONArray versions = store.table("versions");
			return versions.length() == 0 ? null : versions.getJSONObject(versions.length() - 1);
		});
		server.on("adimage", r -> {
			JSONArray ads = store.table("adimages");
			return new JSONObject().put("imageurl", ads.length() == 0 ? "" : ads.getJSONObject(0).optString("imageurl"));
		});
		server.on("user/signin", r -> {
			JSONObject user = store.find("users", "name", r.json().optString("name"));
			if (user == null || !user.optString("password").equals(r.json().optString("password"))) {
				throw new BackendServer.Failure(6, "用户名或密码错误");
			}
			return signedIn(store, user);
		});
		server.on("sendsms", r -> {
			String tel = r.json().optString("tel");
			if (!tel.matches("1\\d{10}")) {
				throw new BackendServer.Failure(11, "手机号码格式不正确");
			}
			String type = r.json().optString("type");
			if ("resetpwd".equals(type) && store.find("users", "user_name", tel) == null) {
				throw new BackendServer.Failure(13, "该手机号码未注册");
			}
			OUTBOX.put(type + ":" + tel, String.format("%06d", RANDOM.nextInt(1000000)));
			return null;
		});
		server.on("verifycode", r -> {
			JSONObject j = r.json();
			checkCode(j.optString("type"), j.optString("tel"), j.optString("code"));
			JSONObject user = store.find("users", "user_name", j.optString("tel"));
			if (user == null) {
				throw new BackendServer.Failure(13, "该手机号码未注册");
			}
			if (j.optString("password").isEmpty()) {
				throw new BackendServer.Failure(14, "请填写新密码");
			}
			user.put("password", j.optString("password"));
			return signedIn(store, user);
		});
		server.on("user/signup", r -> {
			JSONObject j = r.json();
			String name = j.optString("name");
			if (name.isEmpty() || j.optString("password").isEmpty()) {
				throw new BackendServer.Failure(15, "用户名和密码不能为空");
			}
			if (store.find("users", "name", name) != null) {
				throw new BackendServer.Failure(16, "用户名已存在");
			}
			if (store.find("users", "user_name", j.optString("tel")) != null) {
				throw new BackendServer.Failure(17, "该手机号码已注册");
			}
			checkCode("register_code", j.optString("tel"), j.optString("code"));
			JSONObject user = newUser(store, name, j.optString("tel"));
			user.put("password", j.optString("password"));
			return signedIn(store, user);
		});
		server.on("user/openlogin", r -> {
			JSONObject j = r.json();
			String openid = j.optString("openid");
			if (openid.isEmpty()) {
				throw new BackendServer.Failure(18, "授权失败");
			}
			JSONObject user = store.find("users", "openid", openid);
			if (user != null) {
				return signedIn(store, user);
			}
			String tel = j.isNull("tel") ? "" : j.optString("tel");
			if (tel.isEmpty()) {
				// Not bound yet: succeed 0 with no error text asks the app for a phone number.
				throw new BackendServer.Failure(20, "");
			}
			checkCode("register_code", tel, j.optString("code"));
			user = store.find("users", "user_name", tel);
			if (user == null) {
				user = newUser(store, j.optString("type_name") + "_" + tel, tel);
			}
			user.put("openid", openid);
			return signedIn(store, user);
		});
	}

	private static void checkCode(String type, String tel, String code) throws BackendServer.Failure {
		String sent = OUTBOX.get(type + ":" + tel);
		if (sent == null || !sent.equals(code)) {
			throw new BackendServer.Failure(12, "验证码错误");
		}
		OUTBOX.remove(type + ":" + tel);
	}

	private static JSONObject newUser(Store store, String name, String tel) throws Exception {
		JSONObject user = new JSONObject();
		user.put("id", String.valueOf(store.nextId("users", "id")));
		user.put("name", name);
		user.put("user_name", tel);
		user.put("rank_name", "普通会员");
		user.put("user_money", 0);
		user.put("points", 0);
		user.put("is_vip", false);
		user.put("order_num", new JSONObject().put("order_await_pay", "0"));
		store.table("users").put(user);
		return user;
	}

	private static JSONObject signedIn(Store store, JSONObject user) throws Exception {
		return new JSONObject().put("session", store.openSession(user)).put("user", ProfileEndpoints.publicUser(user));
	}
}
