/*
 * Tests of the wallet screens: top-up and withdrawal, the balance and points pages, and voucher
 * lists, picking and use. rows() counts the items a list's adapter holds, and PrizeTest uses it
 * too. The top-up test follows the amount into RechargeMenu and feeds its cancelled result back.
 * The withdrawal test checks the form in the order the screen does, then checks the balance
 * deducted on the server. Further tests cover paged lists, a points reply without history arrays,
 * an empty voucher list, and vouchers picked for an order and for a total due.
 */
package com.quabetix.aigolf.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.view.Switch;
import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.BonusActivity;
import com.quabetix.aigolf.activity.KimsSecuritiesActivity;
import com.quabetix.aigolf.activity.MyBalanceActivity;
import com.quabetix.aigolf.activity.MyIntegralActivity;
import com.quabetix.aigolf.activity.MyWalletActivity;
import com.quabetix.aigolf.activity.UseVouchersActivity;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.VouchersModel;
import com.quabetix.aigolf.protocol.BONUS;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** F4 recharge and withdraw, F6 wallet, F7 balance, F8 points, F9-F11 vouchers. */
public class WalletTest extends AppTest {

	/** The rows a list shows, without its header and footer. */
	public static int rows(View list) {
		// An XListView wraps its adapter in a HeaderViewListAdapter to add header and footer
		// views, so the wrapped adapter is unwrapped to count data rows only.
		Adapter adapter = ((AdapterView<?>) list).getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// A list with no adapter yet counts as 0 rows, so a wait on a row count keeps waiting
		// instead of failing.
		return adapter == null ? 0 : adapter.getCount();
	}

