/*
 * Drives the phone-binding screen that a third-party sign-in opens, started with the id, access
 * token and platform-name extras. The test walks through four cases in order: the refusal of an
 * empty phone number, the refusal of an empty code, a code from UserEndpoints.OUTBOX spoiled with
 * a leading "x", and finally the real code, which finishes the screen with RESULT_OK and stores
 * uid "2".
 */
package com.quabetix.aigolf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.server.UserEndpoints;

import org.junit.Test;

public class BindingTelActivityTest extends AppTest {
	@Test
	public void bindingANumberSignsTheAccountIn() {
		Intent intent = new Intent().putExtra("id", "weibo-new").putExtra("access_token", "tok").putExtra("type_name", "SinaWeibo");
		BindingTelActivity bind = start(BindingTelActivity.class, intent);
		// Asking for a code before any number is typed only shows a toast, so no request reaches
		// the server yet.
		bind.findViewById(R.id.bind_verifybtn).performClick();
		assertEquals(context().getString(R.string.user_tel_cannot_be_empty), lastToast());

		((EditText) bind.findViewById(R.id.bind_tel)).setText("13900139000");
		bind.findViewById(R.id.binding_tel).performClick();
		assertEquals(context().getString(R.string.verifycode_cannot_be_empty), lastToast());

		bind.findViewById(R.id.bind_verifybtn).performClick();
		// The server files each sent code under "register_code:" plus the number; waiting for that
		// key makes sure the code exists before it is read.
		waitFor(() -> UserEndpoints.OUTBOX.containsKey("register_code:13900139000"));
		String code = UserEndpoints.OUTBOX.get("register_code:13900139000");
		((EditText) bind.findViewById(R.id.bind_etverify)).setText("x" + code);
		bind.findViewById(R.id.binding_tel).performClick();
		waitFor(() -> "验证码错误".equals(lastToast()));
		assertFalse(bind.isFinishing());

		((EditText) bind.findViewById(R.id.bind_etverify)).setText(code);
		bind.findViewById(R.id.binding_tel).performClick();
		waitFor(bind::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		assertEquals("2", userInfo().getString("uid", ""));
	}
}
