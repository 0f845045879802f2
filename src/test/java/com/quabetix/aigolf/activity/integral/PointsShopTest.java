/*
 * Tests the free gift pages and the points shop against the AppTest server. Grids and lists are
 * counted with WalletTest.rows. A test that taps a button inside a row first calls populateItems
 * on the AdapterView's shadow, because children that were never laid out do not exist. The redeem
 * test checks the form's toasts in order and the address filled in by a click, then the users and
 * redeems rows in the server store. theFullGiftListLoadsItsNextPage enlarges the aigaofree table
 * before starting, so that a second page exists.
 */
package com.quabetix.aigolf.activity.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.external.maxwin.view.XListView;
import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.AddAddressActivity;
import com.quabetix.aigolf.activity.PresentActivity;
import com.quabetix.aigolf.activity.PresentVerticalActivity;
import com.quabetix.aigolf.activity.goods.GoodDetailActivity;
import com.quabetix.aigolf.activity.profile.WalletTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** F15 free gifts, F16 points shop. */
public class PointsShopTest extends AppTest {

	@Test
	public void claimsAFreeGiftOnceFromItsPage() {
		signIn("golfer", "birdie18");
		PresentActivity gifts = start(PresentActivity.class, null);
		AdapterView<?> grid = (AdapterView<?>) gifts.findViewById(R.id.grid_aigaosong);
		waitFor(() -> WalletTest.rows(grid) == 4);
		// populateItems builds the grid's child views, so getChildAt(2) returns the third gift
		// instead of null.
		shadowOf(grid).populateItems();
		// The third gift's commit_btn opens its detail with issong set, and that detail then shows
		// 免费 and a 免费领取 button.
		grid.getChildAt(2).findViewById(R.id.commit_btn).performClick();
		Intent detail = next(gifts);
		assertTrue(detail.getBooleanExtra("issong", false));
		GoodDetailActivity gift = start(GoodDetailActivity.class, detail);
		TextView name = (TextView) gift.findViewById(R.id.good_name);
		waitFor(() -> name.getText().toString().equals("巡回赛用球(12粒)"));
		assertEquals("免费", ((TextView) gift.findViewById(R.id.good_price)).getText().toString());
		TextView claim = (TextView) gift.findViewById(R.id.good_add_cart);
		assertEquals("免费领取", claim.getText().toString());
		claim.performClick();
		waitFor(() -> "领取成功，爱高客服将与您联系寄送赠品".equals(lastToast()));
		// A second claim of the same gift by the same user is refused.
		claim.performClick();
		waitFor(() -> "您已领取过该赠品".equals(lastToast()));

		gifts.findViewById(R.id.read_more).performClick();
		PresentVerticalActivity all = start(PresentVerticalActivity.class, next(gifts));
		ListView list = (ListView) all.findViewById(R.id.present_list);
		waitFor(() -> WalletTest.rows(list) == 5);
		// Position 2 is offset by the header count, so it reads the third gift's row.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
		assertEquals("限49份", ((TextView) row.findViewById(R.id.salecount)).getText().toString());
	}

	@Test
	public void theFullGiftListLoadsItsNextPage() throws Exception {
		JSONArray gifts = server.store.table("aigaofree");
		// Copies gifts 0 to 5 under goods_id 100 to 105: 5 gifts plus 6 copies gives 11, which is
		// a full first page of 10 and one more.
		for (int i = 0; i < 6; i++) {
			gifts.put(new JSONObject(gifts.getJSONObject(i).toString()).put("goods_id", "10" + i));
		}
		PresentVerticalActivity all = start(PresentVerticalActivity.class, null);
		XListView list = (XListView) all.findViewById(R.id.present_list);
		waitFor(() -> WalletTest.rows(list) == 10);
		list.startLoadMore();
		waitFor(() -> WalletTest.rows(list) == 11);
	}

	@Test
	public void redeemsPointsForAGift() {
		signIn("golfer", "birdie18");
		IntegralGoodsListActivity shop = start(IntegralGoodsListActivity.class, null);
		AdapterView<?> grid = (AdapterView<?>) shop.findViewById(R.id.integral_goods_gridView);
		waitFor(() -> WalletTest.rows(grid) == 3);
		// Grid position 1 is the second goods, and its id is passed as the string 2.
		grid.performItemClick(null, 1, 0);
		assertEquals("2", next(shop).getStringExtra("goods_id"));

		IntegralGoodsActivity detail = start(IntegralGoodsActivity.class, new Intent().putExtra("goods_id", "1"));
		TextView name = (TextView) detail.findViewById(R.id.integer_goods_detail_name);
		waitFor(() -> name.getText().toString().equals("高尔夫球一盒"));
		assertEquals("200积分", ((TextView) detail.findViewById(R.id.integer_goods_detail_integer)).getText().toString());
		detail.findViewById(R.id.integer_redeem_btn).performClick();

		IntegralRedeemActivity redeem = start(IntegralRedeemActivity.class, next(detail));
		// The form checks the name before the address. With name and phone typed, the next
		// complaint is the address.
		redeem.findViewById(R.id.integral_redeem_verifybtn).performClick();
		assertEquals("请输入姓名", lastToast());
		((EditText) redeem.findViewById(R.id.integral_redeem_name)).setText("高先生");
		((EditText) redeem.findViewById(R.id.integral_redeem_phone)).setText("13800138000");
		redeem.findViewById(R.id.integral_redeem_verifybtn).performClick();
		assertEquals("请输入地址", lastToast());
		EditText address = (EditText) redeem.findViewById(R.id.integral_redeem_address);
		// Clicking the address field fills it with the user's address, which arrives
		// asynchronously, hence the wait.
		address.performClick();
		waitFor(() -> address.getText().toString().equals("广东省 深圳市 南山区 科技园1号"));
		redeem.findViewById(R.id.integral_redeem_verifybtn).performClick();
		Intent list = waitForNext(redeem);
		assertEquals("恭喜您！兑换成功", lastToast());
		// After the 200-point gift is redeemed, user 1 holds 3400 points and the redeem row stores
		// the chosen address.
		assertEquals(3400, server.store.find("users", "id", "1").optInt("points"));
		assertEquals("广东省 深圳市 南山区 科技园1号", server.store.find("redeems", "order_id", "2").optString("address"));

		IntegralRedeemList redeemed = start(IntegralRedeemList.class, list);
		waitFor(() -> WalletTest.rows(redeemed.findViewById(R.id.integral_redeem_listview)) == 2);
	}

	@Test
	public void tooFewPointsAndNoAddressYet() {
		signIn("putter", "eagle99");
		IntegralRedeemActivity redeem = start(IntegralRedeemActivity.class, new Intent().putExtra("goods_id", "2"));
		// putter has no address yet, so clicking the field starts AddAddressActivity with balance
		// 1.
		redeem.findViewById(R.id.integral_redeem_address).performClick();
		Intent add = waitForNext(redeem);
		assertEquals(AddAddressActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(1, add.getIntExtra("balance", 0));

		((EditText) redeem.findViewById(R.id.integral_redeem_name)).setText("李女士");
		((EditText) redeem.findViewById(R.id.integral_redeem_phone)).setText("13900139000");
		((EditText) redeem.findViewById(R.id.integral_redeem_address)).setText("天河路1号");
		// With the fields typed by hand, the redeem is refused with 积分不足 and user 2 keeps 150
		// points.
		redeem.findViewById(R.id.integral_redeem_verifybtn).performClick();
		waitFor(() -> "积分不足".equals(lastToast()));
		assertEquals(150, server.store.find("users", "id", "2").optInt("points"));
	}
}
