package com.quabetix.aigolf.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.server.UserEndpoints;

import org.junit.Test;

public class ForgotPasswordTest extends AppTest {
	@Test
	public void anSmsCodeSetsANewPasswordAndSignsIn() {
		SendPhoneNumActivity send = start(SendPhoneNumActivity.class, null);
		((EditText) send.findViewById(R.id.phone_num)).setText("13800138000");
		send.findViewById(R.id.next).performClick();
		Intent check = waitForNext(send);
		assertEquals(CheckVerifyCodeActivity.class.getName(), check.getComponent().getClassName());
		assertEquals("13800138000", check.getStringExtra("tel"));

		CheckVerifyCodeActivity verify = start(CheckVerifyCodeActivity.class, check);
		((EditText) verify.findViewById(R.id.verifycode)).setText(UserEndpoints.OUTBOX.get("resetpwd:13800138000"));
		((EditText) verify.findViewById(R.id.new_password)).setText("albatross");
		verify.findViewById(R.id.confirm).performClick();
		waitFor(verify::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
		assertEquals("1", userInfo().getString("uid", ""));
		assertEquals("albatross", userInfo().getString("pw", ""));

		shadowOf(send).receiveResult(check, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
	}

	@Test
	public void anUnknownOrEmptyNumberIsRefused() {
		SendPhoneNumActivity send = start(SendPhoneNumActivity.class, null);
		send.findViewById(R.id.next).performClick();
		assertEquals(context().getString(R.string.user_tel_cannot_be_empty), lastToast());
		((EditText) send.findViewById(R.id.phone_num)).setText("13600136000");
		send.findViewById(R.id.next).performClick();
		waitFor(() -> "该手机号码未注册".equals(lastToast()));
	}
}
