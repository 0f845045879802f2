/*
 * Covers the package screens: the list by area and hot city, a package's detail, its flights, the
 * booking stage and the booking result. Package data is read from server.store's "privatecustoms"
 * table. custom(id) turns a stored row into the PRIVATECUSTOM that the booking and flight screens
 * take as "custominfo". The booking tests pick players by answering the contacts screen with a
 * ';'-separated name list. They then follow the order through the server's "courseorders" table
 * into the result screen's pay, cancel and home actions.
 */
package com.quabetix.aigolf.activity.course.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.MyDialog;
import com.quabetix.BeeFramework.view.MyExpandableListView;
import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.EcmobileMainActivity;
import com.quabetix.aigolf.activity.LoginActivity;
import com.quabetix.aigolf.activity.contact.ContactActivity;
import com.quabetix.aigolf.activity.course.events.BrowsePhotoActivity;
import com.quabetix.aigolf.activity.course.search.CalendarActivityNew;
import com.quabetix.aigolf.activity.course.search.CourseDetailActivity;
import com.quabetix.aigolf.activity.course.search.CourseOrderDetailActivity;
import com.quabetix.aigolf.activity.profile.RechargeMenu;
import com.quabetix.aigolf.protocol.course.COURSEORDER;
import com.quabetix.aigolf.protocol.privatecustom.PRIVATECUSTOM;
import com.sharesdk.onekeyshare.OnekeyShare;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** C1 package list, C2 package detail, C3 flights, C4 booking, C5 booking result. */
public class PackageTest extends AppTest {
	/**
	 * One day in milliseconds, used to place start dates ahead of the current time.
	 */
	private static final long DAY = 86400000L;

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The names in the package list, below its header row. */
	private String names(ListView list) {
		StringBuilder names = new StringBuilder();
		// Starts at 1 to skip the header row. Each name is followed by ';', so two rows give
		// "a;b;" and an empty list gives "".
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			names.append(text(list.getAdapter().getView(i, null, list), R.id.custom_name)).append(';');
		}
		return names.toString();
	}

	private PopupWindow popup() {
		// Popups are tracked by the application shadow, so this returns the latest popup shown
		// anywhere in the app, not one tied to an activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private PRIVATECUSTOM custom(int id) throws Exception {
		return PRIVATECUSTOM.fromJson(server.store.find("privatecustoms", "id", id));
	}

	@Test
	public void listShowsPackagesByAreaAndHotCity() {
		CustomListActivity activity = start(CustomListActivity.class, null);
		ListView list = activity.findViewById(R.id.custom_listview);
		// Domestic packages, nearest first; one whose fixed departure has passed is left out.
		waitFor(() -> list.getAdapter() != null);
		assertEquals("深圳沙河2天1晚;深圳观澜湖3天2晚畅打;海南三亚5天4晚;", names(list));
		// Row 1 is the first package after the header, and its price shows as ￥ followed by a
		// whole number.
		assertEquals("￥1280", text(list.getAdapter().getView(1, null, list), R.id.custom_price));

		activity.findViewById(R.id.btnForeign).performClick();
		// Switching tabs reloads the list from the server, so each switch is followed by a wait.
		waitFor(() -> names(list).equals("泰国普吉岛5天4晚;"));
		activity.findViewById(R.id.btnCivil).performClick();
		waitFor(() -> names(list).startsWith("深圳沙河"));

		activity.findViewById(R.id.hot_city_down).performClick();
		// The hot-city grid lives in the dropdown popup; position 1 holds the first named city.
		GridView cities = popup().getContentView().findViewById(R.id.inland_city);
		assertEquals("三亚", ((TextView) cities.getAdapter().getView(1, null, cities)).getText().toString());
		// No row view is passed; picking the city filters the list to its packages.
		cities.performItemClick(null, 1, 1);
		waitFor(() -> names(list).equals("海南三亚5天4晚;"));

		list.getAdapter().getView(1, null, list).performClick();
		Intent detail = next(activity);
		assertEquals(PrivateCustomDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Clicking the row itself opens the detail with the package id as the int extra
		// "privatecustomid".
		assertEquals(2, detail.getIntExtra("privatecustomid", 0));

		// The other tab's cities replace those of the dropdown.
		activity.findViewById(R.id.btnForeign).performClick();
		waitFor(() -> names(list).equals("泰国普吉岛5天4晚;"));
		activity.findViewById(R.id.hot_city_down).performClick();
		// The same grid object is reused and now holds only the other tab's single city.
		assertEquals(1, cities.getCount());
		assertEquals("普吉", ((TextView) cities.getAdapter().getView(0, null, cities)).getText().toString());
	}

	@Test
	public void menuAsksForLoginBeforeMyRequests() {
		CustomListActivity activity = start(CustomListActivity.class, null);
		activity.findViewById(R.id.specialguide).performClick();
		// The menu popup's my-requests entry needs a session, so it starts LoginActivity for a
		// result.
		popup().getContentView().findViewById(R.id.myCustom_ll).performClick();
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// A start for a result is also returned by next(), so both readings give the same intent.
		assertEquals(login.intent, next(activity));
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		// A cancelled login starts nothing.
		assertEquals(null, next(activity));
		// An OK login with no data still opens MyCustomActivity.
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
		assertEquals(MyCustomActivity.class.getName(), next(activity).getComponent().getClassName());
		activity.findViewById(R.id.specialguide).performClick();
		// The popup's home entry opens the main screen.
		popup().getContentView().findViewById(R.id.go_home).performClick();
		assertEquals(EcmobileMainActivity.class.getName(), next(activity).getComponent().getClassName());
	}

	@Test
	public void detailShowsThePackageAndLeadsOn() throws Exception {
		PrivateCustomDetailActivity activity = start(PrivateCustomDetailActivity.class,
				new Intent().putExtra("privatecustomid", 2));
		MyExpandableListView list = activity.findViewById(R.id.privatecustom_detail_list);
		waitFor(() -> list.getExpandableListAdapter() != null);
		assertEquals(View.GONE, activity.findViewById(R.id.good_detail_pager).getVisibility());
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Group 0 is the price and booking header; each view is built fresh because no convertView
		// is passed.
		View price = adapter.getGroupView(0, true, null, list);
		// The offer has ended, so the normal price applies.
		assertEquals("￥6580", text(price, R.id.tvPrice));
		assertEquals("三亚海景套餐", text(price, R.id.tvcomboname));

		price.findViewById(R.id.layout_date).performClick();
		ShadowActivity.IntentForResult calendar = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CalendarActivityNew.class.getName(), calendar.intent.getComponent().getClassName());
		// A date nine days ahead is picked. Passing the old view as convertView rebinds it, so the
		// header shows the new date as yyyy-MM-dd.
		long date = System.currentTimeMillis() + 9 * DAY;
		shadowOf(activity).receiveResult(calendar.intent, Activity.RESULT_OK, new Intent().putExtra("selectedcalendar", date));
		price = adapter.getGroupView(0, true, price, list);
		assertTrue(text(price, R.id.tvdate).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date(date))));
		price.findViewById(R.id.btnorder).performClick();
		Intent book = next(activity);
		assertEquals(CustomBookStageActivity.class.getName(), book.getComponent().getClassName());
		// The booking screen gets the same millisecond date as "timestamp" and the whole package
		// as "custominfo".
		assertEquals(date, book.getLongExtra("timestamp", 0));
		assertEquals(2, ((PRIVATECUSTOM) book.getSerializableExtra("custominfo")).id);

		// Child 0 of group 1 is a course row; clicking it opens that course's detail with courseid
		// 201.
		View course = adapter.getChildView(1, 0, true, null, list);
		assertEquals("亚龙湾高尔夫球会", text(course, R.id.cityheader));
		course.performClick();
		Intent courseDetail = next(activity);
		assertEquals(CourseDetailActivity.class.getName(), courseDetail.getComponent().getClassName());
		assertEquals(201, courseDetail.getIntExtra("courseid", 0));

		// Group 2 holds the not-included items and the flights row.
		View info = adapter.getGroupView(2, true, null, list);
		assertEquals("个人消费", text(info, R.id.tvnotcontain));
		info.findViewById(R.id.layout_flight).performClick();
		assertEquals(FlightInfoActivity.class.getName(), next(activity).getComponent().getClassName());

		activity.findViewById(R.id.share).performClick();
		// OnekeyShare.lastShared records the last share; its url is built from the package id 2.
		assertEquals("http://www.share-site.example/combo/detail?id=2", OnekeyShare.lastShared.params.get("url"));

		ViewGroup banner = activity.findViewById(R.id.banner_viewpager);
		// Banner pictures are added after loading, so the wait precedes the click that opens the
		// photo browser.
		waitFor(() -> banner.getChildCount() > 0);
		banner.getChildAt(0).performClick();
		assertEquals(BrowsePhotoActivity.class.getName(), next(activity).getComponent().getClassName());
	}

	@Test
	public void detailOfAPackageWithoutFlightsOrAnOfferEnded() throws Exception {
		// Nor a picture.
		server.store.find("privatecustoms", "id", 1).remove("img");
		PrivateCustomDetailActivity activity = start(PrivateCustomDetailActivity.class,
				new Intent().putExtra("privatecustomid", 1));
		MyExpandableListView list = activity.findViewById(R.id.privatecustom_detail_list);
		waitFor(() -> list.getExpandableListAdapter() != null);
		// Package 1's price of 2680 is also the per-player fee the result test multiplies.
		assertEquals("￥2680", text(list.getExpandableListAdapter().getGroupView(0, true, null, list), R.id.tvPrice));
		list.getExpandableListAdapter().getGroupView(2, true, null, list).findViewById(R.id.layout_flight).performClick();
		// A package without flights only shows a toast and starts no screen.
		assertEquals("暂无航班信息！", lastToast());
		assertEquals(null, next(activity));
		activity.findViewById(R.id.share).performClick();
		assertEquals(null, OnekeyShare.lastShared.params.get("imageUrl"));

		// Without a package there is nothing to share.
		OnekeyShare.lastShared = null;
		PrivateCustomDetailActivity missing = start(PrivateCustomDetailActivity.class,
				new Intent().putExtra("privatecustomid", 99));
		// Id 99 is not in the store, so the detail reports a missing package.
		waitFor(() -> "该套餐不存在".equals(lastToast()));
		missing.findViewById(R.id.share).performClick();
		assertEquals(null, OnekeyShare.lastShared);
	}

	@Test
	public void flightInfoListsTheFlights() throws Exception {
		FlightInfoActivity activity = start(FlightInfoActivity.class, new Intent().putExtra("custominfo", custom(2)));
		ListView list = activity.findViewById(R.id.price_listview);
		// Three rows: a header plus the package's two flights.
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("南方航空", text(first, R.id.tvAirLine));
		assertEquals("￥1299", text(first, R.id.tvPrice));
		// Prices that are not whole numbers keep their decimals.
		assertEquals("￥0.5", text(list.getAdapter().getView(2, null, list), R.id.tvPrice));
		// Without "custominfo" the flight screen finishes at once.
		assertTrue(start(FlightInfoActivity.class, null).isFinishing());
	}

	private CustomBookStageActivity bookStage(long timestamp) throws Exception {
		return start(CustomBookStageActivity.class,
				new Intent().putExtra("custominfo", custom(1)).putExtra("timestamp", timestamp));
	}

	/** Picks players in the contacts screen that the players row opens; returns its intent. */
	private Intent pickPlayers(CustomBookStageActivity activity, String names) {
		// The players row opens ContactActivity. It is answered with result code 1 and the names,
		// each ended by ';'. The player count becomes the number of names, so "张三;李四;" gives "2".
		activity.findViewById(R.id.layoutname).performClick();
		Intent contacts = next(activity);
		shadowOf(activity).receiveResult(contacts, 1, new Intent().putExtra("playername", names));
		return contacts;
	}

	@Test
	public void bookingPlacesAPackageOrder() throws Exception {
		signIn("golfer", "birdie18");
		long start = System.currentTimeMillis() + 5 * DAY;
		CustomBookStageActivity activity = bookStage(start);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Package 1's return date is shown two days after the chosen start.
		assertEquals(df.format(new Date(start + 2 * DAY)), ((TextView) activity.findViewById(R.id.back_date)).getText().toString());
		TextView tel = activity.findViewById(R.id.etTel);
		// The phone field is filled after the signed-in user's data loads, so it is read only once
		// it has text.
		waitFor(() -> tel.length() > 0);
		assertEquals("13800138000", tel.getText().toString());

		activity.findViewById(R.id.btnConfirm).performClick();
		// With no players picked, confirming is refused.
		assertEquals("打球人不能为空", lastToast());
		Intent contacts = pickPlayers(activity, "张三;李四;");
		assertEquals(ContactActivity.class.getName(), contacts.getComponent().getClassName());
		// Before any pick, the contacts screen is started with an empty "playername".
		assertEquals("", contacts.getStringExtra("playername"));
		assertEquals("2", ((TextView) activity.findViewById(R.id.tvNum)).getText().toString());
		tel.setText("1380013");
		activity.findViewById(R.id.btnConfirm).performClick();
		// Seven digits are refused; the phone must have 11.
		assertEquals("请输入11位电话号码", lastToast());
		tel.setText("13800138000");
		((TextView) activity.findViewById(R.id.ed_remarks)).setText("需要接机");
		activity.findViewById(R.id.btnConfirm).performClick();

		Intent result = waitForNext(activity);
		assertEquals(CourseOrderDetailActivity.class.getName(), result.getComponent().getClassName());
		assertTrue(result.getBooleanExtra("isresult", false));
		COURSEORDER order = (COURSEORDER) result.getSerializableExtra("order");
		// The order has type 2, and persons equals the two picked names.
		assertEquals(2, order.type);
		assertEquals(2, order.persons);
		// The newest order is the last row of "courseorders"; its playtime is the start time in
		// seconds.
		JSONObject stored = server.store.table("courseorders").getJSONObject(server.store.table("courseorders").length() - 1);
		assertEquals("需要接机", stored.getString("postscript"));
		assertEquals(start / 1000, stored.getLong("playtime"));
	}

	@Test
	public void bookingLimitsPlayersAndAsksForLogin() throws Exception {
		CustomBookStageActivity activity = bookStage(System.currentTimeMillis() + DAY);
		for (int i = 0; i < 12; i++) {
			// The count starts at 1, so 12 adds reach 13. Above the limit, the phone row shows and
			// confirming is disabled.
			activity.findViewById(R.id.add).performClick();
		}
		assertEquals("13", ((TextView) activity.findViewById(R.id.tvNum)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layouttel).getVisibility());
		assertFalse(activity.findViewById(R.id.btnConfirm).isEnabled());
		activity.findViewById(R.id.layouttel).performClick();
		// The phone row opens the dialler.
		assertEquals(Intent.ACTION_DIAL, next(activity).getAction());
		activity.findViewById(R.id.subtract).performClick();
		// One subtract brings the count back within the limit and enables confirming again.
		assertTrue(activity.findViewById(R.id.btnConfirm).isEnabled());

		pickPlayers(activity, "张三;");
		((TextView) activity.findViewById(R.id.etTel)).setText("13800138000");
		// No signIn was made, so confirming asks for LoginActivity instead of placing the order.
		activity.findViewById(R.id.btnConfirm).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void resultScreenPaysOrGoesHome() throws Exception {
		signIn("golfer", "birdie18");
		CustomBookStageActivity stage = bookStage(System.currentTimeMillis() + 3 * DAY);
		pickPlayers(stage, "张三;李四;王五;");
		((TextView) stage.findViewById(R.id.etTel)).setText("13800138000");
		stage.findViewById(R.id.btnConfirm).performClick();
		COURSEORDER order = (COURSEORDER) waitForNext(stage).getSerializableExtra("order");

		CustomBookResultActivity activity = start(CustomBookResultActivity.class, new Intent().putExtra("order", order));
		while (shadowOf(activity).getNextStartedActivityForResult() != null) {
			// Starts are recorded for the whole app: drop those of the booking screen.
		}
		activity.findViewById(R.id.tvPayImmediately).performClick();
		ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
		// A one-element array lets the lambda hand out the start it found, since a lambda cannot
		// assign a local variable. The wait lasts until the payment screen has been started.
		waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
		ShadowActivity.IntentForResult pay = found[0];
		assertEquals(RechargeMenu.class.getName(), pay.intent.getComponent().getClassName());
		// The fee is the per-player price times the players: 2680 × 3 = 8040.0.
		assertEquals(2680.0 * 3, pay.intent.getDoubleExtra("fee", 0), 0.001);
		assertEquals("私人定制付款", pay.intent.getStringExtra("description"));
		// Payment answers unpaid: the screen stays.
		shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("success", false));
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.tvCancelOrder).performClick();
		((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
		TextView status = activity.findViewById(R.id.tvOrderStatus);
		waitFor(() -> "已取消".equals(status.getText().toString()));
		assertEquals(6, server.store.find("courseorders", "id", order.id).getInt("status"));

		activity.findViewById(R.id.btndone).performClick();
		Intent home = next(activity);
		assertEquals(EcmobileMainActivity.class.getName(), home.getComponent().getClassName());
		// The flags must be exactly CLEAR_TOP and CLEAR_TASK, with no others added.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
		assertTrue(activity.isFinishing());
	}
}
