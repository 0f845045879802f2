/*
 * Covers booking a tee time and everything after it: the booking form's checks, order creation on
 * the test server, payment with or without a voucher, cancelling, and the order lists. booking()
 * fetches a course's detail through CourseDetailModel and turns one of its prices into the intent
 * that CourseBookStageActivity reads. order() fetches an order through CourseOrderModel and parses
 * the first entry of data.order. Tests that touch orders call signIn first, and the results of
 * started screens are handed back with receiveResult. Every check therefore depends on the fixed
 * orders, users and bonuses in server.store.
 */
package com.quabetix.aigolf.activity.course.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.AllOrdersActivity;
import com.quabetix.aigolf.activity.BonusActivity;
import com.quabetix.aigolf.activity.EcmobileMainActivity;
import com.quabetix.aigolf.activity.LoginActivity;
import com.quabetix.aigolf.activity.contact.ContactActivity;
import com.quabetix.aigolf.activity.profile.RechargeMenu;
import com.quabetix.aigolf.model.CourseDetailModel;
import com.quabetix.aigolf.model.course.CourseOrderModel;
import com.quabetix.aigolf.protocol.course.COURSEORDER;
import com.sharesdk.onekeyshare.OnekeyShare;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** B8-B11, B17: booking a tee time, the order with payment and cancelling, and the order lists. */
public class CourseOrderTest extends AppTest {
	/**
	 * One day ahead in milliseconds, computed once when the class loads; booking() sends it
	 * divided by 1000, as seconds.
	 */
	private static final long TOMORROW = System.currentTimeMillis() + 86400000L;

	/**
	 * price is an index into the course's price list, not an amount; every test here uses index 0.
	 */
	private Intent booking(int courseId, int price) throws Exception {
		CourseDetailModel model = new CourseDetailModel(context());
		final boolean[] done = new boolean[1];
		model.addResponseListener((url, jo, status) -> done[0] = true);
		model.fetchCourseDetail(courseId, TOMORROW / 1000);
		waitFor(() -> done[0]);
		// The chosen price is passed as its JSON string, with the course name, the date in
		// milliseconds and timeindex 6.
		return new Intent().putExtra("price", model.courseDetail.price.get(price).toJson().toString())
				.putExtra("coursename", model.courseDetail.coursename).putExtra("date", TOMORROW).putExtra("timeindex", 6);
	}

	private COURSEORDER order(long id) throws Exception {
		CourseOrderModel model = new CourseOrderModel(context());
		// The listener keeps the whole reply, and waitFor stops at the first non-null one. A reply
		// without data.order makes getJSONObject throw, which fails the test.
		final JSONObject[] reply = new JSONObject[1];
		model.addResponseListener((url, jo, status) -> reply[0] = jo);
		model.getOrder(id);
		waitFor(() -> reply[0] != null);
		return COURSEORDER.fromJson(reply[0].getJSONObject("data").getJSONArray("order").getJSONObject(0));
	}

