/*
 * Covers sign-up on RegisterActivity. The first test types a name, password and phone, asks for a
 * code, is refused for a wrong code while the screen stays open, then uses the real code from
 * UserEndpoints.OUTBOX to finish with RESULT_OK, storing uid "3" and the name under "un". The
 * second test shows that an empty name and an empty phone are refused by toasts read without
 * waiting.
 */
package com.quabetix.aigolf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.server.UserEndpoints;

import org.junit.Test;

public class RegisterActivityTest extends AppTest {
	/**
	 * Casts the view to EditText, so the id must name a text field.
	 */
	private void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void signUpWithAnSmsCodeSignsTheNewUserIn() {
		RegisterActivity register = start(RegisterActivity.class, null);
		type(register, R.id.register_name, "chipper");
		type(register, R.id.register_password, "wedge7");
		type(register, R.id.register_tel, "13700137000");
		register.findViewById(R.id.register_sendcode).performClick();
		// The code key appears only after the send request has reached the server; the wrong and
		// real codes are typed only after that.
		waitFor(() -> UserEndpoints.OUTBOX.containsKey("register_code:13700137000"));

		type(register, R.id.register_code, "wrong");
		register.findViewById(R.id.register_register).performClick();
		waitFor(() -> "验证码错误".equals(lastToast()));
		assertFalse(register.isFinishing());

		type(register, R.id.register_code, UserEndpoints.OUTBOX.get("register_code:13700137000"));
		register.findViewById(R.id.register_register).performClick();
		waitFor(register::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertEquals("3", userInfo().getString("uid", ""));
		assertEquals("chipper", userInfo().getString("un", ""));
	}

	@Test
	public void emptyFieldsAreRefused() {
		RegisterActivity register = start(RegisterActivity.class, null);
		register.findViewById(R.id.register_register).performClick();
		assertEquals(context().getString(R.string.user_name_cannot_be_empty), lastToast());
		register.findViewById(R.id.register_sendcode).performClick();
		assertEquals(context().getString(R.string.user_tel_cannot_be_empty), lastToast());
	}
}
