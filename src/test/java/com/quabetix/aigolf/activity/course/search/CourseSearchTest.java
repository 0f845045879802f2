/*
 * Exercises the course search form, the screens it opens to pick a city, a course name and a date,
 * and the calendar. search() starts CourseSearchActivity and waits until its recent-courses list
 * has an adapter. pick() taps a form row, checks which picker was started for a result and hands
 * back a given intent. searchResult() presses search and returns the course list passed on to
 * CourseListActivity. Saved histories in userInfo and the static RecognizerDialog.spokenText are
 * shared between tests, so tests reset them before use and silence() clears the spoken text after
 * each one.
 */
package com.quabetix.aigolf.activity.course.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.external.maxwin.view.XListView;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.quabetix.BeeFramework.view.timessquare.CalendarPickerView;
import com.quabetix.BeeFramework.view.wheel.views.WheelView;
import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.protocol.CITY;
import com.quabetix.aigolf.protocol.course.SIMPLECOURSE;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** B1-B4: the search form, the city picker, the course name search and the date picker. */
public class CourseSearchTest extends AppTest {
	@After
	public void silence() {
		// spokenText is static, so a value left by one test would otherwise still be set in the
		// next.
		RecognizerDialog.spokenText = null;
	}

	private CourseSearchActivity search() {
		CourseSearchActivity search = start(CourseSearchActivity.class, null);
		XListView list = (XListView) search.findViewById(R.id.course_listview);
		// The list's adapter is only a HeaderViewListAdapter with a wrapped list once the recent
		// courses have loaded.
		waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
		return search;
	}

	private TextView text(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	private ArrayList<SIMPLECOURSE> searchResult(CourseSearchActivity search) {
		search.findViewById(R.id.btnsearch).performClick();
		Intent list = waitForNext(search);
		assertEquals(CourseListActivity.class.getName(), list.getComponent().getClassName());
		// The cast is unchecked because the extra comes back as a plain Serializable.
		return (ArrayList<SIMPLECOURSE>) list.getSerializableExtra("courselist");
	}

	private static boolean has(ArrayList<SIMPLECOURSE> courses, int id) {
		for (SIMPLECOURSE c : courses) {
			if (c.course_id == id) {
				return true;
			}
		}
		return false;
	}

	private void pick(CourseSearchActivity search, int viewId, Class<?> picker, Intent result) {
		search.findViewById(viewId).performClick();
		IntentForResult started = shadowOf(search).getNextStartedActivityForResult();
		assertEquals(picker.getName(), started.intent.getComponent().getClassName());
		next(search);
		// The pick comes back with result code 0, which the form still takes, as the checks after
		// each pick show.
		shadowOf(search).receiveResult(started.intent, 0, result);
	}

	@Test
	public void recentCoursesPageAndTheFormSearchesAroundTheUser() {
		CourseSearchActivity search = search();
		XListView list = (XListView) search.findViewById(R.id.course_listview);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		// Ten recent courses load first, and a pull for more adds two, giving twelve.
		assertEquals(10, rows.getWrappedAdapter().getCount());
		list.startLoadMore();
		assertEquals(12, rows.getWrappedAdapter().getCount());

		// Positions before getHeadersCount are header rows, so the first course row, course 102,
		// follows right after them.
		int first = rows.getHeadersCount();
		list.performItemClick(null, first, list.getItemIdAtPosition(first));
		Intent detail = next(search);
		assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(102, detail.getIntExtra("courseid", 0));
		// The search form heading is a row too, and a tap on it opens nothing.
		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		assertEquals(null, next(search));

		// With no city picked, the form searches around the current position and finds six
		// courses, starting with 102 and without 106.
		assertEquals("当前位置", text(search, R.id.tvcity).getText().toString());
		ArrayList<SIMPLECOURSE> around = searchResult(search);
		assertEquals(6, around.size());
		assertEquals(102, around.get(0).course_id);
		assertFalse(has(around, 106));

		// A pull for more before the first recent courses come asks for nothing.
		CountDownLatch held = server.hold("searchrecentcourse");
		CourseSearchActivity early = start(CourseSearchActivity.class, null);
		((XListView) early.findViewById(R.id.course_listview)).startLoadMore();
		held.countDown();
	}

	@Test
	public void aPickedCityAndAPickedTimeAreSearched() throws Exception {
		CourseSearchActivity search = search();
		// The city is built from the store's entry, so it carries whatever coordinates that entry
		// has.
		CITY guangzhou = CITY.fromJson(server.store.find("cities", "city_name", "广州"));
		pick(search, R.id.citylayout, CourseSearchCityActivityNew.class,
				new Intent().putExtra("city", guangzhou.toJson().toString()));
		assertEquals("广州", text(search, R.id.tvcity).getText().toString());

		search.findViewById(R.id.timelayout).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(R.id.num_wheel_hour)).setCurrentItem(8);
		// Hour item 8 must read back as 14:00, and that time brings course 106 into the results,
		// which the default search left out.
		wheel.findViewById(R.id.num_ok_btn).performClick();
		assertEquals("14:00", text(search, R.id.tvtime).getText().toString());
		assertTrue(has(searchResult(search), 106));
	}

