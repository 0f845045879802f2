/*
 * Tests the shop screens against the test server. It covers the cart activity when signed out and
 * signed in, its plus, minus and delete buttons with the totals they produce, a cart tab that
 * reloads when shown again, and the goods home whose banner, category and brand grids open goods
 * lists or the cart. Each step waits for the screen text to show the last step's result before the
 * next one begins.
 */
package com.quabetix.aigolf.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.ShoppingCartActivity;
import com.quabetix.aigolf.activity.goods.GoodsListActivity;

import org.json.JSONObject;
import org.junit.Test;

public class ShopTest extends AppTest {

	private String total(ShoppingCartActivity cart) {
		return ((TextView) cart.findViewById(R.id.cart_total)).getText().toString();
	}

	/** Taps a button of the cart row at a position. */
	private void tap(ShoppingCartActivity cart, int position, int button) {
		ListView list = (ListView) cart.findViewById(R.id.cart_list);
		// Asks the adapter for a fresh row view, with no view to reuse, and taps the button in
		// that new view rather than one on screen.
		list.getAdapter().getView(position, null, list).findViewById(button).performClick();
	}

	@Test
	public void cartListsRowsChangesCountsAndRemovesThem() {
		// Signed out, the cart shows a not-logged-in toast and leaves the total empty.
		ShoppingCartActivity guest = start(ShoppingCartActivity.class, null);
		waitFor(() -> "您还没有登录".equals(lastToast()));
		assertEquals("", total(guest));

		signIn("golfer", "birdie18");
		ShoppingCartActivity cart = start(ShoppingCartActivity.class, null);
		// One row of two items at 298 each totals 596.00; the plus makes 3 × 298 = 894.00, and
		// each minus takes 298 off again.
		waitFor(() -> total(cart).equals("合计：￥596.00（共2件）"));
		tap(cart, 0, R.id.cart_plus);
		waitFor(() -> total(cart).equals("合计：￥894.00（共3件）"));
		tap(cart, 0, R.id.cart_minus);
		waitFor(() -> total(cart).equals("合计：￥596.00（共2件）"));
		tap(cart, 0, R.id.cart_minus);
		waitFor(() -> total(cart).equals("合计：￥298.00（共1件）"));
		tap(cart, 0, R.id.cart_minus);
		// At a count of 1, minus is refused with a toast saying the count must be at least 1.
		waitFor(() -> "数量至少为1".equals(lastToast()));
		tap(cart, 0, R.id.cart_delete);
		waitFor(() -> total(cart).equals("合计：￥0.00（共0件）"));
		assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_empty).getVisibility());
		// The delete reached the server as well as the list: the store's cart table is empty.
		assertEquals(0, server.store.table("cart").length());

		cart.findViewById(R.id.top_view_back).performClick();
		assertEquals(true, cart.isFinishing());
	}

	@Test
	public void cartTabShownAgainShowsTheCartAsItIsNow() throws Exception {
		signIn("golfer", "birdie18");
		ShoppingCartActivity host = start(ShoppingCartActivity.class, null);
		waitFor(() -> total(host).endsWith("（共2件）"));
		Fragment tab = host.getSupportFragmentManager().findFragmentById(R.id.cart_container);
		host.getSupportFragmentManager().beginTransaction().replace(R.id.cart_container, new Fragment()).commit();
		waitFor(() -> true);
		// The row goes into the store only after the tab has been swapped out, so the new total
		// can come only from a reload when the tab is shown again.
		server.store.table("cart").put(new JSONObject().put("rec_id", 2).put("user_id", "1").put("goods_id", 9).put("goods_number", 1));
		host.getSupportFragmentManager().beginTransaction().replace(R.id.cart_container, tab).commit();
		// Goods 9 brings the count to three and the total to 724.00, so it costs 724 − 596 = 128;
		// it is a separate goods, so there are now two rows.
		waitFor(() -> total(host).equals("合计：￥724.00（共3件）"));
		assertEquals(2, ((ListView) host.findViewById(R.id.cart_list)).getAdapter().getCount());
	}

	@Test
	public void oldGoodsHomeShowsBannerCategoriesAndBrands() throws Exception {
		BaseActivity host = start(BaseActivity.class, null);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GoodsFragment()).commit();
		waitFor(() -> host.findViewById(R.id.home_listview) != null);
		MyListView list = (MyListView) host.findViewById(R.id.home_listview);
		ViewPager banner = (ViewPager) list.bannerView.findViewById(R.id.banner_viewpager);
		waitFor(() -> banner.getAdapter().getCount() == 2);

		// The first row after the list's headers holds the category and brand grids.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		GridView categories = (GridView) row.findViewById(R.id.gridviewgoodscate);
		GridView brands = (GridView) row.findViewById(R.id.gridviewgoodsbrand);
		assertEquals(5, categories.getAdapter().getCount());
		assertEquals(3, brands.getAdapter().getCount());
		// The fourth category (position 3) opens a goods list filtered by category id 4, named
		// golf bag.
		categories.performItemClick(null, 3, 0);
		Intent goods = next(host);
		assertEquals(GoodsListActivity.class.getName(), goods.getComponent().getClassName());
		JSONObject filter = new JSONObject(goods.getStringExtra("filter"));
		assertEquals("4", filter.getString("category_id"));
		assertEquals("球包", filter.getString("category_name"));

		brands.performItemClick(null, 1, 0);
		// The second brand (position 1) filters by brand id 2.
		assertEquals("2", new JSONObject(next(host).getStringExtra("filter")).getString("brand_id"));

		// The top-right button opens the shopping cart.
		host.findViewById(R.id.top_right_button).performClick();
		assertEquals(ShoppingCartActivity.class.getName(), next(host).getComponent().getClassName());
	}
}
