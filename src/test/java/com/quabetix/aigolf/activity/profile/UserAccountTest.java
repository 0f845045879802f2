/*
 * Tests of the user detail screen and the change-password screen, each run against the test server
 * as the first seeded user. The detail test toggles edit mode with the top-right button and checks
 * the field checks in order: empty phone, bad phone, bad email. It then saves and checks both the
 * shown texts and the user row in server.store. A phone number owned by another user is refused by
 * the server and leaves the screen in edit mode. The password test checks an empty form, a wrong
 * old password, then success, which returns a result asking for a new sign-in and saves the new
 * password.
 */
package com.quabetix.aigolf.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.model.UserInfoModel;

import org.json.JSONObject;
import org.junit.Test;

/** F2 user details, F5 change password. */
public class UserAccountTest extends AppTest {

	/**
	 * Reads a TextView's text by id; it fails with a cast error if the view is not a TextView.
	 */
	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void editsTheDetailsAfterCheckingThem() {
		signIn("golfer", "birdie18");
		UserDetailActivity detail = start(UserDetailActivity.class, null);
		// The details come from the server, so the test waits for the name before reading the
		// rest.
		waitFor(() -> text(detail, R.id.tvname).equals("golfer"));
		assertEquals("AG0001", text(detail, R.id.tvusername));
		assertEquals("金卡会员：", text(detail, R.id.usernametips));

		// The same button enters edit mode and saves, and its label tells which it will do next.
		detail.findViewById(R.id.top_right_button).performClick();
		assertEquals("完成", text(detail, R.id.top_right_text));
		EditText tel = (EditText) detail.findViewById(R.id.ettel);
		tel.setText("");
		detail.findViewById(R.id.top_right_button).performClick();
		assertEquals("请输入电话", lastToast());
		// Five digits fail the phone check, whereas an empty field fails the earlier empty check.
		tel.setText("12345");
		detail.findViewById(R.id.top_right_button).performClick();
		assertEquals("请输入合法的电话", lastToast());
		tel.setText("13700137000");
		((EditText) detail.findViewById(R.id.etemail)).setText("golfer@");
		detail.findViewById(R.id.top_right_button).performClick();
		assertEquals("请输入合法的邮箱地址", lastToast());

		((EditText) detail.findViewById(R.id.etemail)).setText("new@golfapp.example");
		// radio1 is the female choice, which is shown as 女 and stored as sex_val 2.
		detail.findViewById(R.id.radio1).performClick();
		detail.findViewById(R.id.top_right_button).performClick();
		// A save that succeeds returns the button to its edit label.
		waitFor(() -> text(detail, R.id.top_right_text).equals("编辑"));
		assertEquals("13700137000", text(detail, R.id.tvtel));
		assertEquals("女", text(detail, R.id.tvsex));
		JSONObject user = server.store.find("users", "id", "1");
		assertEquals("new@golfapp.example", user.optString("email"));
		assertEquals(2, user.optInt("sex_val"));
	}

	@Test
	public void aPhoneNumberOfAnotherUserIsRefused() {
		signIn("golfer", "birdie18");
		UserDetailActivity detail = start(UserDetailActivity.class, null);
		waitFor(() -> text(detail, R.id.tvname).equals("golfer"));
		detail.findViewById(R.id.top_right_button).performClick();
		((EditText) detail.findViewById(R.id.ettel)).setText("13900139000");
		// 13900139000 belongs to another user, so the server refuses the change.
		detail.findViewById(R.id.top_right_button).performClick();
		waitFor(() -> "该手机号码不可用".equals(lastToast()));
		// After the refusal the screen stays in edit mode, so the user can correct the number.
		assertEquals("完成", text(detail, R.id.top_right_text));
	}

	@Test
	public void changesThePasswordAndSignsInAgain() {
		signIn("golfer", "birdie18");
		UserInfoModel info = new UserInfoModel(context());
		// The user's details are fetched first, and the test waits until
		// UserInfoModel.userInfo("1") returns them before the password screen opens.
		info.getUserInfo();
		waitFor(() -> UserInfoModel.userInfo("1") != null);

		ChangePassword change = start(ChangePassword.class, null);
		// With both fields empty the screen refuses at once, so no wait is needed.
		change.findViewById(R.id.confirm).performClick();
		assertEquals("密码不能为空", lastToast());
		((EditText) change.findViewById(R.id.old_password)).setText("wrong");
		((EditText) change.findViewById(R.id.new_password)).setText("albatross");
		change.findViewById(R.id.confirm).performClick();
		// A wrong old password needs the server to reject it, so the test waits for that toast.
		waitFor(() -> "原密码错误".equals(lastToast()));

		((EditText) change.findViewById(R.id.old_password)).setText("birdie18");
		change.findViewById(R.id.confirm).performClick();
		waitFor(change::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		// The result carries "login" true, which asks the caller to sign in again.
		assertTrue(shadowOf(change).getResultIntent().getBooleanExtra("login", false));
		assertEquals("albatross", server.store.find("users", "id", "1").optString("password"));
		// Both the server and the saved user info hold the new password.
		assertEquals("albatross", userInfo().getString("pw", ""));
	}
}