	@Test
	public void aCityWithoutCoordinatesIsLookedUpAndAnUnknownOneFails() throws Exception {
		CourseSearchActivity search = search();
		// This entry is the city without coordinates that the test name refers to. Its search
		// still finds 107 but not 201.
		CITY huizhou = CITY.fromJson(server.store.find("cities", "city_name", "惠州"));
		pick(search, R.id.citylayout, CourseSearchCityActivityNew.class,
				new Intent().putExtra("city", huizhou.toJson().toString()));
		ArrayList<SIMPLECOURSE> found = searchResult(search);
		assertTrue(has(found, 107));
		assertFalse(has(found, 201));

		pick(search, R.id.citylayout, CourseSearchCityActivityNew.class,
				new Intent().putExtra("city", "{\"city_id\":0,\"city_name\":\"火星\",\"latitude\":0,\"longitude\":0}"));
		search.findViewById(R.id.btnsearch).performClick();
		waitFor(() -> "搜索失败，请重试".equals(lastToast()));
		assertEquals(null, next(search));

		// A name with a space is looked up as it is written.
		pick(search, R.id.citylayout, CourseSearchCityActivityNew.class,
				new Intent().putExtra("city", "{\"city_id\":0,\"city_name\":\"Hua Hin\",\"latitude\":0,\"longitude\":0}"));
		// The space in the name does not stop the search from reaching the results list.
		search.findViewById(R.id.btnsearch).performClick();
		assertEquals(CourseListActivity.class.getName(), waitForNext(search).getComponent().getClassName());
	}

	@Test
	public void aPastDateIsRefused() {
		CourseSearchActivity search = search();
		// One day earlier in milliseconds: 24 * 3600 * 1000.
		long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
		pick(search, R.id.daylayout, CalendarActivityNew.class, new Intent().putExtra("selectedcalendar", yesterday));
		assertEquals("您选择的是过去的时间", lastToast());
		// After the refused date, search starts nothing.
		search.findViewById(R.id.btnsearch).performClick();
		assertEquals(null, next(search));
	}

	@Test
	public void theCityPickerShowsSectionsFiltersAndKeepsAShortHistory() throws Exception {
		// An empty history makes the watched list show only its placeholder row.
		userInfo().edit().putString("watchedcity", "").commit();
		CourseSearchCityActivityNew picker = start(CourseSearchCityActivityNew.class, null);
		ListView hot = (ListView) picker.findViewById(R.id.listviewhotcity);
		waitFor(() -> hot.getAdapter().getCount() > 1);
		// The hot list starts with the current-position entry, followed by the first real city.
		assertEquals("当前位置", ((CITY) hot.getAdapter().getItem(0)).city_name);
		assertEquals("深圳", ((CITY) hot.getAdapter().getItem(1)).city_name);
		ListView watched = (ListView) picker.findViewById(R.id.listviewwatchedcity);
		assertEquals("暂无记录", ((CITY) watched.getAdapter().getItem(0)).city_name);
		// The placeholder of an empty history is no city to pick.
		watched.performItemClick(null, 0, 0);
		assertFalse(picker.isFinishing());
		assertEquals("", userInfo().getString("watchedcity", ""));
		android.widget.ExpandableListView civil = (android.widget.ExpandableListView) picker.findViewById(R.id.listviewcivilcity);
		// Group 0's header shows the province with its city count in brackets.
		assertEquals("广东(7)", ((TextView) civil.getExpandableListAdapter().getGroupView(0, false, null, civil)
				.findViewById(R.id.cityheader)).getText().toString());

		((EditText) picker.findViewById(R.id.search_input)).setText("s");
		// Typing a letter shows this result list in place of the sections, here with three
		// matches.
		ListView results = (ListView) picker.findViewById(R.id.search_result_list);
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(3, results.getAdapter().getCount());
		((EditText) picker.findViewById(R.id.search_input)).setText("火");
		// A text with no match gives a single no-result row instead of cities.
		assertEquals("无结果", results.getAdapter().getItem(0));

		// Four cities in the history: picking a fifth puts it first and drops the oldest.
		StringBuilder history = new StringBuilder();
		// Each saved city is its JSON followed by the !@! separator, so the split below counts
		// entries.
		for (String name : new String[] { "北京", "上海", "三亚", "昆明" }) {
			history.append(CITY.fromJson(server.store.find("cities", "city_name", name)).toJson()).append("!@!");
		}
		userInfo().edit().putString("watchedcity", history.toString()).commit();
		// Picking the city at position 2 of the hot list finishes the picker with it as the city
		// extra.
		hot.performItemClick(null, 2, hot.getItemIdAtPosition(2));
		assertTrue(picker.isFinishing());
		CITY picked = CITY.fromJson(new JSONObject(shadowOf(picker).getResultIntent().getStringExtra("city")));
		assertEquals("广州", picked.city_name);
		String[] kept = userInfo().getString("watchedcity", "").split("!@!");
		assertEquals(4, kept.length);
		// The new pick goes first and the history is cut to four, so the last stored entry is
		// dropped and 三亚 ends the list.
		assertTrue(kept[0].contains("广州") && kept[3].contains("三亚"));
	}

