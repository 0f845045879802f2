/*
 * Covers the custom-trip request: the menu, the three-step form, the list of one's own requests
 * with a request's detail, and the one-page form. The steps hand their data on in the intents they
 * start for a result. The result code 1 from step 3 travels back through step 2 to close step 1.
 * Submissions are checked by reading the "customrequests" table in server.store. click returns
 * lastToast so that a refused click and its message fit in one assertion.
 */
package com.quabetix.aigolf.activity.course.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.SwitchView;
import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.LoginActivity;
import com.quabetix.aigolf.activity.course.search.CalendarActivityNew;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** C6 menu, C7 the three-step request, C8 my requests, C9 a request's detail, C10 the one-page form. */
public class CustomRequestTest extends AppTest {
	/**
	 * One day in milliseconds (24 × 60 × 60 × 1000). Trip dates are placed relative to the current
	 * time using it.
	 */
	private static final long DAY = 86400000L;

	private void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private String click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Returns the latest toast even if this click showed none, so it is compared only right
		// after a click that must be refused.
		return lastToast();
	}

	/** Picks a date in the calendar that the date field opens. */
	private void pickDate(Activity activity, int field, long date) {
		activity.findViewById(field).performClick();
		ShadowActivity.IntentForResult calendar = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CalendarActivityNew.class.getName(), calendar.intent.getComponent().getClassName());
		// The chosen time goes back to the field's screen as the long extra "selectedcalendar".
		shadowOf(activity).receiveResult(calendar.intent, Activity.RESULT_OK,
				new Intent().putExtra("selectedcalendar", date));
	}

	@Test
	public void menuOpensTheRequestAndMyRequests() {
		CustomMenuActivity menu = start(CustomMenuActivity.class, null);
		menu.findViewById(R.id.custommenu1).performClick();
		assertEquals(CustomSpecialStep1.class.getName(), next(menu).getComponent().getClassName());
		menu.findViewById(R.id.custommenu2).performClick();
		assertEquals(MyCustomActivity.class.getName(), next(menu).getComponent().getClassName());
	}

	@Test
	public void threeStepsSubmitTheRequest() throws Exception {
		signIn("golfer", "birdie18");
		CustomSpecialStep1 step1 = start(CustomSpecialStep1.class, null);
		// Each click reports only the first rule that fails: name, then player count, then a count
		// of zero, then the dates. That is why the fields are filled in this order.
		assertEquals("姓名不能为空", click(step1, R.id.btnConfirm));
		type(step1, R.id.etName, "张三");
		assertEquals("打球人数不能为空", click(step1, R.id.btnConfirm));
		type(step1, R.id.etPlayerCount, "0");
		assertEquals("打球人数不能为0", click(step1, R.id.btnConfirm));
		type(step1, R.id.etPlayerCount, "4");
		type(step1, R.id.etDestName, "三亚");
		// Ten days ahead keeps the start in the future.
		long start = System.currentTimeMillis() + 10 * DAY;
		pickDate(step1, R.id.tvStartDate, start);
		// With only the start date picked, the date rule still fails, so step 1 stays until the
		// end date is set.
		assertEquals("出行时间不能小于返回时间哦", click(step1, R.id.btnConfirm));
		pickDate(step1, R.id.tvEndDate, start + 3 * DAY);
		step1.findViewById(R.id.btnConfirm).performClick();
		ShadowActivity.IntentForResult toStep2 = shadowOf(step1).getNextStartedActivityForResult();
		// The player count travels as a string, and the start date as the same millisecond long
		// that was picked.
		assertEquals("4", toStep2.intent.getStringExtra("playercount"));
		assertEquals(start, toStep2.intent.getLongExtra("startdate", 0));

		CustomSpecialStep2 step2 = start(CustomSpecialStep2.class, toStep2.intent);
		assertEquals("球场不能为空", click(step2, R.id.btnConfirm));
		type(step2, R.id.etCourseName, "亚龙湾");
		type(step2, R.id.etHouseStar, "0");
		assertEquals("酒店星级不能为0", click(step2, R.id.btnConfirm));
		type(step2, R.id.etHouseStar, "5");
		assertEquals("请输入房型，套间或单间", click(step2, R.id.btnConfirm));
		type(step2, R.id.etHouseType, "套间");
		type(step2, R.id.etHousesum, "2");
		// Checking the use-car box once makes the stored use_car "1".
		step2.findViewById(R.id.cbUseCar).performClick();
		step2.findViewById(R.id.btnConfirm).performClick();
		ShadowActivity.IntentForResult toStep3 = shadowOf(step2).getNextStartedActivityForResult();

		CustomSpecialStep3 step3 = start(CustomSpecialStep3.class, toStep3.intent);
		assertEquals("联系人不能为空", click(step3, R.id.btnConfirm));
		type(step3, R.id.etContact, "张三");
		assertEquals("电话不能为空", click(step3, R.id.btnConfirm));
		type(step3, R.id.etTel, "13800138000");
		type(step3, R.id.etOtherNeeds, "靠海");
		step3.findViewById(R.id.btnConfirm).performClick();
		waitFor(step3::isFinishing);
		assertEquals("私人定制已提交，请等待爱高客服与您联系。", lastToast());
		// Step 3 ends with result code 1, not RESULT_OK; steps 2 and 1 react to that code.
		assertEquals(1, shadowOf(step3).getResultCode());
		JSONObject row = server.store.table("customrequests").getJSONObject(0);
		assertEquals("三亚", row.getString("destination"));
		assertEquals("1", row.getString("use_car"));
		assertEquals("5", row.getString("hotel_level"));
		// Dates are stored in whole seconds: the millisecond end time is divided by 1000 with
		// integer division, so 1,000,259,200,500 ms becomes "1000259200".
		assertEquals((start + 3 * DAY) / 1000 + "", row.getString("end_date"));

		// The result closes step 2, which passes it on to close step 1.
		shadowOf(step2).receiveResult(toStep3.intent, 1, null);
		assertTrue(step2.isFinishing());
		// Step 1 gets whatever code step 2 finished with, here the 1 that step 3 returned.
		shadowOf(step1).receiveResult(toStep2.intent, shadowOf(step2).getResultCode(), null);
		assertTrue(step1.isFinishing());
	}

	@Test
	public void aRefusedRequestKeepsTheLastStepOpen() {
		// Supplies every extra of the earlier steps so step 3 can start on its own. No signIn is
		// made, so the submit is refused with the not-signed-in toast and the screen stays open.
		Intent intent = new Intent().putExtra("name", "张三").putExtra("playercount", "2").putExtra("dest", "深圳")
				.putExtra("startdate", System.currentTimeMillis()).putExtra("enddate", System.currentTimeMillis() + DAY)
				.putExtra("coursename", "沙河").putExtra("housetype", "单间").putExtra("housesum", "1")
				.putExtra("housestar", "3");
		CustomSpecialStep3 step3 = start(CustomSpecialStep3.class, intent);
		type(step3, R.id.etContact, "张三");
		type(step3, R.id.etTel, "13800138000");
		step3.findViewById(R.id.btnConfirm).performClick();
		waitFor(() -> "您还没有登录".equals(lastToast()));
		assertFalse(step3.isFinishing());
	}

	@Test
	public void myRequestsListAndDetail() throws Exception {
		signIn("golfer", "birdie18");
		// The row goes straight into the store. Its dates are second counts kept as strings, and
		// its use_car "1" and need_guide "0" appear as the yes and no labels in the detail.
		server.store.table("customrequests").put(new JSONObject().put("id", 1).put("user_id", "1").put("name", "张三")
				.put("num", 4).put("destination", "三亚").put("course_name", "亚龙湾").put("start_date", "1893427200")
				.put("end_date", "1893686400").put("hotel_level", "5").put("use_car", "1").put("need_guide", "0"));
		MyCustomActivity activity = start(MyCustomActivity.class, null);
		ListView list = activity.findViewById(R.id.mycuston_list);
		// The list has a header at position 0, so a count above 1 means a request has loaded.
		// customdesc is hidden while requests exist.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		assertEquals(View.GONE, activity.findViewById(R.id.customdesc).getVisibility());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("亚龙湾", ((TextView) row.findViewById(R.id.mycustom_course)).getText().toString());
		assertEquals("4人", ((TextView) row.findViewById(R.id.mycustom_number)).getText().toString());
		list.performItemClick(row, 1, 1);
		Intent detail = next(activity);
		MyCustomDetailActivity detailActivity = start(MyCustomDetailActivity.class, detail);
		assertEquals("三亚", ((TextView) detailActivity.findViewById(R.id.tvDestName)).getText().toString());
		assertEquals("是", ((TextView) detailActivity.findViewById(R.id.tv_iscar)).getText().toString());
		assertEquals("否", ((TextView) detailActivity.findViewById(R.id.tv_isguide)).getText().toString());
		// The top-right text of the list screen opens the one-page form.
		activity.findViewById(R.id.top_right_text).performClick();
		assertEquals(MyCustomFillInActivity.class.getName(), next(activity).getComponent().getClassName());
	}

	@Test
	public void myRequestsWithoutLoginOffersANewRequest() {
		MyCustomActivity activity = start(MyCustomActivity.class, null);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// Without a session, the screen asks for LoginActivity and then shows customdesc, whose
		// text opens step 1.
		waitFor(() -> activity.findViewById(R.id.customdesc).getVisibility() == View.VISIBLE);
		activity.findViewById(R.id.customdesctxt).performClick();
		assertEquals(CustomSpecialStep1.class.getName(), next(activity).getComponent().getClassName());
	}

	@Test
	public void onePageFormSubmitsTheRequest() throws Exception {
		signIn("golfer", "birdie18");
		MyCustomFillInActivity form = start(MyCustomFillInActivity.class, null);
		type(form, R.id.etName, "李四");
		type(form, R.id.etPlayerCount, "3");
		type(form, R.id.etDestName, "昆明");
		// The one-page form checks the course, then a room count of zero, then the contact, in
		// this order.
		assertEquals("球场不能为空", click(form, R.id.btnConfirm));
		type(form, R.id.etCourseName, "春城");
		type(form, R.id.etHouseType, "单间");
		type(form, R.id.etHousesum, "0");
		assertEquals("房间数不能为0", click(form, R.id.btnConfirm));
		type(form, R.id.etHousesum, "3");
		assertEquals("联系人不能为空", click(form, R.id.btnConfirm));
		type(form, R.id.etContact, "李四");
		type(form, R.id.etTel, "13900139000");
		((RatingBar) form.findViewById(R.id.rbHouseStar)).setRating(4);
		// The switch starts on, so one click turns it off and makes use_car "0". The rating of 4
		// becomes hotel_level "4". need_guide is never touched here, so its "1" comes from the
		// form's starting state.
		form.findViewById(R.id.swUseCar).performClick();
		assertEquals(SwitchView.STATE_SWITCH_OFF, ((SwitchView) form.findViewById(R.id.swUseCar)).getState());
		form.findViewById(R.id.btnConfirm).performClick();
		waitFor(form::isFinishing);
		assertEquals("私人定制已提交，请等待爱高客服与您联系。", lastToast());
		JSONObject row = server.store.table("customrequests").getJSONObject(0);
		assertEquals("4", row.getString("hotel_level"));
		assertEquals("0", row.getString("use_car"));
		assertEquals("1", row.getString("need_guide"));
		assertEquals("昆明", row.getString("destination"));
	}
}
