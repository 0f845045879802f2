/*
 * Part of the backend stand-in: the user's details and avatar, password, wallet (balance log,
 * top-up, withdrawal), vouchers, points log and points shop, prizes and draws (after payment and
 * by keyword), VIP card texts, free gifts and their claims, regions, delivery addresses and
 * collected goods.
 */
package com.quabetix.aigolf.server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileEndpoints {
	/** Withdrawal fee in yuan, as the app's form adds it. */
	static final int WITHDRAW_FEE = 5;
	private static final Random RANDOM = new Random();

	static void register(BackendServer server) {
		final Store store = server.store;
		final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
		server.on("user/info", r -> publicUser(r.user()));
		server.on("user/updateinfo", r -> {
			JSONObject user = r.user(), j = r.json();
			String name = j.optString("name"), tel = j.optString("tel"), birthday = j.optString("birthday");
			JSONObject other = store.find("users", "name", name);
			if (name.isEmpty() || other != null && other != user) {
				throw new BackendServer.Failure(16, "用户名已存在");
			}
			other = store.find("users", "user_name", tel);
			if (!tel.matches("1\\d{10}") || other != null && other != user) {
				throw new BackendServer.Failure(17, "该手机号码不可用");
			}
			if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
				throw new BackendServer.Failure(21, "生日格式不正确");
			}
			int sex = j.optInt("sex_val");
			user.put("name", name).put("user_name", tel).put("email", j.optString("email")).put("birthday", birthday)
					.put("sex_val", sex).put("sex", sex == 1 ? "男" : sex == 2 ? "女" : "保密");
			return publicUser(user);
		});
		server.on("user/headimg", r -> {
			Map<String, byte[]> parts = multipart(r.params.get("multipart"));
			JSONObject user = store.find("users", "id", text(parts.get("uid")));
			byte[] image = parts.get("file");
			if (user == null || !store.signedIn(user.getString("id"))) {
				throw new BackendServer.Failure(100, "您还没有登录");
			}
			if (image == null || image.length == 0) {
				throw new BackendServer.Failure(22, "上传失败");
			}
			String name = user.getString("id") + "-" + (avatars.size() + 1) + ".jpg";
			avatars.put(name, image);
			user.put("head_img_url", server.base + "/avatar/" + name);
			return null;
		});
		server.context("/avatar/", ex -> {
			byte[] image = avatars.get(ex.getRequestURI().getPath().substring("/avatar/".length()));
			BackendServer.send(ex, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
		});
		server.on("changepassword", r -> {
			JSONObject user = r.user(), j = r.json();
			if (!user.optString("password").equals(j.optString("old_password"))) {
				throw new BackendServer.Failure(6, "原密码错误");
			}
			if (j.optString("new_password").isEmpty()) {
				throw new BackendServer.Failure(14, "请填写新密码");
			}
			user.put("password", j.optString("new_password"));
			return null;
		});

		// Wallet: the balance log holds top-ups and withdrawals; orders paid from the balance
		// are its records.
		server.on("balancedetail", r -> {
			JSONObject user = r.user();
			Page page = r.page(newestFirst(mine(store, "accountlogs", user)));
			page.data = new JSONObject().put("user_money", money(user.optDouble("user_money")))
					.put("detail", page.items).put("record", newestFirst(mine(store, "balancerecords", user)));
			return page;
		});
		server.on("rechargeoption", r -> store.table("rechargeoptions").getJSONObject(0));
		server.on("recharge", r -> {
			JSONObject user = r.user();
			double amount = r.json().optDouble("amount", 0);
			if (!(amount > 0)) {
				throw new BackendServer.Failure(23, "充值金额要大于0元哦");
			}
			int id = store.nextId("accountlogs", "id");
			store.table("accountlogs").put(new JSONObject().put("id", id).put("user_id", user.getString("id"))
					.put("amount", money(amount)).put("add_time", now()).put("paid_time", "").put("is_paid", "0")
					.put("payment", "").put("admin_note", "账户充值"));
			return new JSONObject().put("rechargeid", String.valueOf(id)).put("sn", "R" + (100000 + id))
					.put("amount", amount).put("pay_id", 0).put("description", "账户充值");
		});
		server.on("withdraw", r -> {
			JSONObject user = r.user(), j = r.json();
			if (!user.optString("password").equals(j.optString("password"))) {
				throw new BackendServer.Failure(6, "密码错误");
			}
			if (j.optString("bank").isEmpty() || j.optString("card").isEmpty() || j.optString("name").isEmpty()) {
				throw new BackendServer.Failure(24, "请填写银行、卡号和户名");
			}
			int amount = j.optString("amount").matches("\\d{1,7}") ? Integer.parseInt(j.optString("amount")) : 0;
			if (amount <= 0) {
				throw new BackendServer.Failure(25, "请输入合法的金额");
			}
			double balance = user.optDouble("user_money");
			if (amount + WITHDRAW_FEE > balance) {
				throw new BackendServer.Failure(26, "余额不足");
			}
			user.put("user_money", balance - amount - WITHDRAW_FEE);
			String card = j.optString("card");
			store.table("accountlogs").put(new JSONObject().put("id", store.nextId("accountlogs", "id"))
					.put("user_id", user.getString("id")).put("amount", money(-amount - WITHDRAW_FEE)).put("add_time", now())
					.put("paid_time", "").put("is_paid", "0").put("payment", j.optString("bank"))
					.put("admin_note", "提现至尾号" + card.substring(Math.max(0, card.length() - 4))));
			return new BackendServer.StatusData(new JSONObject().put("amount", amount));
		});

		// Vouchers: unused and unexpired ones, only those an amount reaches when one is given.
		server.on("getbonus", r -> {
			JSONObject user = r.user();
			String amount = r.json().optString("amount");
			JSONArray list = new JSONArray();
			for (JSONObject bonus : mine(store, "bonuses", user)) {
				if (usable(bonus) && (amount.isEmpty() || !amount.matches("[\\d.]+")
						|| bonus.optDouble("min_goods_amount") <= Double.parseDouble(amount))) {
					list.put(bonus);
				}
			}
			return new JSONObject().put("bonus_list", list);
		});
		server.on("usebonus", r -> {
			JSONObject user = r.user();
			JSONObject bonus = store.find("bonuses", "bonus_id", r.json().optString("bonus_id"));
			if (bonus == null || !bonus.optString("user_id").equals(user.getString("id")) || !usable(bonus)) {
				throw new BackendServer.Failure(27, "该代金券不可用");
			}
			String order = r.json().optString("order_id");
			// One order holds one voucher: a new pick releases the one it held.
			for (JSONObject held : mine(store, "bonuses", user)) {
				if (held.has("order_id") && held.optString("order_id").equals(order)) {
					held.put("used_time", 0).remove("order_id");
				}
			}
			bonus.put("used_time", System.currentTimeMillis() / 1000).put("order_id", order);
			return null;
		});

		server.on("pointsdetail", r -> {
			JSONObject user = r.user();
			JSONArray detail = new JSONArray(), record = new JSONArray();
			for (JSONObject log : rows(newestFirst(mine(store, "pointlogs", user)))) {
				("use".equals(log.optString("type")) ? record : detail).put(log);
			}
			return new JSONObject().put("pay_points", user.optString("points")).put("detail", detail).put("record", record);
		});

		// Prizes: the draw that a paid order earns once, and the keyword draw of the lottery page.
		server.on("myprize", r -> r.page(newestFirst(mine(store, "prizes", r.user()))));
		server.on("lottery", r -> {
			JSONObject user = r.user();
			String order = r.json().optString("order_id");
			JSONObject row = store.find("courseorders", "id", order);
			if (row == null || !row.optString("user_id").equals(user.getString("id"))) {
				throw new BackendServer.Failure(404, "订单不存在");
			}
			if (row.optInt("status") != 2 && row.optInt("status") != 3) {
				throw new BackendServer.Failure(36, "订单未付款");
			}
			if (store.find("prizes", "order_id", order) != null) {
				throw new BackendServer.Failure(28, "该订单已抽过奖");
			}
			JSONObject prize = draw(store);
			addPrize(store, user, prize.getString("name"), "订单" + order + "抽奖").put("order_id", order);
			return prize;
		});
		server.context("/webapis/LuckDraw", ex -> {
			Map<String, String> form = BackendServer.parseForm(new String(BackendServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
			JSONObject user = store.find("users", "name", form.get("username"));
			JSONObject keyword = store.find("lotterykeywords", "keyword", form.get("keyword"));
			String result = "口令无效或已使用";
			try {
				if (user != null && keyword != null && !keyword.getJSONArray("used_by").toString().contains("\"" + user.getString("id") + "\"")) {
					keyword.getJSONArray("used_by").put(user.getString("id"));
					String name = draw(store).getString("name");
					addPrize(store, user, name, "口令抽奖");
					result = "恭喜您获得：" + name;
				}
			} catch (Exception e) {
				throw new java.io.IOException(e);
			}
			BackendServer.send(ex, 200, "text/plain; charset=utf-8", (server.base + "/lottery/result?text="
					+ java.net.URLEncoder.encode(result, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
		});
		server.context("/lottery/result", ex -> {
			String text = BackendServer.parseForm(ex.getRequestURI().getRawQuery()).get("text");
			BackendServer.send(ex, 200, "text/html; charset=utf-8",
					("<html><body><h2>" + text + "</h2></body></html>").getBytes(StandardCharsets.UTF_8));
		});
		server.on("user/mycard", r -> {
			if (!r.user().optBoolean("is_vip")) {
				throw new BackendServer.Failure(29, "您还不是会员");
			}
			return store.table("vipqy");
		});
		server.on("aigaofree", r -> r.page(store.table("aigaofree")));
		// A gift claim: one of each gift a user, while any are left.
		server.on("applyforfree", r -> {
			JSONObject user = r.user();
			String goodsId = r.json().optString("goods_id");
			synchronized (store) {
				JSONObject gift = store.find("aigaofree", "goods_id", goodsId);
				if (gift == null) {
					throw new BackendServer.Failure(404, "该赠品不存在");
				}
				for (JSONObject claim : rows(store.table("freeclaims"))) {
					if (claim.optString("user_id").equals(user.optString("id")) && claim.optString("goods_id").equals(goodsId)) {
						throw new BackendServer.Failure(40, "您已领取过该赠品");
					}
				}
				int left = gift.optInt("goods_number");
				if (left < 1) {
					throw new BackendServer.Failure(41, "该赠品已领完");
				}
				gift.put("goods_number", String.valueOf(left - 1));
				store.table("freeclaims").put(new JSONObject().put("user_id", user.optString("id")).put("goods_id", goodsId));
			}
			return new BackendServer.Message("领取成功，爱高客服将与您联系寄送赠品", null);
		});

		// Points shop: one path for four calls, told apart by "act".
		server.on("mapi", r -> {
			String act = r.json().optString("act");
			if ("exchangelist".equals(act)) {
				String cat = r.json().optString("cat_id", "0");
				JSONArray list = new JSONArray();
				for (JSONObject goods : rows(store.table("integralgoods"))) {
					if (cat.equals("0") || cat.equals(goods.optString("cat_id"))) {
						list.put(goods);
					}
				}
				return r.page(list);
			} else if ("exchange".equals(act)) {
				return shopGoods(store, r.json().optString("goods_id"));
			} else if ("redeem".equals(act)) {
				JSONObject user = r.user(), j = r.json(), goods = shopGoods(store, j.optString("goods_id"));
				if (j.optString("consignee").isEmpty() || j.optString("mobile").isEmpty() || j.optString("address").isEmpty()) {
					throw new BackendServer.Failure(30, "请填写收货信息");
				}
				int cost = goods.optInt("exchange_integral"), points = user.optInt("points");
				if (cost > points) {
					throw new BackendServer.Failure(31, "积分不足");
				}
				user.put("points", points - cost);
				int id = store.nextId("redeems", "order_id");
				String sn = "E" + (100000 + id);
				store.table("redeems").put(new JSONObject().put("order_id", id).put("user_id", user.getString("id"))
						.put("order_sn", sn).put("add_time", now()).put("goods_name", goods.getString("goods_name"))
						.put("consignee", j.optString("consignee")).put("mobile", j.optString("mobile"))
						.put("address", j.optString("address")).put("integral", String.valueOf(cost))
						.put("goods_thumb", goods.getString("goods_img")));
				store.table("pointlogs").put(new JSONObject().put("id", store.nextId("pointlogs", "id"))
						.put("user_id", user.getString("id")).put("type", "use").put("goods_name", goods.getString("goods_name"))
						.put("order_sn", sn).put("order_id", String.valueOf(id)).put("integral", String.valueOf(cost))
						.put("add_time", now()));
				return null;
			} else if ("redeemlist".equals(act)) {
				return newestFirst(mine(store, "redeems", r.user()));
			}
			throw new BackendServer.Failure(404, "no such act: " + act);
		});

		// Regions and delivery addresses.
		server.on("region", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject region : rows(store.table("regions"))) {
				if (region.optString("parent_id").equals(r.json().optString("parent_id", "0"))) {
					list.put(region);
				}
			}
			return list;
		});
		server.on("address/add", r -> {
			JSONObject user = r.user(), a = r.json().optJSONObject("address");
			String[] levels = { "province", "city", "district" };
			JSONObject row = new JSONObject().put("address_id", store.nextId("addresses", "address_id"))
					.put("user_id", user.getString("id"));
			for (String key : new String[] { "consignee", "tel", "address" }) {
				if (a == null || a.optString(key).isEmpty()) {
					throw new BackendServer.Failure(32, "请填写完整的地址");
				}
				row.put(key, a.optString(key));
			}
			String parent = "0";
			for (String level : levels) {
				JSONObject region = store.find("regions", "id", a.optString(level));
				if (region == null || !region.optString("parent_id").equals(parent)) {
					throw new BackendServer.Failure(33, "请选择地区");
				}
				parent = region.getString("id");
				row.put(level, parent).put(level + "_name", region.getString("name"));
			}
			List<JSONObject> mine = mine(store, "addresses", user);
			boolean first = mine.isEmpty();
			if (a.optBoolean("set_default") || first) {
				for (JSONObject other : mine) {
					other.put("default_address", 0);
				}
			}
			store.table("addresses").put(row.put("default_address", a.optBoolean("set_default") || first ? 1 : 0));
			return row;
		});

		// The address an order goes to: the default one (error 10001: the user has none yet).
		server.on("flow/checkOrder", r -> {
			for (JSONObject address : mine(store, "addresses", r.user())) {
				if (address.optInt("default_address") == 1) {
					return new JSONObject().put("address", address);
				}
			}
			throw new BackendServer.Failure(10001, "请先添加收货地址");
		});

		// Collected goods, shown as the shop's goods rows.
		server.on("user/collect/list", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject collect : rows(newestFirst(mine(store, "collects", r.user())))) {
				JSONObject goods = store.find("goods", "goods_id", collect.opt("goods_id"));
				if (goods != null) {
					list.put(goods);
				}
			}
			return r.page(list);
		});
		server.on("user/collect/delete", r -> {
			JSONObject user = r.user();
			JSONArray collects = store.table("collects");
			for (int i = collects.length() - 1; i >= 0; i--) {
				JSONObject row = collects.getJSONObject(i);
				if (row.optString("user_id").equals(user.getString("id"))
						&& row.optString("goods_id").equals(r.json().optString("goods_id"))) {
					collects.remove(i);
					user.put("collection_num", String.valueOf(mine(store, "collects", user).size()));
					return null;
				}
			}
			throw new BackendServer.Failure(34, "未收藏该商品");
		});
	}

	/** The user as the app sees it: without password and third-party id. */
	static JSONObject publicUser(JSONObject user) throws Exception {
		JSONObject copy = new JSONObject(user.toString());
		copy.remove("password");
		copy.remove("openid");
		return copy;
	}

	static List<JSONObject> rows(JSONArray table) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < table.length(); i++) {
			rows.add(table.optJSONObject(i));
		}
		return rows;
	}

	/** The rows of a table that belong to the user. */
	static List<JSONObject> mine(Store store, String table, JSONObject user) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : rows(store.table(table))) {
			if (row.optString("user_id").equals(user.optString("id"))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** Rows in the order they were added, newest first. */
	static JSONArray newestFirst(List<JSONObject> rows) {
		JSONArray array = new JSONArray();
		for (int i = rows.size() - 1; i >= 0; i--) {
			array.put(rows.get(i));
		}
		return array;
	}

	static boolean usable(JSONObject bonus) {
		return bonus.optLong("used_time") == 0 && bonus.optLong("use_end_date") > System.currentTimeMillis() / 1000;
	}

	static JSONObject shopGoods(Store store, String id) throws Exception {
		JSONObject goods = store.find("integralgoods", "goods_id", id);
		if (goods == null) {
			throw new BackendServer.Failure(35, "商品不存在");
		}
		return goods;
	}

	/** One prize of the pool, chosen by weight. */
	static JSONObject draw(Store store) throws Exception {
		List<JSONObject> pool = rows(store.table("prizepool"));
		int total = 0;
		for (JSONObject prize : pool) {
			total += prize.optInt("weight");
		}
		int pick = RANDOM.nextInt(total);
		for (JSONObject prize : pool) {
			pick -= prize.optInt("weight");
			if (pick < 0) {
				return new JSONObject().put("name", prize.getString("name")).put("img", prize.getJSONObject("img"));
			}
		}
		throw new IllegalStateException("empty prize pool");
	}

	static JSONObject addPrize(Store store, JSONObject user, String name, String remarks) throws Exception {
		JSONObject row = new JSONObject().put("id", store.nextId("prizes", "id")).put("user_id", user.getString("id"))
				.put("prize_name", name).put("time", now()).put("status", "0").put("remarks", remarks);
		store.table("prizes").put(row);
		return row;
	}

	static String money(double amount) {
		return String.format("%.2f", amount);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static String text(byte[] bytes) {
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	/** The parts of a multipart/form-data body (kept as ISO-8859-1 text), by field name. */
	static Map<String, byte[]> multipart(String body) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		if (body == null || !body.startsWith("--")) {
			return parts;
		}
		String boundary = body.substring(0, body.indexOf("\r\n"));
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0 || name > head) {
				continue;
			}
			String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
			parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), content.getBytes(StandardCharsets.ISO_8859_1));
		}
		return parts;
	}
}
