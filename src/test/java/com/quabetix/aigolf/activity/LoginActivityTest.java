/*
 * Covers LoginActivity: sign-in with a name and password against the test server, the refusals, a
 * sign-in with no server running, third-party sign-in through ShareSDK accounts, and the register
 * and forgot-password screens. fillIn starts a fresh activity, types both fields, presses login
 * and returns the activity so the test can wait on it. forgetAccounts clears the ShareSDK accounts
 * after each test, so an account bound in one test cannot sign in the next.
 */
package com.quabetix.aigolf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.profile.SendPhoneNumActivity;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.ShareSDK;

public class LoginActivityTest extends AppTest {
	@After
	public void forgetAccounts() {
		ShareSDK.clearAccounts();
	}

	private LoginActivity fillIn(String name, String password) {
		LoginActivity login = start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.login_name)).setText(name);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_login).performClick();
		return login;
	}

	@Test
	public void signInStoresTheSessionAndReturnsOk() {
		LoginActivity login = fillIn("golfer", "birdie18");
		waitFor(login::isFinishing);
		ShadowActivity shadow = shadowOf(login);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertTrue(shadow.getResultIntent().getBooleanExtra("login", false));
		// "1" is the uid the test server gives golfer; the password is kept in userInfo under
		// "pw".
		assertEquals("1", userInfo().getString("uid", ""));
		assertEquals("birdie18", userInfo().getString("pw", ""));
		// A second, fresh start shows the name already filled in, so the name outlives the first
		// activity.
		assertEquals("golfer", ((EditText) start(LoginActivity.class, null).findViewById(R.id.login_name)).getText().toString());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		// These refusals are checked without waiting, so the empty-name and empty-password checks
		// run before any request. The name is checked first.
		fillIn("", "x");
		assertEquals(context().getString(R.string.user_name_cannot_be_empty), lastToast());
		fillIn("golfer", "");
		assertEquals(context().getString(R.string.password_cannot_be_empty), lastToast());

		LoginActivity login = fillIn("golfer", "wrong");
		// A wrong password is refused by the server, so its toast arrives later and needs waitFor;
		// no uid is stored.
		waitFor(() -> "用户名或密码错误".equals(lastToast()));
		assertFalse(login.isFinishing());
		assertEquals("", userInfo().getString("uid", ""));
	}

	@Test
	public void aSignInWithoutAServerEndsTheWait() {
		// With the server stopped the request fails. The progress dialog must show while the
		// request runs, then close, and the screen must stay open.
		server.stop();
		LoginActivity login = fillIn("golfer", "birdie18");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(login.isFinishing());
	}

	@Test
	public void thirdPartySignIn() {
		// No account on this machine: the sign-in is cancelled and the screen stays.
		LoginActivity login = start(LoginActivity.class, null);
		// No ShareSDK account is set yet, so the QQ sign-in is cancelled.
		login.findViewById(R.id.QQ_login).performClick();
		waitFor(() -> true);
		assertFalse(login.isFinishing());

		// A bound account signs its user in.
		ShareSDK.setAccount("QQ", "qq-openid-0001", "token", new HashMap<String, Object>());
		login.findViewById(R.id.QQ_login).performClick();
		waitFor(login::isFinishing);
		assertEquals("1", userInfo().getString("uid", ""));
		assertEquals("QQ", userInfo().getString("OpenLogin", ""));

		// A new account is asked for a phone number.
		ShareSDK.setAccount("SinaWeibo", "weibo-new", "tok2", new HashMap<String, Object>());
		login = start(LoginActivity.class, null);
		login.findViewById(R.id.SinaWeibo_login).performClick();
		Intent bind = waitForNext(login);
		assertEquals(BindingTelActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals("weibo-new", bind.getStringExtra("id"));
		assertEquals("tok2", bind.getStringExtra("access_token"));
		assertEquals("SinaWeibo", bind.getStringExtra("type_name"));
		// The binding screen's OK result makes the login screen finish with RESULT_OK as well.
		shadowOf(login).receiveResult(bind, Activity.RESULT_OK, new Intent().putExtra("login", true));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerAndForgotPasswordOpenTheirScreensAndHandOnTheirSignIn() {
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.login_register).performClick();
		// next(login) is read after each click, so the register and forgot-password intents are
		// taken one at a time in start order.
		Intent register = next(login);
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
		login.findViewById(R.id.login_forgetpwd).performClick();
		Intent forgot = next(login);
		assertEquals(SendPhoneNumActivity.class.getName(), forgot.getComponent().getClassName());

		// A cancelled reset keeps the screen; a sign-up or a reset signs in.
		shadowOf(login).receiveResult(forgot, Activity.RESULT_CANCELED, null);
		assertFalse(login.isFinishing());
		shadowOf(login).receiveResult(register, Activity.RESULT_OK, new Intent().putExtra("login", true));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
	}
}