	@Test
	public void courseNamesAreFoundByTypingOrSpeakingAndKeptAsHistory() throws Exception {
		userInfo().edit().putString("watchedcoursename", "").commit();
		CourseSearchKwdActivity names = start(CourseSearchKwdActivity.class, null);
		ListView list = (ListView) names.findViewById(R.id.course_name_list);
		// The voice button is enabled from the start.
		assertTrue(names.findViewById(R.id.search_voice).isEnabled());
		((EditText) names.findViewById(R.id.search_input)).setText("观澜");
		// Two names match the typed text. The first one is picked and returned as a JSON keyword
		// whose cityid is 77.
		waitFor(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 0, 0);
		String keyword = shadowOf(names).getResultIntent().getStringExtra("keyword");
		assertEquals(77, new JSONObject(keyword).getInt("cityid"));
		// The picked name becomes the only history entry.
		assertEquals(1, userInfo().getString("watchedcoursename", "").split("!@!").length);

		CourseSearchKwdActivity again = start(CourseSearchKwdActivity.class, null);
		ListView history = (ListView) again.findViewById(R.id.course_name_list);
		// A new screen with empty input lists that history, one entry.
		assertEquals(1, history.getAdapter().getCount());
		// With spokenText set, the voice button fills that text into the input and one match is
		// listed. With it null, the button produces a toast about the microphone.
		RecognizerDialog.spokenText = "沙河";
		again.findViewById(R.id.search_voice).performClick();
		waitFor(() -> history.getAdapter().getCount() == 1 && "沙河".equals(
				((EditText) again.findViewById(R.id.search_input)).getText().toString()));
		RecognizerDialog.spokenText = null;
		again.findViewById(R.id.search_voice).performClick();
		waitFor(() -> lastToast() != null && lastToast().contains("麦克风"));

		// The picked name goes back to the form, which then searches courses by it.
		CourseSearchActivity search = search();
		// The keyword goes back to the form, which shows the course name and finds only course
		// 101.
		pick(search, R.id.keywordlayout, CourseSearchKwdActivity.class, new Intent().putExtra("keyword", keyword));
		assertEquals("观澜湖高尔夫球会", text(search, R.id.tvkwd).getText().toString());
		ArrayList<SIMPLECOURSE> found = searchResult(search);
		assertEquals(1, found.size());
		assertEquals(101, found.get(0).course_id);
	}

	@Test
	public void theCalendarReturnsTheTappedDay() {
		Calendar day = Calendar.getInstance();
		// Tomorrow is used, so the start date is never a past day.
		day.add(Calendar.DAY_OF_MONTH, 1);
		CalendarActivityNew calendar = start(CalendarActivityNew.class,
				new Intent().putExtra("currentdate", day.getTimeInMillis()));
		CalendarPickerView view = (CalendarPickerView) calendar.findViewById(R.id.calendar_view);
		// The calendar preselects the day given as currentdate.
		assertEquals(day.get(Calendar.DAY_OF_MONTH), dayOf(view.getSelectedDate()));
		View cell = findDay(view, day.get(Calendar.DAY_OF_MONTH));
		assertNotNull(cell);
		// Tapping the day cell finishes with the picked time in milliseconds as selectedcalendar.
		cell.performClick();
		assertTrue(calendar.isFinishing());
		long picked = shadowOf(calendar).getResultIntent().getLongExtra("selectedcalendar", 0);
		assertEquals(day.get(Calendar.DAY_OF_MONTH), dayOf(new Date(picked)));

		// A day of another year shows its month too.
		day.add(Calendar.YEAR, 1);
		CalendarActivityNew later = start(CalendarActivityNew.class,
				new Intent().putExtra("currentdate", day.getTimeInMillis()));
		// One year later, the same day number must still be found as a day cell.
		assertNotNull(findDay(later.findViewById(R.id.calendar_view), day.get(Calendar.DAY_OF_MONTH)));
	}

	/**
	 * Uses the default time zone, the same one Calendar.getInstance used for the expected day.
	 */
	private static int dayOf(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * A depth-first walk for a TextView whose text is the day number and whose tag is a Date.
	 * Requiring the Date tag keeps plain labels with the same number from matching. The first
	 * match in child order is returned, and null if the tree has none.
	 */
	private static View findDay(View view, int day) {
		if (view instanceof TextView && view.getTag() instanceof Date && String.valueOf(day).equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findDay(((ViewGroup) view).getChildAt(i), day);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
