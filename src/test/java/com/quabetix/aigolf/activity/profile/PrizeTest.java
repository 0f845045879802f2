/*
 * Tests of the prize features: the list of my prizes, the draw offered after an order is paid, the
 * keyword lottery, and the VIP card screen. They sign in as one of two seeded users and check both
 * the screens and the rows that server.store holds afterwards. The draw test builds an order
 * screen from what CourseOrderModel fetches. It then feeds a successful payment result into that
 * screen, wins a prize, and checks that the prize appears in a refreshed MyPrizeActivity list. The
 * rules shown are one draw per paid order and none for an unpaid order. The VIP tests cover texts
 * that expand and collapse, the full-size card, and a user who is not a member.
 */
package com.quabetix.aigolf.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.WebViewActivity;
import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.LotteryActivity;
import com.quabetix.aigolf.activity.MyPrizeActivity;
import com.quabetix.aigolf.activity.SimpleSampleActivity;
import com.quabetix.aigolf.activity.course.search.CourseOrderDetailActivity;
import com.quabetix.aigolf.dialog.SweepstakeResultDialog;
import com.quabetix.aigolf.model.course.CourseOrderModel;
import com.quabetix.aigolf.newpark.AigolgVip;
import com.quabetix.aigolf.protocol.USER;
import com.quabetix.aigolf.protocol.course.COURSEORDER;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** F12 my prizes, F13 draw after payment, F14 keyword lottery, F18 VIP card. */
public class PrizeTest extends AppTest {

	/** An order of the signed-in user as the order list hands it to its screen. */
	private CourseOrderDetailActivity orderScreen(long id) throws Exception {
		// The model is used directly, and its first listener reply is caught in a one-slot array
		// that the lambda can write to. Order id is the argument, and data.order[0] of the reply
		// becomes the COURSEORDER passed as the "order" extra.
		CourseOrderModel model = new CourseOrderModel(context());
		final JSONObject[] reply = new JSONObject[1];
		model.addResponseListener((url, jo, status) -> reply[0] = jo);
		model.getOrder(id);
		waitFor(() -> reply[0] != null);
		COURSEORDER order = COURSEORDER.fromJson(reply[0].getJSONObject("data").getJSONArray("order").getJSONObject(0));
		return start(CourseOrderDetailActivity.class, new Intent().putExtra("order", order));
	}

