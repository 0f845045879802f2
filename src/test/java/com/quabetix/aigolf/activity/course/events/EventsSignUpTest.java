/*
 * Exercises event sign-up, the check-in QR code and the score card against the test server. signUp
 * builds the intent that the event detail would send, submit fills the form and taps commit, and
 * reply waits for the server's answer dialog. Registrations land in the server's eventregs table,
 * and the tests read them back from there.
 */
package com.quabetix.aigolf.activity.course.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.EcmobileMainActivity;
import com.quabetix.aigolf.activity.course.events.bean.EVENTCOURSES;
import com.quabetix.aigolf.protocol.PHOTO;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** D4 sign-up, D5 QR code and D7 score. */
public class EventsSignUpTest extends AppTest {

	/**
	 * Each course name becomes an EVENTCOURSES with only its name set; the banner list is empty
	 * and the event id travels as a string, as the detail sends it.
	 */
	private EventsSignActivity signUp(String eventId, String... courses) {
		ArrayList<EVENTCOURSES> list = new ArrayList<EVENTCOURSES>();
		for (String name : courses) {
			EVENTCOURSES course = new EVENTCOURSES();
			course.name = name;
			list.add(course);
		}
		Intent intent = new Intent().putExtra("fieldlist", list).putExtra("banner", new ArrayList<PHOTO>())
				.putExtra("id", eventId);
		return start(EventsSignActivity.class, intent);
	}

	private AlertDialog submit(EventsSignActivity activity, String name, String phone, String handicap) {
		// Clears the recorded dialogs so that the return value is only a dialog this submit opened
		// at once. Form errors show toasts and the server's answer comes later, so the value is
		// usually null.
		ShadowAlertDialog.reset();
		((EditText) activity.findViewById(R.id.event_username)).setText(name);
		((EditText) activity.findViewById(R.id.event_userphone)).setText(phone);
		((EditText) activity.findViewById(R.id.event_chadian)).setText(handicap);
		activity.findViewById(R.id.sign_commit).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private AlertDialog reply() {
		// Holds until the server's answer dialog exists, then returns it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void signUpKeepsTheRegistrationAndGoesHome() throws Exception {
		signIn("golfer", "birdie18");
		EventsSignActivity activity = signUp("1", "观澜湖高尔夫球会", "沙河高尔夫球会");
		((Spinner) activity.findViewById(R.id.site_selection)).setSelection(1);
		// Runs the main looper so that the spinner's posted selection reaches the activity before
		// the form is sent.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		activity.findViewById(R.id.lady_box).performClick();
		submit(activity, "王芳", "13800138000", "18");
		AlertDialog dialog = reply();
		assertEquals("报名成功，请等待审核通知", shadowOf(dialog).getMessage().toString());
		JSONObject reg = server.store.table("eventregs").getJSONObject(0);
		assertEquals("沙河高尔夫球会", reg.getString("course"));
		// Ticking lady_box records the sex as 女.
		assertEquals("女", reg.getString("sex"));
		// The registration records the signed-in user's id.
		assertEquals("1", reg.getString("user_id"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the success dialog leads back to the main screen.
		assertEquals(EcmobileMainActivity.class.getName(), waitForNext(activity).getComponent().getClassName());

		// The code of that sign-up is the user's check-in QR code.
		EventsQrCodeActivity qr = start(EventsQrCodeActivity.class, null);
		TextView text = qr.findViewById(R.id.events_qr_text);
		// The QR screen loads the registration asynchronously, so the test waits for its code
		// before comparing the whole text.
		waitFor(() -> text.getText().toString().contains(reg.optString("code")));
		assertEquals("爱高杯深圳站业余公开赛\n" + reg.getString("code"), text.getText().toString());
		assertNotNull(shadowOf(((android.widget.ImageView) qr.findViewById(R.id.events_qr_image)).getDrawable()));
	}

	@Test
	public void signUpChecksTheFormAndShowsRefusals() throws Exception {
		EventsSignActivity activity = signUp("1", "观澜湖高尔夫球会");
		submit(activity, "", "13800138000", "18");
		assertEquals("姓名不能为空！", lastToast());
		submit(activity, "王芳", "", "18");
		assertEquals("手机号码不能为空！", lastToast());
		submit(activity, "王芳", "13800138000", "");
		assertEquals("差点不能为空！", lastToast());
		// A number starting with 12 is refused as malformed, while the 13 numbers pass.
		submit(activity, "王芳", "12800138000", "18");
		assertEquals("请输入正确的手机号码！", lastToast());
		submit(activity, "王芳", "13800138000", "18");
		reply();
		AlertDialog again = submit(activity, "李雷", "13800138000", "10");
		// Only the server refuses the duplicate number, so nothing opens at once.
		assertEquals(null, again);
		assertEquals("该手机号码已报名本赛事", shadowOf(reply()).getMessage().toString());
		// A closed event refuses the sign-up.
		submit(signUp("2", "东莞峰景高尔夫"), "王芳", "13900139000", "18");
		assertEquals("该赛事报名已结束", shadowOf(reply()).getMessage().toString());
		// Of all these submissions, only the first valid one is stored.
		assertEquals(1, server.store.table("eventregs").length());
	}

	@Test
	public void myScoreShowsBothNines() {
		signIn("golfer", "birdie18");
		MyScoreActivity activity = start(MyScoreActivity.class, new Intent().putExtra("eventid", "1"));
		TextView total = activity.findViewById(R.id.a_gross_10);
		// Waits on the front nine's gross total as the sign that the scores have loaded.
		waitFor(() -> total.length() > 0);
		assertEquals("4", ((TextView) activity.findViewById(R.id.a_par_1)).getText().toString());
		assertEquals("5", ((TextView) activity.findViewById(R.id.a_gross_2)).getText().toString());
		assertEquals("36", ((TextView) activity.findViewById(R.id.b_par_10)).getText().toString());
		assertEquals("45", total.getText().toString());
		// Opening it again shows the same scores, not the first load's repeated.
		MyScoreActivity again = start(MyScoreActivity.class, new Intent().putExtra("eventid", "1"));
		TextView total2 = again.findViewById(R.id.a_gross_10);
		waitFor(() -> total2.length() > 0);
		// The static list is read after the second load; ten entries means it was refilled, not
		// added to.
		assertEquals(10, com.quabetix.aigolf.activity.course.events.bean.SCORELIST.scorelistAList.size());
	}

	@Test
	public void myScoreAndQrCodeRefuseWithoutData() {
		// putter has neither a score nor a registration, so both screens answer with a toast.
		signIn("putter", "eagle99");
		start(MyScoreActivity.class, new Intent().putExtra("eventid", "1"));
		waitFor(() -> "暂无您的成绩".equals(lastToast()));
		start(EventsQrCodeActivity.class, null);
		waitFor(() -> "您还没有报名赛事".equals(lastToast()));
	}
}
