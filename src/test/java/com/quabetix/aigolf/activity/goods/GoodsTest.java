/*
 * Drives the goods screens in Robolectric against the server that the AppTest base provides: the
 * market with its category tabs, sort and brand popups and paged lists; the goods detail cart
 * button; the plain goods list; and the brand, category and keyword pickers. The helpers names and
 * tapRow read and tap rows through a list's own adapter. page and popup reach the market's per-tab
 * lists and the window just opened. Each test starts an activity, uses waitFor to wait out the
 * asynchronous replies, then acts and checks the screen, the intent started or returned, or the
 * server's store. Two tests use a CountDownLatch from server.hold and count it down only at a
 * chosen moment, which fixes the order in which the market's replies are handled.
 */
package com.quabetix.aigolf.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabetix.BeeFramework.model.BeeQuery;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.CategoryChildActivity;
import com.quabetix.aigolf.model.BrandModel;
import com.quabetix.aigolf.model.GoodsListModel;
import com.quabetix.aigolf.protocol.SIMPLEGOODS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

public class GoodsTest extends AppTest {

	/** The goods that a list shows, by name. */
	static List<String> names(ListView list) {
		// A list that has header or footer views wraps the adapter it was given, so the wrapped
		// adapter is unwrapped first; its position 0 is then the first goods row, not a header.
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> names = new ArrayList<String>();
		// A list with no adapter yet yields an empty list, so a waitFor condition stays false
		// instead of throwing. Every item must be a SIMPLEGOODS, or the cast fails.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			names.add(((SIMPLEGOODS) adapter.getItem(i)).name);
		}
		return names;
	}

	/** Taps the goods row at a position of a list of MarketListAdapter rows. */
	static void tapRow(ListView list, int position) {
		// Unlike names, this casts without checking, so the list must have header or footer views.
		// It builds a fresh row view for the position and clicks its R.id.ll_onclick, so the row
		// need not be laid out on screen.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		adapter.getView(position, null, list).findViewById(R.id.ll_onclick).performClick();
	}

	private MyListView page(MarketActivity market, int index) {
		// Reads the market's private xlistviews list by reflection. Its index follows tab order:
		// index 0 is the first tab, 全部, and tapping tab 1 fills index 1.
		return ReflectionHelpers.<ArrayList<MyListView>>getField(market, "xlistviews").get(index);
	}

	private PopupWindow popup() {
		// Robolectric's application shadow keeps the popup window shown most recently, which here
		// is the one opened by the click just before the call.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void marketShowsCategoryPagesSortsFiltersByBrandAndOpensGoods() {
		// The banners come after the categories.
		CountDownLatch pagesShown = server.hold("hotcourse");
		// server.hold was called before the activity starts, so its latch is already in place when
		// the market sends its first requests.
		MarketActivity market = start(MarketActivity.class, null);
		LinearLayout tabs = (LinearLayout) market.findViewById(R.id.ll_main);
		// The latch is counted down only after six tabs and a first page of 10 exist, so the held
		// hotcourse reply is handled after the pages are built.
		waitFor(() -> tabs.getChildCount() == 6 && names(page(market, 0)).size() == 10);
		pagesShown.countDown();
		assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("练习球(30粒)", names(page(market, 0)).get(0));
		ViewPager banner = (ViewPager) page(market, 0).bannerView.findViewById(R.id.banner_viewpager);
		waitFor(() -> banner.getAdapter().getCount() == 2);

		// Loading more appends the next page to page 0: 10 goods plus 5 gives 15.
		page(market, 0).startLoadMore();
		waitFor(() -> names(page(market, 0)).size() == 15);

		// events_right opens the sort popup. market_jiage_gao reorders page 0, so its first goods
		// changes to the P7 iron set.
		market.findViewById(R.id.events_right).performClick();
		popup().getContentView().findViewById(R.id.market_jiage_gao).performClick();
		waitFor(() -> names(page(market, 0)).get(0).equals("长打 P7 铁杆组(4-P)"));

		// The 球杆 tab keeps the sort order chosen.
		tabs.getChildAt(1).performClick();
		waitFor(() -> names(page(market, 1)).size() == 4);
		assertEquals("[长打 P7 铁杆组(4-P), 鹰眼 X3 一号木, 鹰眼 X1 一号木, 绿茵 M2 推杆]", names(page(market, 1)).toString());

		// hot_city_down opens the brand popup. Brand item 0 narrows the 球杆 page from 4 goods to
		// the 2 鹰眼 ones.
		market.findViewById(R.id.hot_city_down).performClick();
		GridView brands = (GridView) popup().getContentView().findViewById(R.id.gridview_pingpai);
		brands.performItemClick(null, 0, 0);
		waitFor(() -> names(page(market, 1)).size() == 2);
		assertEquals("[鹰眼 X3 一号木, 鹰眼 X1 一号木]", names(page(market, 1)).toString());

		// Row 0 of the filtered page is 鹰眼 X3 一号木, and the detail intent it starts carries good_id
		// 4.
		tapRow(page(market, 1), 0);
		Intent detail = next(market);
		assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(4, detail.getIntExtra("good_id", 0));
	}

	@Test
	public void marketPutsGoodsOnlyIntoThePageTheyWereAskedFor() {
		MarketActivity market = start(MarketActivity.class, null);
		LinearLayout tabs = (LinearLayout) market.findViewById(R.id.ll_main);
		waitFor(() -> names(page(market, 0)).size() == 10);
		// What the 服装 page shows each time goods come back.
		List<List<String>> shown = new ArrayList<List<String>>();
		// The listener goes on the market's own GoodsListModel, so it runs for every goods reply
		// and records what page 2, 服装, shows at that moment.
		ReflectionHelpers.<GoodsListModel>getField(market, "goodlistModel")
				.addResponseListener((url, jo, status) -> shown.add(names(page(market, 2))));
		// The user passes 球杆 on the way to 服装, before 球杆's goods come back.
		tabs.getChildAt(1).performClick();
		tabs.getChildAt(2).performClick();
		// The condition also waits 500 ms past this point, so a later reply would still be
		// recorded. Exactly one snapshot is expected, and in it page 2 already holds the three 服装
		// goods.
		long settled = System.currentTimeMillis() + 500;
		waitFor(() -> names(page(market, 2)).size() == 3 && System.currentTimeMillis() > settled);
		assertEquals(Arrays.asList(Arrays.asList("男士速干 POLO 衫", "女士防晒短裙", "男士防风外套")), shown);
	}

	@Test
	public void marketTakesASortPickedBeforeTheCategoriesCome() {
		// Offline: the categories have not come.
		System.setProperty(BeeQuery.SERVER_PROPERTY, "http://127.0.0.1:1/ECMobile/?url=");
		MarketActivity market = start(MarketActivity.class, null);
		market.findViewById(R.id.events_right).performClick();
		PopupWindow sort = popup();
		sort.getContentView().findViewById(R.id.market_jiage_gao).performClick();
		// Passes when the sort popup closes after the pick, even though the categories never
		// arrive.
		waitFor(() -> !sort.isShowing());
	}

	@Test
	public void marketKeepsABrandPickedBeforeTheCategoriesCome() {
		// The categories come after the brands, and after a brand is picked.
		CountDownLatch brandPicked = server.hold("category");
		MarketActivity market = start(MarketActivity.class, null);
		// dataModel is the market's BrandModel. Waiting for its four brands means the brand popup
		// has an item 0 to pick.
		BrandModel brands = ReflectionHelpers.getField(market, "dataModel");
		waitFor(() -> brands.brandList.size() == 4);
		market.findViewById(R.id.hot_city_down).performClick();
		((GridView) popup().getContentView().findViewById(R.id.gridview_pingpai)).performItemClick(null, 0, 0);
		// Only now is the held category reply let through, so the market builds its pages after
		// the brand is chosen.
		brandPicked.countDown();
		// xlistviews is checked for null first, because page would throw on it before the
		// categories arrive.
		waitFor(() -> ReflectionHelpers.getField(market, "xlistviews") != null && names(page(market, 0)).size() == 4);
		assertEquals("[男士防风外套, 航空托运球包, 鹰眼 X1 一号木, 鹰眼 X3 一号木]", names(page(market, 0)).toString());
	}

	@Test
	public void goodsDetailPutsGoodsIntoTheSignedInUsersCartWithinStock() throws Exception {
		GoodDetailActivity detail = start(GoodDetailActivity.class, new Intent().putExtra("good_id", 7));
		TextView name = (TextView) detail.findViewById(R.id.good_name);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("巡回赛用球(12粒)", name.getText().toString());
		assertEquals("￥298.00", ((TextView) detail.findViewById(R.id.good_price)).getText().toString());

		// This first click comes before signIn, so it is refused with 您还没有登录 and adds nothing.
		detail.findViewById(R.id.good_add_cart).performClick();
		waitFor(() -> "您还没有登录".equals(lastToast()));
		signIn("golfer", "birdie18");
		detail.findViewById(R.id.good_add_cart).performClick();
		waitFor(() -> "已加入购物车".equals(lastToast()));
		// After the signed-in click, the cart row for goods 7 holds goods_number 3.
		assertEquals(3, server.store.find("cart", "goods_id", 7).getInt("goods_number"));

		// Goods out of stock are refused.
		GoodDetailActivity soldOut = start(GoodDetailActivity.class, new Intent().putExtra("good_id", 15));
		soldOut.findViewById(R.id.good_add_cart).performClick();
		waitFor(() -> "库存不足".equals(lastToast()));
		// find gives null when no cart row has goods_id 15, which shows that the out-of-stock
		// click added nothing.
		assertEquals(null, server.store.find("cart", "goods_id", 15));
	}

	@Test
	public void goodsListShowsTheGoodsOfItsFilterAPageAtATime() throws Exception {
		// top_view_text shows the filter's category_name, and the list shows only the goods of
		// category_id 3.
		String filter = new JSONObject().put("category_id", "3").put("category_name", "配件").toString();
		GoodsListActivity list = start(GoodsListActivity.class, new Intent().putExtra("filter", filter));
		ListView rows = (ListView) list.findViewById(R.id.child_list);
		waitFor(() -> names(rows).size() == 3);
		assertEquals("配件", ((TextView) list.findViewById(R.id.top_view_text)).getText().toString());
		assertEquals("[巡回赛用球(12粒), 练习球(30粒), 小羊皮手套]", names(rows).toString());

		// All goods: a first page of 10, then the remaining 5.
		GoodsListActivity all = start(GoodsListActivity.class, null);
		ListView allRows = (ListView) all.findViewById(R.id.child_list);
		waitFor(() -> names(allRows).size() == 10);
		((com.external.maxwin.view.XListView) allRows).startLoadMore();
		waitFor(() -> names(allRows).size() == 15);
		// Row 14 is the last of the 15, and the detail intent it starts carries good_id 15.
		tapRow(allRows, 14);
		assertEquals(15, next(all).getIntExtra("good_id", 0));
	}

	@Test
	public void brandPickerReturnsTheTappedBrand() {
		BrandListActivity brands = start(BrandListActivity.class, null);
		GridView grid = (GridView) brands.findViewById(R.id.brandgrid);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
		// Clicks the btn_logo button inside grid item 1, not the grid item itself. The result is
		// 绿茵 with brandid 2 and result code 0, and the picker finishes.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.btn_logo).performClick();
		ShadowActivity shadow = shadowOf(brands);
		assertEquals(0, shadow.getResultCode());
		assertEquals("绿茵", shadow.getResultIntent().getStringExtra("brandname"));
		assertEquals(2, shadow.getResultIntent().getIntExtra("brandid", 0));
		assertEquals(true, brands.isFinishing());
	}

	@Test
	public void categoryPickerReturnsALeafOrTheSubCategoryPicked() {
		CategoryListActivity categories = start(CategoryListActivity.class, null);
		ListView list = (ListView) categories.findViewById(R.id.child_list);
		// performItemClick positions count header views, so each index below adds
		// getHeaderViewsCount. Six categories are expected.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6 + list.getHeaderViewsCount());
		// 球杆 has sub-categories: they open in their own screen.
		list.performItemClick(null, 1 + list.getHeaderViewsCount(), 0);
		// 球杆 starts CategoryChildActivity for a result. The test starts that screen itself from
		// the recorded intent.
		ShadowActivity.IntentForResult child = shadowOf(categories).getNextStartedActivityForResult();
		assertEquals(CategoryChildActivity.class.getName(), child.intent.getComponent().getClassName());
		CategoryChildActivity children = start(CategoryChildActivity.class, child.intent);
		ListView childList = (ListView) children.findViewById(R.id.child_list);
		assertEquals(3, childList.getAdapter().getCount() - childList.getHeaderViewsCount());
		// Child item 2 of 3 is 推杆. The child screen returns it with RESULT_OK.
		childList.performItemClick(null, 2 + childList.getHeaderViewsCount(), 0);
		assertEquals(Activity.RESULT_OK, shadowOf(children).getResultCode());
		Intent picked = shadowOf(children).getResultIntent();
		assertEquals("推杆", picked.getStringExtra("catename"));
		// Passing the child's result back makes the picker return cateid 13 and finish.
		shadowOf(categories).receiveResult(child.intent, Activity.RESULT_OK, picked);
		assertEquals(13, shadowOf(categories).getResultIntent().getIntExtra("cateid", 0));
		assertEquals(true, categories.isFinishing());

		// 球包 has none: it is the pick.
		CategoryListActivity again = start(CategoryListActivity.class, null);
		ListView list2 = (ListView) again.findViewById(R.id.child_list);
		waitFor(() -> list2.getAdapter() != null && list2.getAdapter().getCount() > 1);
		// Item 4, 球包, opens nothing and returns cateid 4 at once.
		list2.performItemClick(null, 4 + list2.getHeaderViewsCount(), 0);
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		assertEquals(4, shadowOf(again).getResultIntent().getIntExtra("cateid", 0));
	}

	@Test
	public void keywordEntryReturnsTypedOrRememberedKeywordAndKeepsHistory() throws Exception {
		SIMPLEGOODS bag = new SIMPLEGOODS();
		bag.goods_id = 10;
		bag.name = "轻便支架球包";
		bag.shop_price = "1580.00";
		bag.market_price = "1980.00";
		SIMPLEGOODS ball = new SIMPLEGOODS();
		ball.goods_id = 7;
		ball.name = "巡回赛用球(12粒)";
		ball.shop_price = "298.00";
		ball.market_price = "358.00";
		// The history under watchedgoodsname is goods JSON joined by !@!, with the bag at item 0
		// and the ball at item 1.
		String history = bag.toJson() + "!@!" + ball.toJson();
		userInfo().edit().putString("watchedgoodsname", history).commit();

		GoodSearchKwdActivity entry = start(GoodSearchKwdActivity.class, null);
		ListView list = (ListView) entry.findViewById(R.id.course_name_list);
		assertEquals(2, list.getAdapter().getCount());
		// This list has no header offset, so position 1 is the ball and its name comes back as the
		// keyword. The stored history string must stay unchanged.
		list.performItemClick(null, 1, 1);
		assertEquals("巡回赛用球(12粒)", shadowOf(entry).getResultIntent().getStringExtra("keyword"));
		assertEquals(history, userInfo().getString("watchedgoodsname", ""));

		GoodSearchKwdActivity typed = start(GoodSearchKwdActivity.class, null);
		EditText input = (EditText) typed.findViewById(R.id.search_input);
		input.setText("推杆");
		// Only an ENTER key-down is dispatched. It returns the typed text with result code 0 and
		// finishes the screen.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(0, shadowOf(typed).getResultCode());
		assertEquals("推杆", shadowOf(typed).getResultIntent().getStringExtra("keyword"));
		assertEquals(true, typed.isFinishing());
	}
}