	private void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void topUpGoesToPaymentWhichAnswersUnpaid() {
		signIn("golfer", "birdie18");
		RechargeActivity recharge = start(RechargeActivity.class, null);
		TextView balance = (TextView) recharge.findViewById(R.id.balance_cash);
		AdapterView<?> options = (AdapterView<?>) recharge.findViewById(R.id.money_list);
		// The balance and the three amount options both come from the server and may arrive in
		// either order, so the test waits for both.
		waitFor(() -> balance.getText().toString().equals("￥1280.5") && rows(options) == 3);
		recharge.findViewById(R.id.btnrecharge).performClick();
		// With no amount chosen the top-up is refused at once, with the must-be-above-zero toast.
		assertEquals("充值金额要大于0元哦", lastToast());

		// Choosing the option at position 2 fills the amount field with 1000.0.
		options.performItemClick(null, 2, 0);
		assertEquals("1000.0", ((EditText) recharge.findViewById(R.id.etrechargemoney)).getText().toString());
		recharge.findViewById(R.id.btnrecharge).performClick();
		ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
		// The one-slot array lets the lambda keep the request it finds, since a lambda cannot
		// assign a local variable.
		waitFor(() -> (pay[0] = shadowOf(recharge).getNextStartedActivityForResult()) != null);
		assertEquals(RechargeMenu.class.getName(), pay[0].intent.getComponent().getClassName());
		assertEquals(1000.0, pay[0].intent.getDoubleExtra("fee", 0), 0.001);
		// The top-up creates an accountlogs row, whose id is passed as "rechargeid", and the row
		// stays unpaid until a payment is confirmed.
		JSONObject log = server.store.find("accountlogs", "id", pay[0].intent.getStringExtra("rechargeid"));
		assertEquals("0", log.optString("is_paid"));

		RechargeMenu menu = start(RechargeMenu.class, pay[0].intent);
		// In this test setup choosing Alipay finishes the menu at once, and its result does not
		// report a success.
		menu.findViewById(R.id.pay_alipay).performClick();
		assertTrue(menu.isFinishing());
		// Passing the menu's result back to the top-up screen shows the cancelled-or-failed toast.
		shadowOf(recharge).receiveResult(pay[0].intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		assertEquals("取消或充值失败", lastToast());
	}

	@Test
	public void withdrawsAfterCheckingTheForm() {
		signIn("golfer", "birdie18");
		RechargeActivity recharge = start(RechargeActivity.class, null);
		TextView balance = (TextView) recharge.findViewById(R.id.balance_cash);
		waitFor(() -> balance.getText().length() > 0);
		((Switch) recharge.findViewById(R.id.switch_money)).setChecked(true);
		// Turning the switch on shows the withdrawal form, because the balance of 1280.5 is above
		// the limit.
		assertEquals(View.VISIBLE, recharge.findViewById(R.id.layout_withdraw).getVisibility());
		type(recharge, R.id.withdrawmoney, "100");
		// The total shown includes the fee: for 100 it reads ￥105.
		assertEquals("￥105", ((TextView) recharge.findViewById(R.id.sum)).getText().toString());
		recharge.findViewById(R.id.btnwithdraw).performClick();
		// The bank is checked before the amount, so an amount alone is refused for the missing
		// bank.
		assertEquals("银行不能为空", lastToast());
		type(recharge, R.id.bankname, "招商银行");
		type(recharge, R.id.cardnum, "6225880012345678");
		type(recharge, R.id.name, "高尔夫");
		type(recharge, R.id.passwordaigolf, "wrong");
		type(recharge, R.id.withdrawmoney, "12345678901234567890");
		// An amount this long cannot be read as a number, so no total is shown and the amount
		// check refuses it.
		assertEquals("", ((TextView) recharge.findViewById(R.id.sum)).getText().toString());
		recharge.findViewById(R.id.btnwithdraw).performClick();
		assertEquals("请输入合法的金额", lastToast());
		type(recharge, R.id.withdrawmoney, "5000");
		recharge.findViewById(R.id.btnwithdraw).performClick();
		// 5000 is above the 1280.5 balance.
		assertEquals("余额不足", lastToast());
		type(recharge, R.id.withdrawmoney, "100");
		recharge.findViewById(R.id.btnwithdraw).performClick();
		// Only the password needs the server, so its refusal arrives later and the test waits for
		// it.
		waitFor(() -> "密码错误".equals(lastToast()));

		type(recharge, R.id.passwordaigolf, "birdie18");
		recharge.findViewById(R.id.btnwithdraw).performClick();
		Intent result = waitForNext(recharge);
		assertEquals(RechargeResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(100, result.getIntExtra("amount", 0));
		// The balance drops by the shown total of 105: 1280.5 minus 105 is 1175.5.
		assertEquals(1175.5, server.store.find("users", "id", "1").optDouble("user_money"), 0.001);

		RechargeResultActivity done = start(RechargeResultActivity.class, result);
		done.findViewById(R.id.result_done).performClick();
		// The done screen's result is passed back, and the withdrawal screen closes on it.
		shadowOf(recharge).receiveResult(result, shadowOf(done).getResultCode(), null);
		assertTrue(recharge.isFinishing());
	}

	@Test
	public void aSmallBalanceCannotBeWithdrawn() {
		signIn("putter", "eagle99");
		RechargeActivity recharge = start(RechargeActivity.class, null);
		TextView balance = (TextView) recharge.findViewById(R.id.balance_cash);
		waitFor(() -> balance.getText().length() > 0);
		Switch withdraw = (Switch) recharge.findViewById(R.id.switch_money);
		withdraw.setChecked(true);
		// This user's balance is below 50, so turning the switch on is refused with a toast.
		assertEquals("余额大于50元时才可以提现", lastToast());
		// The switch is turned back off and the form stays hidden.
		assertFalse(withdraw.isChecked());
		assertEquals(View.GONE, recharge.findViewById(R.id.layout_withdraw).getVisibility());
	}

	@Test
	public void walletBalancePagesAndPoints() {
		signIn("golfer", "birdie18");
		MyWalletActivity wallet = start(MyWalletActivity.class, null);
		wallet.findViewById(R.id.layout_my_balance).performClick();
		assertEquals(MyBalanceActivity.class.getName(), next(wallet).getComponent().getClassName());
		wallet.findViewById(R.id.layout_my_integral).performClick();
		assertEquals(MyIntegralActivity.class.getName(), next(wallet).getComponent().getClassName());
		wallet.findViewById(R.id.layout_my_bonus).performClick();
		assertEquals(KimsSecuritiesActivity.class.getName(), next(wallet).getComponent().getClassName());

		MyBalanceActivity balance = start(MyBalanceActivity.class, null);
		XListView details = (XListView) balance.findViewById(R.id.balance_detail_list);
		// The balance log shows a first page of 10 rows.
		waitFor(() -> rows(details) == 10);
		assertEquals("1280.50", ((TextView) balance.findViewById(R.id.my_balance)).getText().toString());
		// The balance screen's second list, records_list, holds one row.
		assertEquals(1, rows(balance.findViewById(R.id.records_list)));
		details.startLoadMore();
		// Loading more adds the last 2 of the 12 rows.
		waitFor(() -> rows(details) == 12);

		MyIntegralActivity points = start(MyIntegralActivity.class, null);
		waitFor(() -> ((TextView) points.findViewById(R.id.my_integral)).getText().toString().equals("3600"));
		assertEquals(2, rows(points.findViewById(R.id.detail_list)));
		assertEquals(1, rows(points.findViewById(R.id.record_list)));

		// A points reply without the log arrays, as for a user with no history, shows both empty.
		server.on(ProtocolConst.POINTSDTAIL, request -> new JSONObject().put("pay_points", "0"));
		MyIntegralActivity none = start(MyIntegralActivity.class, null);
		waitFor(() -> ((TextView) none.findViewById(R.id.my_integral)).getText().toString().equals("0"));
		// Both lists show their empty views instead of failing on the missing arrays.
		assertEquals(View.VISIBLE, none.findViewById(R.id.detail_empty).getVisibility());
		assertEquals(View.VISIBLE, none.findViewById(R.id.record_empty).getVisibility());
	}

	@Test
	public void vouchersListedAndEmpty() {
		signIn("golfer", "birdie18");
		KimsSecuritiesActivity mine = start(KimsSecuritiesActivity.class, null);
		waitFor(() -> rows(mine.findViewById(R.id.bonus_list)) == 2);

		// Signing in again switches to the second user inside the same test, and that user has no
		// vouchers.
		signIn("putter", "eagle99");
		KimsSecuritiesActivity none = start(KimsSecuritiesActivity.class, null);
		waitFor(() -> none.findViewById(R.id.null_pager).getVisibility() == View.VISIBLE);
		assertEquals("您还没有代金劵~", ((TextView) none.findViewById(R.id.null_pager_hint)).getText().toString());
	}

	@Test
	public void aVoucherIsPickedAndUsedOnAnOrder() throws Exception {
		signIn("golfer", "birdie18");
		VouchersModel vouchers = new VouchersModel(context());
		// Asked for vouchers usable on an amount of 300, the server offers one.
		vouchers.getVoucher("300");
		waitFor(() -> vouchers.bonusJsonString != null);
		assertEquals(1, vouchers.bonus_list.size());

		// The model's reply string is passed whole as the "payment" extra, along with the order
		// id.
		Intent intent = new Intent().putExtra("payment", vouchers.bonusJsonString).putExtra("orderid", "1");
		BonusActivity pick = start(BonusActivity.class, intent);
		pick.findViewById(R.id.red_papaer_submit).performClick();
		// Submitting before any choice is refused with the choose-a-voucher toast.
		assertEquals("请选择一张代金券", lastToast());
		((AdapterView<?>) pick.findViewById(R.id.red_packet_list)).performItemClick(null, 1, 0);
		// The pick goes to the server first, and the screen closes only after it replies.
		pick.findViewById(R.id.red_papaer_submit).performClick();
		waitFor(pick::isFinishing);
		BONUS chosen = BONUS.fromJson(new JSONObject(shadowOf(pick).getResultIntent().getStringExtra("bonus")));
		assertEquals("1", chosen.bonus_id);
		assertEquals("50", chosen.type_money);
		// The voucher used is marked with a used_time on the server.
		assertTrue(server.store.find("bonuses", "bonus_id", "1").optLong("used_time") > 0);

		// For a total due of 2000 the grid offers one voucher, bonus 2.
		UseVouchersActivity grid = start(UseVouchersActivity.class, new Intent().putExtra("totaldue", "2000"));
		AdapterView<?> cells = (AdapterView<?>) grid.findViewById(R.id.vouchers_gridview);
		waitFor(() -> rows(cells) == 1);
		// Robolectric does not lay out the grid, so populateItems creates its child views, which
		// gives getChildAt(0) a cell to click.
		shadowOf(cells).populateItems();
		cells.performItemClick(cells.getChildAt(0), 0, 0);
		assertEquals("2", BONUS.fromJson(new JSONObject(shadowOf(grid).getResultIntent().getStringExtra("bonus"))).bonus_id);
	}
}