	/** The order rows of a list, without its refresh and load-more rows. */
	private static android.widget.ListAdapter orders(ListView list) {
		// Lists with refresh and load-more rows get a HeaderViewListAdapter, and the cast assumes
		// one. Before any adapter is set this returns null, which every wait below checks first.
		return list.getAdapter() == null ? null : ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void players(CourseBookStageActivity book, String names) {
		book.findViewById(R.id.layoutname).performClick();
		// Tapping the name row must start ContactActivity for a result.
		IntentForResult contacts = shadowOf(book).getNextStartedActivityForResult();
		assertEquals(ContactActivity.class.getName(), contacts.intent.getComponent().getClassName());
		next(book);
		// The picked names come back with result code 1 as a semicolon-ended list, and two names
		// make tvNum read 2.
		shadowOf(book).receiveResult(contacts.intent, 1, new Intent().putExtra("playername", names));
	}

	@Test
	public void aBookingIsCheckedThenNeedsASignIn() throws Exception {
		// Clears the saved players and phone, so the form starts empty and the empty-players check
		// fires first.
		userInfo().edit().putString("players", "").putString("tel", "").commit();
		CourseBookStageActivity book = start(CourseBookStageActivity.class, booking(101, 0));
		assertEquals("观澜湖高尔夫球会", text(book, R.id.tvCourseName));
		// Confirm checks the players first and then an 11-digit phone. Only when both pass does a
		// user who is not signed in go to LoginActivity.
		book.findViewById(R.id.btnConfirm).performClick();
		assertEquals("打球人不能为空", lastToast());
		players(book, "张三;李四;");
		assertEquals("2", text(book, R.id.tvNum));
		// tvSum shows the total for the two picked players at price index 0.
		assertEquals("￥1760.0", text(book, R.id.tvSum));
		((EditText) book.findViewById(R.id.etTel)).setText("1380013");
		book.findViewById(R.id.btnConfirm).performClick();
		assertEquals("请输入11位电话号码", lastToast());
		((EditText) book.findViewById(R.id.etTel)).setText("13800138000");
		book.findViewById(R.id.btnConfirm).performClick();
		assertEquals(LoginActivity.class.getName(), next(book).getComponent().getClassName());

		// Eleven taps on add, starting from 2 players, reach 13. At that count the phone row is
		// still shown and confirm is disabled.
		for (int i = 0; i < 11; i++) {
			book.findViewById(R.id.add).performClick();
		}
		assertEquals("13", text(book, R.id.tvNum));
		assertEquals(View.VISIBLE, book.findViewById(R.id.layouttel).getVisibility());
		assertTrue(!book.findViewById(R.id.btnConfirm).isEnabled());
	}

	@Test
	public void aSignedInBookingMakesAnOrderAndTheServerKeepsTheFreePlaces() throws Exception {
		signIn("golfer", "birdie18");
		userInfo().edit().putString("players", "").putString("tel", "").commit();
		Intent request = booking(101, 0);
		CourseBookStageActivity book = start(CourseBookStageActivity.class, request);
		// The saved phone was cleared, yet the form fills a number in after it starts, so the test
		// waits for it instead of typing one.
		waitFor(() -> "13800138000".equals(text(book, R.id.etTel)));
		players(book, "张三;李四;");
		((EditText) book.findViewById(R.id.ed_remarks)).setText("要球车");
		book.findViewById(R.id.btnConfirm).performClick();
		// waitForNext is needed because the order is created by a server call before the detail
		// screen is started.
		Intent detail = waitForNext(book);
		assertEquals(CourseOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getBooleanExtra("isresult", false));
		COURSEORDER order = (COURSEORDER) detail.getSerializableExtra("order");
		assertEquals(COURSEORDER.STATUS.WAITING4PAY, order.status);
		// The server keeps two persons and the remark, and the player names are saved back to
		// userInfo for the next booking.
		JSONObject kept = server.store.find("courseorders", "id", order.id);
		assertEquals(2, kept.getInt("persons"));
		assertEquals("要球车", kept.getString("postscript"));
		assertEquals("张三;李四;", userInfo().getString("players", ""));

		// With isresult set, the detail screen shows done instead of cancel, and done goes to
		// EcmobileMainActivity.
		CourseOrderDetailActivity result = start(CourseOrderDetailActivity.class, detail);
		assertEquals(View.VISIBLE, result.findViewById(R.id.btndone).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.btncancelorder).getVisibility());
		result.findViewById(R.id.btndone).performClick();
		assertEquals(EcmobileMainActivity.class.getName(), next(result).getComponent().getClassName());

		// Six places are left of eight: a booking for seven is refused.
		CourseBookStageActivity more = start(CourseBookStageActivity.class, booking(101, 0));
		players(more, "a;b;c;d;e;f;g;");
		more.findViewById(R.id.btnConfirm).performClick();
		// The refusal comes back as a toast from the server reply, and no screen is started.
		waitFor(() -> "该时段余位不足，剩余6人".equals(lastToast()));
		assertEquals(null, next(more));
	}

