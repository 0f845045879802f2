/*
 * Drives the event screens in Robolectric against the test server's data: the event list filtered
 * by month and region, the past events, the event detail and its links, and the signed-in user's
 * photos. Each test launches an activity with start and waits with waitFor until the asynchronous
 * load shows in the views. It then taps views and checks the intents that next hands back. Tests
 * that need a user call signIn first. Tests that edit server.store do so before starting the
 * activity, so the screen loads the edited data.
 */
package com.quabetix.aigolf.activity.course.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.Address2Activity;
import com.quabetix.aigolf.activity.LoginActivity;
import com.quabetix.aigolf.activity.course.events.bean.EVENTCOURSES;
import com.quabetix.aigolf.activity.course.search.CourseDetailActivity;
import com.quabetix.aigolf.activity.share.ShareDetailActivity;
import com.sharesdk.onekeyshare.OnekeyShare;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** D1 event list by month and region, D2 past events, D3 event detail, D6 my photos. */
public class EventsListTest extends AppTest {

	/** The event names of the list, below its header row. */
	private String names(ListView list) {
		// Joins the event_title text of every adapter row from position 1, each followed by a
		// semicolon, so three events read "A;B;C;". The adapter is checked on every pass, so a
		// list without an adapter yet gives an empty string and waitFor keeps waiting instead of
		// throwing.
		StringBuilder names = new StringBuilder();
		for (int i = 1; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.event_title)).getText())
					.append(';');
		}
		return names.toString();
	}

	/**
	 * The id must name a TextView in the activity's layout; a wrong id fails with a cast or null
	 * error rather than a false assertion.
	 */
	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void listFiltersByMonthAndRegion() {
		EventsListActivity activity = start(EventsListActivity.class, null);
		ListView list = activity.findViewById(R.id.event_listview);
		// The list fills only after the server replies, so the first assertion waits for at least
		// one name.
		waitFor(() -> names(list).length() > 0);
		assertEquals("爱高杯深圳站业余公开赛;东莞峰景邀请赛;三亚冬季挑战赛;", names(list));
		// Position 1 is the first event below the header; its course line joins both courses with
		// a comma after a dash.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("- 观澜湖高尔夫球会,沙河高尔夫球会", ((TextView) row.findViewById(R.id.event_gard)).getText().toString());

		activity.findViewById(R.id.events_time).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 4 is May, which the time label then shows as
		// 2027年5月.
		picker.updateDate(2027, 4, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(activity, R.id.events_time).equals("2027年5月"));
		waitFor(() -> names(list).equals("爱高杯深圳站业余公开赛;"));

		activity.findViewById(R.id.events_address).performClick();
		// The region picker is started for a result with isevent set; the test answers it directly
		// with a province and city instead of running that screen.
		ShadowActivity.IntentForResult region = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Address2Activity.class.getName(), region.intent.getComponent().getClassName());
		assertTrue(region.intent.getBooleanExtra("isevent", false));
		shadowOf(activity).receiveResult(region.intent, Activity.RESULT_OK,
				new Intent().putExtra("province_name", "广东省").putExtra("city_name", "东莞市"));
		assertEquals("广东省 东莞市", text(activity, R.id.events_address));
		// No event in Dongguan in May 2027: the placeholder shows.
		waitFor(() -> activity.findViewById(R.id.null_privilege).getVisibility() == View.VISIBLE);
		assertEquals("目前还没有邀约中的赛事，敬请关注！", text(activity, R.id.null_pager_hint));

		activity.findViewById(R.id.events_time).performClick();
		picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 2 is March; with the region still Dongguan, only the Dongguan event remains.
		picker.updateDate(2027, 2, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Also waits for the list to be visible again, because the empty May result showed the
		// placeholder in its place.
		waitFor(() -> list.getVisibility() == View.VISIBLE && names(list).equals("东莞峰景邀请赛;"));
		list.getAdapter().getView(1, null, list).findViewById(R.id.event_list_layout).performClick();
		Intent detail = next(activity);
		assertEquals(EventsDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// The row click carries the Dongguan event's id, 2, to the detail.
		assertEquals(2, detail.getIntExtra("eid", 0));
	}

	@Test
	public void pastEventsOpenTheirArticle() throws Exception {
		// Adds a past event, marked history, with empty image and course arrays; it appears after
		// the fixture's 2024 final in the list below.
		server.store.table("events").put(new JSONObject().put("id", 5).put("name", "2023爱高杯总决赛").put("history", true)
				.put("img", new JSONArray()).put("courses_list", new JSONArray()));
		EventsListActivity list = start(EventsListActivity.class, null);
		list.findViewById(R.id.events_right).performClick();
		// Only the intent is checked here; Robolectric launches no started activity, so the
		// past-events screen is started by hand.
		assertEquals(PreviousEventActivity.class.getName(), next(list).getComponent().getClassName());
		PreviousEventActivity activity = start(PreviousEventActivity.class, null);
		assertEquals("历届赛事", text(activity, R.id.top_view_text));
		ListView events = activity.findViewById(R.id.event_listview);
		waitFor(() -> names(events).equals("2024爱高杯总决赛;2023爱高杯总决赛;"));
		events.getAdapter().getView(1, null, events).findViewById(R.id.event_list_layout).performClick();
		Intent share = next(activity);
		assertEquals(ShareDetailActivity.class.getName(), share.getComponent().getClassName());
		// The 2024 final opens the share article with id 2.
		assertEquals(2, share.getIntExtra("shareid", 0));
		// An event without an article opens nothing.
		events.getAdapter().getView(2, null, events).findViewById(R.id.event_list_layout).performClick();
		// next gives null when the tap started nothing.
		assertEquals(null, next(activity));
	}

	@Test
	public void detailShowsTheEventAndLeadsOn() {
		EventsDetailsActivity activity = start(EventsDetailsActivity.class, new Intent().putExtra("eid", 1));
		// Waits on the banner title, which is filled once the detail has arrived.
		waitFor(() -> text(activity, R.id.tv_banner_details).length() > 0);
		assertEquals("爱高杯深圳站业余公开赛", text(activity, R.id.tv_banner_details));
		assertEquals("日期：2027年05月16日", text(activity, R.id.eventDetail_date));
		assertEquals("120人", text(activity, R.id.eventDetail_order_max));
		assertEquals(2, ((android.view.ViewGroup) activity.findViewById(R.id.viewGroup_fotips)).getChildCount());

		activity.findViewById(R.id.contact_information).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.contact_info_desc).getVisibility());
		activity.findViewById(R.id.eventdetail_advisory_line).performClick();
		Intent dial = next(activity);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel://4000000000", dial.getDataString());

		activity.findViewById(R.id.eventDetail_courses).performClick();
		AlertDialog courses = ShadowAlertDialog.getLatestAlertDialog();
		// The courses dialog lists the event's courses; item 1, Shahe, opens course 103 at time
		// index 9.
		assertEquals("沙河高尔夫球会", courses.getListView().getAdapter().getItem(1));
		shadowOf(courses).clickOnItem(1);
		Intent course = next(activity);
		assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
		assertEquals(103, course.getIntExtra("courseid", 0));
		assertEquals(9, course.getIntExtra("timeindex", 0));

		activity.findViewById(R.id.events_sign).performClick();
		Intent sign = next(activity);
		assertEquals(EventsSignActivity.class.getName(), sign.getComponent().getClassName());
		assertEquals("1", sign.getStringExtra("id"));
		// The sign-up intent carries the event id as a string and both event courses as a
		// serializable list.
		assertEquals(2, ((ArrayList<EVENTCOURSES>) sign.getSerializableExtra("fieldlist")).size());

		activity.findViewById(R.id.event_gsit).performClick();
		// event_gsit passes the event's introduction text as counts.
		assertTrue(next(activity).getStringExtra("counts").startsWith("爱高杯是面向业余球手"));
		activity.findViewById(R.id.schedule_text).performClick();
		assertEquals(BrowsePhotoActivity.class.getName(), next(activity).getComponent().getClassName());
		activity.findViewById(R.id.events_right).performClick();
		assertTrue(String.valueOf(OnekeyShare.lastShared.params.get("text")).endsWith("爱高杯深圳站业余公开赛"));
	}

	@Test
	public void detailWithoutPhotosOrNotYetLoaded() throws Exception {
		// Drops the img field of event 2, so its detail loads without photos.
		server.store.find("events", "id", 2).remove("img");
		EventsDetailsActivity activity = start(EventsDetailsActivity.class, new Intent().putExtra("eid", 2));
		waitFor(() -> text(activity, R.id.tv_banner_details).length() > 0);
		activity.findViewById(R.id.events_right).performClick();
		assertEquals(null, OnekeyShare.lastShared.params.get("imageUrl"));

		// Taps before the detail has arrived do nothing.
		OnekeyShare.lastShared = null;
		// Signs in first, so that myphoto and myscre are held back for lack of data and not by the
		// login gate, which would start LoginActivity.
		signIn("golfer", "birdie18");
		// With the server stopped, the detail request gets no reply, and every tap below meets an
		// activity with no event loaded.
		server.stop();
		EventsDetailsActivity loading = start(EventsDetailsActivity.class, new Intent().putExtra("eid", 1));
		for (int id : new int[] { R.id.eventDetail_courses, R.id.schedule_text, R.id.event_gsit, R.id.myphoto,
				R.id.myscre, R.id.events_right }) {
			loading.findViewById(id).performClick();
		}
		assertEquals(null, next(loading));
		// lastShared was cleared above, so null proves the share button did nothing.
		assertEquals(null, OnekeyShare.lastShared);
	}

	@Test
	public void detailAsksForLoginBeforeTheUsersOwnPages() {
		EventsDetailsActivity activity = start(EventsDetailsActivity.class, new Intent().putExtra("eid", 1));
		waitFor(() -> text(activity, R.id.tv_banner_details).length() > 0);
		// Without a user, events_qr starts LoginActivity for a result.
		activity.findViewById(R.id.events_qr).performClick();
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// An activity started for a result also appears in next, so this consumes it.
		assertEquals(login.intent, next(activity));
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		// A cancelled login starts nothing.
		assertEquals(null, next(activity));
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
		// A successful login goes on to the QR code page.
		assertEquals(EventsQrCodeActivity.class.getName(), next(activity).getComponent().getClassName());

		signIn("golfer", "birdie18");
		EventsDetailsActivity signedIn = start(EventsDetailsActivity.class, new Intent().putExtra("eid", 1));
		waitFor(() -> text(signedIn, R.id.tv_banner_details).length() > 0);
		signedIn.findViewById(R.id.myphoto).performClick();
		Intent photos = next(signedIn);
		assertEquals(MyPhotoActivity.class.getName(), photos.getComponent().getClassName());
		// myphoto passes the event id as a string.
		assertEquals("1", photos.getStringExtra("eventid"));
		signedIn.findViewById(R.id.myscre).performClick();
		assertEquals(MyScoreActivity.class.getName(), next(signedIn).getComponent().getClassName());
	}

	@Test
	public void myPhotosShowTheUsersPhotos() {
		signIn("golfer", "birdie18");
		MyPhotoActivity activity = start(MyPhotoActivity.class, new Intent().putExtra("eventid", "1"));
		android.widget.GridView grid = activity.findViewById(R.id.my_photo_list);
		// Waits for the grid adapter, which is set once the photos arrive.
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		grid.getAdapter().getView(1, null, grid).performClick();
		Intent browse = next(activity);
		assertEquals(BrowsePhotoActivity.class.getName(), browse.getComponent().getClassName());
		// Tapping photo 1 opens the browser at that same index.
		assertEquals(1, browse.getIntExtra("image_index", 0));

		// putter has no photos for event 1, so the placeholder shows with its hint.
		signIn("putter", "eagle99");
		MyPhotoActivity none = start(MyPhotoActivity.class, new Intent().putExtra("eventid", "1"));
		waitFor(() -> none.findViewById(R.id.null_privilege).getVisibility() == View.VISIBLE);
		assertEquals("现在还没有照片呦！", text(none, R.id.null_pager_hint));
	}
}
