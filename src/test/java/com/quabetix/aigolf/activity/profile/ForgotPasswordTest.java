/*
 * Robolectric tests of the forgotten-password flow, run against the test server that AppTest
 * provides. A phone number entered on SendPhoneNumActivity leads to CheckVerifyCodeActivity, which
 * gets the number as the "tel" extra. The code the server sent is read from UserEndpoints.OUTBOX,
 * and a new password is set with it. On success the saved user info holds the new uid and
 * password, and the result goes back through both screens. Other tests cover the resend button's
 * countdown, a resend the server refuses, and refusals of an empty or unknown number before any
 * code is sent.
 */
package com.quabetix.aigolf.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.server.UserEndpoints;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test starts its screens itself with start(), so each screen is built and tested apart from
 * the others.
 */
public class ForgotPasswordTest extends AppTest {
	@Test
	public void anSmsCodeSetsANewPasswordAndSignsIn() {
		SendPhoneNumActivity send = start(SendPhoneNumActivity.class, null);
		((EditText) send.findViewById(R.id.phone_num)).setText("13800138000");
		send.findViewById(R.id.next).performClick();
		// Clicking next does not open the next screen at once, so the test waits for the intent
		// the screen starts.
		Intent check = waitForNext(send);
		assertEquals(CheckVerifyCodeActivity.class.getName(), check.getComponent().getClassName());
		assertEquals("13800138000", check.getStringExtra("tel"));

		// The intent that SendPhoneNumActivity started is reused here, so the verify screen sees
		// the same "tel" extra.
		CheckVerifyCodeActivity verify = start(CheckVerifyCodeActivity.class, check);
		((EditText) verify.findViewById(R.id.verifycode)).setText(UserEndpoints.OUTBOX.get("resetpwd:13800138000"));
		((EditText) verify.findViewById(R.id.new_password)).setText("albatross");
		verify.findViewById(R.id.confirm).performClick();
		// Finishing is the sign that the reset and sign-in succeeded; the checks below read what
		// was saved.
		waitFor(verify::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
		// The saved uid is "1" and the saved password is the new one, so the app can sign in again
		// with the reset password.
		assertEquals("1", userInfo().getString("uid", ""));
		assertEquals("albatross", userInfo().getString("pw", ""));

		// This passes the verify screen's result back to the send screen. The send screen then
		// finishes with RESULT_OK too, so the whole flow returns success to whoever opened it.
		shadowOf(send).receiveResult(check, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
	}

	@Test
	public void twoQuickResendsRunOneCountdown() {
		CheckVerifyCodeActivity verify = start(CheckVerifyCodeActivity.class, new Intent().putExtra("tel", "13800138000"));
		// The first countdown must run out before resend can be clicked. Sixty seconds of
		// main-looper time end it, and the button then shows its idle label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		Button resend = (Button) verify.findViewById(R.id.resend);
		assertEquals("请点击重新发送", resend.getText().toString());
		// Both clicks come before the server answers either one, so both requests are sent and
		// both produce a toast.
		resend.performClick();
		resend.performClick();
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After one more second the label reads 59, one tick down from 60, as a single countdown
		// shows.
		assertEquals("重新获取验证码:(59)", resend.getText().toString());
	}

	@Test
	public void aRefusedResendIsNotReportedAsSent() {
		// 13900000000 is a number the test server does not know, so it refuses to send a code.
		CheckVerifyCodeActivity verify = start(CheckVerifyCodeActivity.class, new Intent().putExtra("tel", "13900000000"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		Button resend = (Button) verify.findViewById(R.id.resend);
		resend.performClick();
		waitFor(() -> ShadowToast.shownToastCount() >= 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The refusal is reported as the not-registered toast, and the button keeps its idle label
		// because no countdown starts.
		assertEquals("该手机号码未注册", lastToast());
		assertEquals("请点击重新发送", resend.getText().toString());
	}

	@Test
	public void anUnknownOrEmptyNumberIsRefused() {
		SendPhoneNumActivity send = start(SendPhoneNumActivity.class, null);
		// An empty number is refused at once, without a server call, so the toast can be checked
		// with no wait.
		send.findViewById(R.id.next).performClick();
		assertEquals(context().getString(R.string.user_tel_cannot_be_empty), lastToast());
		((EditText) send.findViewById(R.id.phone_num)).setText("13600136000");
		send.findViewById(R.id.next).performClick();
		// A number that is not empty but unknown needs a round trip, so the test waits for the
		// not-registered toast.
		waitFor(() -> "该手机号码未注册".equals(lastToast()));
	}
}
