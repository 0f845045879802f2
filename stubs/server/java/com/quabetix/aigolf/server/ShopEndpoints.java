/*
 * Part of the backend stand-in: the shop (categories, brands, banners, goods search and detail,
 * the cart, the shop's settings), the teach tab's preferential goods and the articles.
 */
package com.quabetix.aigolf.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopEndpoints {

	static void register(BackendServer server) {
		final Store store = server.store;
		server.on("category", r -> store.table("shop_categories"));
		server.on("brand", r -> store.table("brands"));
		server.on("hotcourse", r -> store.table("shop_banners"));
		server.on("config", r -> store.table("shop_config").optJSONObject(0));
		server.on("search", r -> r.page(search(store, r.json().optJSONObject("filter"))));
		server.on("goods", r -> {
			JSONObject goods = goods(store, r.json().optInt("goods_id"));
			JSONObject brand = store.find("brands", "brand_id", goods.optInt("brand_id"));
			return simple(goods).put("goods_number", goods.optInt("goods_number"))
					.put("goods_desc", goods.optString("goods_desc"))
					.put("brand_name", brand == null ? "" : brand.optString("brand_name"));
		});
		server.on("cart/list", r -> cart(store, r.user()));
		server.on("cart/create", r -> {
			JSONObject user = r.user();
			JSONObject goods = goods(store, r.json().optInt("goods_id"));
			int number = Math.max(1, r.json().optInt("number", 1));
			synchronized (store) {
				JSONObject row = null;
				for (JSONObject each : rows(store.table("cart"))) {
					if (each.optString("user_id").equals(user.optString("id"))
							&& each.optInt("goods_id") == goods.optInt("goods_id")) {
						row = each;
					}
				}
				int total = number + (row == null ? 0 : row.optInt("goods_number"));
				checkStock(goods, total);
				if (row == null) {
					store.table("cart").put(new JSONObject().put("rec_id", store.nextId("cart", "rec_id"))
							.put("user_id", user.optString("id")).put("goods_id", goods.optInt("goods_id"))
							.put("goods_number", total));
				} else {
					row.put("goods_number", total);
				}
			}
			return cart(store, user);
		});
		server.on("cart/update", r -> {
			JSONObject user = r.user();
			int number = r.json().optInt("new_number");
			if (number < 1) {
				throw new BackendServer.Failure(20, "数量至少为1");
			}
			synchronized (store) {
				JSONObject row = cartRow(store, user, r.json().optInt("rec_id"));
				checkStock(goods(store, row.optInt("goods_id")), number);
				row.put("goods_number", number);
			}
			return cart(store, user);
		});
		server.on("cart/delete", r -> {
			JSONObject user = r.user();
			synchronized (store) {
				JSONObject row = cartRow(store, user, r.json().optInt("rec_id"));
				JSONArray cart = store.table("cart");
				for (int i = cart.length() - 1; i >= 0; i--) {
					if (cart.getJSONObject(i) == row) {
						cart.remove(i);
					}
				}
			}
			return cart(store, user);
		});
		server.on("preferential", r -> {
			JSONArray cats = new JSONArray().put(new JSONObject().put("cat_id", "0").put("cat_name", "特惠课程"));
			for (JSONObject category : rows(store.table("share_categories"))) {
				if (category.optBoolean("teach")) {
					cats.put(new JSONObject().put("cat_id", category.optString("categoryid"))
							.put("cat_name", category.optString("categoryname")));
				}
			}
			JSONArray goods = new JSONArray();
			for (JSONObject each : rows(store.table("goods"))) {
				if (each.optBoolean("is_promote")) {
					goods.put(simple(each).put("goods_number", each.optString("goods_number"))
							.put("promote_price", each.optString("promote_price"))
							.put("goods_desc", each.optString("goods_desc")).put("is_new", false));
				}
			}
			Page page = r.page(goods);
			page.data = new JSONObject().put("cats", cats).put("preferencegoods", page.items);
			return page;
		});
		server.on("sharecategory", r -> {
			JSONArray categories = new JSONArray();
			for (JSONObject category : rows(store.table("share_categories"))) {
				if (!category.optBoolean("teach")) {
					categories.put(new JSONObject().put("categoryid", category.optInt("categoryid"))
							.put("categoryname", category.optString("categoryname")));
				}
			}
			return categories;
		});
		server.on("sharelist", r -> {
			int category = r.json().optInt("categoryid");
			return r.page(shares(store, s -> s.optInt("categoryid") == category));
		});
		server.on("sharesearch", r -> {
			String keyword = r.json().optString("keyword").trim().toLowerCase();
			return r.page(shares(store, s -> (s.optString("title") + s.optString("summary")).toLowerCase().contains(keyword)));
		});
		server.on("sharedetail", r -> {
			// An article (sharetype 0); a sharetype 1 row's id is a custom trip's.
			for (JSONObject share : rows(store.table("shares"))) {
				if (share.optInt("sharetype") == 0 && share.optInt("sharecontentid") == r.json().optInt("shareid")) {
					return new JSONObject().put("sharedetail", share.optString("sharedetail"));
				}
			}
			throw new BackendServer.Failure(404, "文章不存在");
		});
	}

	private static List<JSONObject> rows(JSONArray table) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < table.length(); i++) {
			rows.add(table.optJSONObject(i));
		}
		return rows;
	}

	private static JSONObject goods(Store store, int id) throws Exception {
		JSONObject goods = store.find("goods", "goods_id", id);
		if (goods == null) {
			throw new BackendServer.Failure(404, "商品不存在");
		}
		return goods;
	}

	/** A goods row as a search result shows it. */
	private static JSONObject simple(JSONObject goods) throws Exception {
		return new JSONObject().put("goods_id", goods.optInt("goods_id")).put("name", goods.optString("name"))
				.put("shop_price", goods.optString("shop_price")).put("market_price", goods.optString("market_price"))
				.put("salecount", goods.optInt("salecount")).put("img", goods.optJSONObject("img"));
	}

	/**
	 * Goods of a category (and its sub-categories) and brand, within a price range, in the asked
	 * order. An empty or "0" id does not restrict.
	 */
	private static JSONArray search(Store store, JSONObject filter) throws Exception {
		if (filter == null) {
			filter = new JSONObject();
		}
		Set<Integer> categories = null;
		int category = filter.optInt("category_id");
		if (category != 0) {
			categories = new HashSet<Integer>();
			categories.add(category);
			for (JSONObject parent : rows(store.table("shop_categories"))) {
				if (parent.optInt("id") == category) {
					for (JSONObject child : rows(parent.optJSONArray("children"))) {
						categories.add(child.optInt("id"));
					}
				}
			}
		}
		int brand = filter.optInt("brand_id");
		JSONObject range = filter.optJSONObject("price_range");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject goods : rows(store.table("goods"))) {
			double price = goods.optDouble("shop_price");
			if ((categories == null || categories.contains(goods.optInt("cat_id")))
					&& (brand == 0 || goods.optInt("brand_id") == brand)
					&& (range == null || price >= range.optInt("price_min")
							&& (range.optInt("price_max") == 0 || price <= range.optInt("price_max")))) {
				found.add(goods);
			}
		}
		String sort = filter.optString("sort_by");
		if ("price_asc".equals(sort)) {
			found.sort(Comparator.comparingDouble(g -> g.optDouble("shop_price")));
		} else if ("price_desc".equals(sort)) {
			found.sort(Comparator.comparingDouble((JSONObject g) -> g.optDouble("shop_price")).reversed());
		} else if ("sales_desc".equals(sort)) {
			found.sort(Comparator.comparingInt((JSONObject g) -> g.optInt("salecount")).reversed());
		} else if ("is_new".equals(sort)) {
			found.sort(Comparator.comparingInt((JSONObject g) -> g.optInt("add_time")).reversed());
		}
		JSONArray result = new JSONArray();
		for (JSONObject goods : found) {
			result.put(simple(goods));
		}
		return result;
	}

	private static void checkStock(JSONObject goods, int number) throws Exception {
		if (number > goods.optInt("goods_number")) {
			throw new BackendServer.Failure(21, "库存不足");
		}
	}

	private static JSONObject cartRow(Store store, JSONObject user, int recId) throws Exception {
		for (JSONObject row : rows(store.table("cart"))) {
			if (row.optInt("rec_id") == recId && row.optString("user_id").equals(user.optString("id"))) {
				return row;
			}
		}
		throw new BackendServer.Failure(22, "购物车中没有该商品");
	}

	/** The user's cart rows with their subtotals, and the totals. */
	private static JSONObject cart(Store store, JSONObject user) throws Exception {
		JSONArray list = new JSONArray();
		BigDecimal total = BigDecimal.ZERO;
		int count = 0;
		synchronized (store) {
			for (JSONObject row : rows(store.table("cart"))) {
				if (!row.optString("user_id").equals(user.optString("id"))) {
					continue;
				}
				JSONObject goods = goods(store, row.optInt("goods_id"));
				BigDecimal price = new BigDecimal(goods.optString("shop_price"));
				BigDecimal subtotal = price.multiply(BigDecimal.valueOf(row.optInt("goods_number")));
				total = total.add(subtotal);
				count += row.optInt("goods_number");
				list.put(new JSONObject().put("rec_id", row.optInt("rec_id")).put("goods_id", goods.optInt("goods_id"))
						.put("goods_name", goods.optString("name")).put("goods_price", goods.optString("shop_price"))
						.put("goods_number", row.optInt("goods_number")).put("subtotal", subtotal.setScale(2).toPlainString())
						.put("img", goods.optJSONObject("img")));
			}
		}
		return new JSONObject().put("goods_list", list)
				.put("total", new JSONObject().put("goods_price", total.setScale(2).toPlainString()).put("goods_number", count));
	}

	/** Articles (without their detail) that pass the test, newest first. */
	private static JSONArray shares(Store store, java.util.function.Predicate<JSONObject> test) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject share : rows(store.table("shares"))) {
			if (test.test(share)) {
				found.add(share);
			}
		}
		found.sort(Comparator.comparingLong((JSONObject s) -> s.optLong("publishdate")).reversed());
		JSONArray result = new JSONArray();
		for (JSONObject share : found) {
			JSONObject summary = new JSONObject(share.toString());
			summary.remove("sharedetail");
			summary.remove("categoryid");
			result.put(summary);
		}
		return result;
	}
}