	@Test
	public void aPaidOrderEarnsOneDrawThatJoinsMyPrizes() throws Exception {
		signIn("golfer", "birdie18");
		MyPrizeActivity prizes = start(MyPrizeActivity.class, null);
		View list = prizes.findViewById(R.id.prize_list);
		// Before the draw the signed-in user already has one prize, so a second row later proves
		// the draw was recorded.
		waitFor(() -> WalletTest.rows(list) == 1);

		// The payment of order 2 (paid on the server) comes back: the order screen offers the draw.
		CourseOrderDetailActivity order = orderScreen(2);
		// The payment screen is never run. Only its request is registered, so that receiveResult
		// below has a matching request to answer.
		Intent pay = new Intent(order, RechargeMenu.class);
		order.startActivityForResult(pay, 1);
		// A RESULT_OK answer with "success" true is what makes the order screen offer the draw
		// dialog.
		shadowOf(order).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("success", true));
		ShadowDialog.getLatestDialog().findViewById(R.id.choujiang_btn).performClick();
		// Pressing the draw button replaces the offer dialog with a SweepstakeResultDialog once
		// the server replies.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweepstakeResultDialog);
		String won = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.result_name)).getText().toString();
		// The name shown must be a real prize in the pool, and it must be the one stored for order
		// 2.
		assertNotNull(server.store.find("prizepool", "name", won));
		assertEquals(won, server.store.find("prizes", "order_id", "2").optString("prize_name"));

		// One draw an order, and none for an order not paid.
		order.sweepstake();
		waitFor(() -> "该订单已抽过奖".equals(lastToast()));
		// Order 1 is unpaid, so its draw is refused with the not-paid toast.
		orderScreen(1).sweepstake();
		waitFor(() -> "订单未付款".equals(lastToast()));
		((com.external.maxwin.view.XListView) list).startRefresh();
		// The list was loaded before the draw, so it only shows the new prize after a pull to
		// refresh.
		waitFor(() -> WalletTest.rows(list) == 2);
	}

	@Test
	public void noPrizesYet() {
		signIn("putter", "eagle99");
		MyPrizeActivity prizes = start(MyPrizeActivity.class, null);
		// The second seeded user has no prizes, and the list shows its empty page instead of rows.
		waitFor(() -> prizes.findViewById(R.id.null_pager).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aKeywordDrawsOnceAndShowsTheResultPage() {
		signIn("golfer", "birdie18");
		LotteryActivity lottery = start(LotteryActivity.class, null);
		((EditText) lottery.findViewById(R.id.lottery_keyword)).setText("爱高2015");
		lottery.findViewById(R.id.lottery_btn).performClick();
		// A valid keyword leads to a WebViewActivity whose "weburl" has the result in its "text"
		// query parameter.
		Intent page = waitForNext(lottery);
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(Uri.parse(page.getStringExtra("weburl")).getQueryParameter("text").startsWith("恭喜您获得："));
		// The prize won this way is stored with id 2 and marked as a keyword draw in its remarks.
		assertEquals("口令抽奖", server.store.find("prizes", "id", "2").optString("remarks"));

		lottery.findViewById(R.id.lottery_btn).performClick();
		// A keyword already used is refused, and the refusal goes through the same result page.
		assertEquals("口令无效或已使用", Uri.parse(waitForNext(lottery).getStringExtra("weburl")).getQueryParameter("text"));

		// Without the lottery server the wait ends and the keyword can be sent again.
		server.stop();
		lottery.findViewById(R.id.lottery_btn).performClick();
		// With no server the request fails, and the waiting dialog must close rather than stay
		// open.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The button is clickable again after the failed request, so the keyword can be sent once
		// more.
		assertTrue(lottery.findViewById(R.id.lottery_btn).isClickable());
	}

	@Test
	public void theVipCardShowsItsTextsAndOpensFullSize() throws Exception {
		signIn("golfer", "birdie18");
		// The user is built from the server's own row so that the screen and the store agree on
		// every field.
		USER user = USER.fromJson(server.store.find("users", "id", "1"));
		AigolgVip vip = start(AigolgVip.class, new Intent().putExtra("user", user));
		TextView rights = (TextView) vip.findViewById(R.id.aigolf_rights_des);
		// The rights text comes from the server, so the test waits until it holds the expected
		// benefit.
		waitFor(() -> rights.getText().toString().contains("球场预订九折"));
		assertEquals("3600分", ((TextView) vip.findViewById(R.id.aigolf_integral)).getText().toString());
		// Each section opens and closes on its own.
		vip.findViewById(R.id.aigolf_integral_ll).performClick();
		vip.findViewById(R.id.aigolf_rights).performClick();
		assertEquals(View.VISIBLE, rights.getVisibility());
		assertEquals(View.VISIBLE, vip.findViewById(R.id.aigolf_integral_des).getVisibility());
		// A second click on rights collapses only that section.
		vip.findViewById(R.id.aigolf_rights).performClick();
		assertEquals(View.GONE, rights.getVisibility());
		vip.findViewById(R.id.vipcard).performClick();
		Intent full = next(vip);
		assertEquals(SimpleSampleActivity.class.getName(), full.getComponent().getClassName());
		// The full-size screen gets the user's vip_card_url as its "url" extra.
		assertEquals(user.vip_card_url, full.getStringExtra("url"));
		SimpleSampleActivity sample = start(SimpleSampleActivity.class, full);
		sample.findViewById(R.id.sample_image).performClick();
		// Tapping the full-size image closes that screen.
		assertTrue(sample.isFinishing());
	}

	@Test
	public void aNonMemberHasNoCardTexts() throws Exception {
		signIn("putter", "eagle99");
		start(AigolgVip.class, new Intent().putExtra("user", USER.fromJson(server.store.find("users", "id", "2"))));
		// The second seeded user is no member, and the screen reports that with a toast rather
		// than card texts.
		waitFor(() -> "您还不是会员".equals(lastToast()));
	}
}