	@Test
	public void anOrderWaitingForPaymentIsPaidWithAVoucher() throws Exception {
		signIn("golfer", "birdie18");
		// Order 1 is waiting for payment, so the status reads unpaid and the second button becomes
		// a pay button.
		CourseOrderDetailActivity detail = start(CourseOrderDetailActivity.class, new Intent().putExtra("order", order(1)));
		assertEquals("待付款", text(detail, R.id.tvstatus));
		assertEquals("立刻支付", text(detail, R.id.btnorderagain));
		// The volume key is left to the system.
		assertFalse(detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		detail.findViewById(R.id.btnorderagain).performClick();
		// The voucher prompt is shown only after an asynchronous step, so the test waits for a
		// dialog that is showing.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog vouchers = ShadowDialog.getLatestDialog();
		vouchers.findViewById(R.id.yes).performClick();
		// Yes on the prompt opens BonusActivity for a result.
		IntentForResult bonus = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(BonusActivity.class.getName(), bonus.intent.getComponent().getClassName());
		next(detail);
		// A voucher of 50 lowers the fee of the order, fetched again.
		shadowOf(detail).receiveResult(bonus.intent, Activity.RESULT_OK, new Intent().putExtra("bonus",
				server.store.find("bonuses", "bonus_id", "1").toString()));
		// After the voucher the order is fetched again, and RechargeMenu receives the lowered fee
		// and the order id.
		Intent pay = waitForNext(detail);
		assertEquals(RechargeMenu.class.getName(), pay.getComponent().getClassName());
		assertEquals(1760.0 - 50, pay.getDoubleExtra("fee", 0), 0.001);
		assertEquals(1L, pay.getLongExtra("orderid", 0));
		// The payment is given up, then paid again with the vouchers declined: the full fee.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		detail.findViewById(R.id.btnorderagain).performClick();
		// Comparing with the first dialog makes sure the freshly shown prompt is used, not the
		// earlier one.
		waitFor(() -> ShadowDialog.getLatestDialog() != vouchers && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
		// Declining the vouchers keeps the full fee of 1760.0.
		assertEquals(1760.0, waitForNext(detail).getDoubleExtra("fee", 0), 0.001);
		// The payment services answer unpaid here: the test pays the order on the server, as their
		// notice would, and hands the screen their success.
		server.store.find("courseorders", "id", 1).put("status", 2);
		// The pending payment start is taken and answered with success. The paid status is then
		// checked, with the server order already set to status 2 above.
		IntentForResult paying = shadowOf(detail).getNextStartedActivityForResult();
		shadowOf(detail).receiveResult(paying.intent, Activity.RESULT_OK, new Intent().putExtra("success", true));
		assertEquals("已付款", text(detail, R.id.tvstatus));
	}

	@Test
	public void anUnpaidOrderIsCancelledAndAPaidOneIsNot() throws Exception {
		signIn("golfer", "birdie18");
		CourseOrderDetailActivity unpaid = start(CourseOrderDetailActivity.class, new Intent().putExtra("order", order(1)));
		// Cancelling asks for confirmation. Afterwards the server stores status 6 for the order,
		// and the user's awaiting-payment count becomes "0".
		unpaid.findViewById(R.id.btncancelorder).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor(() -> "已取消".equals(text(unpaid, R.id.tvstatus)));
		assertEquals(6, server.store.find("courseorders", "id", 1).getInt("status"));
		assertEquals("0", server.store.find("users", "id", "1").getJSONObject("order_num").getString("order_await_pay"));
		// The top-right button shares the order, and OnekeyShare.lastShared records the last share
		// so its text can be checked.
		unpaid.findViewById(R.id.top_right_button).performClick();
		assertTrue(OnekeyShare.lastShared.params.get("text").toString().contains("观澜湖高尔夫球会"));
		// Back after a cancel puts isneedtorefresh into the screen's result.
		unpaid.findViewById(R.id.top_view_back).performClick();
		assertTrue(shadowOf(unpaid).getResultIntent().getBooleanExtra("isneedtorefresh", false));

		// A paid order cannot be cancelled here, and a screen started without an order closes.
		CourseOrderDetailActivity paid = start(CourseOrderDetailActivity.class, new Intent().putExtra("order", order(2)));
		// Order 2 is paid, so cancel is refused with a toast instead of a dialog.
		paid.findViewById(R.id.btncancelorder).performClick();
		assertTrue(lastToast().startsWith("因为您的订单已经生成"));
		// Started with a null intent, the screen finishes at once.
		assertTrue(start(CourseOrderDetailActivity.class, null).isFinishing());
	}

	@Test
	public void theOrderListsFilterByStatusAndOpenAnOrder() throws Exception {
		signIn("golfer", "birdie18");
		CourseOrderList list = start(CourseOrderList.class, null);
		ListView rows = (ListView) list.findViewById(R.id.order_list);
		// The first list holds this user's three orders.
		waitFor(() -> orders(rows) != null && orders(rows).getCount() == 3);
		// Pay is tapped while the list of another tab is still loading: only the chosen order is paid.
		list.findViewById(R.id.filter_title_tabsix).performClick();
		// payImmediately is called on order 1 while the tab-six list is still loading. Exactly one
		// payment start, with request code 1, must follow.
		list.payImmediately(1);
		assertEquals(1L, waitForNext(list).getLongExtra("orderid", 0));
		assertEquals(1, shadowOf(list).getNextStartedActivityForResult().requestCode);
		// The tabs are enabled again once the tab-six load ends. No second start may appear after
		// that, and the list shows its single order.
		waitFor(() -> list.findViewById(R.id.filter_title_tabone).isEnabled());
		assertEquals(null, next(list));
		assertEquals(1, orders(rows).getCount());
		// Tapping a row starts the order detail for a result with request code 1000, carrying the
		// order; here it is a cancelled one.
		orders(rows).getView(0, null, rows).performClick();
		IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(1000, open.requestCode);
		assertEquals(COURSEORDER.STATUS.CANCELED, ((COURSEORDER) open.intent.getSerializableExtra("order")).status);

		// With the await_pay flag, AllOrdersActivity lists only the one unpaid order.
		AllOrdersActivity all = start(AllOrdersActivity.class, new Intent().putExtra("flag", "await_pay"));
		ListView mine = (ListView) all.findViewById(R.id.order_list);
		waitFor(() -> orders(mine) != null && orders(mine).getCount() == 1);
		// A row shares its order and cancels it after a confirmation, and the list is reloaded.
		View row = orders(mine).getView(0, null, mine);
		// The share and cancel buttons act on the row built for order 1.
		row.findViewById(R.id.tvShareOrder).performClick();
		assertTrue(OnekeyShare.lastShared.params.get("text").toString().contains("观澜湖高尔夫球会"));
		row.findViewById(R.id.tvCancelOrder).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.yes).performClick();
		// The dialog closes as soon as yes is tapped. The list then empties, and the server stores
		// status 6.
		assertTrue(!confirm.isShowing());
		waitFor(() -> orders(mine).getCount() == 0);
		assertEquals(6, server.store.find("courseorders", "id", 1).getInt("status"));
		// The all tab reloads all three orders.
		all.findViewById(R.id.all_orders_tab_all).performClick();
		waitFor(() -> orders(mine).getCount() == 3);
	}

	@Test
	public void theBookingResultCardShowsTheOrderAndCancelsIt() throws Exception {
		signIn("golfer", "birdie18");
		CourseBookResultActivity result = start(CourseBookResultActivity.class, new Intent().putExtra("order", order(1)));
		// The card shows order 1's serial number and, because the order is unpaid, the pay-now
		// link.
		assertEquals("2014121500001", text(result, R.id.tvOrderSn));
		assertEquals(View.VISIBLE, result.findViewById(R.id.tvPayImmediately).getVisibility());
		result.findViewById(R.id.tvCourseDetail).performClick();
		// The course link opens the order's course, 101.
		assertEquals(101, next(result).getIntExtra("courseid", 0));
		result.findViewById(R.id.tvCancelOrder).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		// After confirmation the card's own status text changes to the cancelled status, once the
		// server has answered.
		waitFor(() -> "已取消".equals(text(result, R.id.tvOrderStatus)));
	}

	@Test
	public void anOrderReadsBackWhatItWrites() throws Exception {
		signIn("golfer", "birdie18");
		COURSEORDER order = order(1);
		// Writing an order to JSON and reading it back must keep the status, the person count and
		// the normal price.
		COURSEORDER back = COURSEORDER.fromJson(order.toJson());
		assertEquals(COURSEORDER.STATUS.WAITING4PAY, back.status);
		assertEquals(2, back.persons);
		assertEquals(order.normalprice.price, back.normalprice.price, 0.001);
	}

	@Test
	public void ordersNeedASignIn() {
		CourseOrderList list = start(CourseOrderList.class, null);
		// Without signIn, the list only reports that the user is not signed in.
		waitFor(() -> "您还没有登录".equals(lastToast()));
	}
}
