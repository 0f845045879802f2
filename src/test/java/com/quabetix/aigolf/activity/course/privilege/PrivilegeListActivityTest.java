/*
 * Tests the list of discounted tee times and special days. The price and time tabs reorder the
 * rows, the weekday buttons fetch that day near the current place, btnTeetime and btnFestival
 * switch between the two kinds, and area picks a city. A day or city chosen under one kind carries
 * over to the other. Row clicks open the course detail with a course id and time index, and an
 * empty result swaps the list for a placeholder.
 */
package com.quabetix.aigolf.activity.course.privilege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.search.CourseDetailActivity;
import com.quabetix.aigolf.activity.course.search.CourseSearchCityActivityNew;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** C11 discounted tee times and special days: sort, weekday, type and city. */
public class PrivilegeListActivityTest extends AppTest {

	/** The course names and prices of the list, below its header row. */
	private String rows(ListView list) {
		// Builds "name price;" for each row from position 1, skipping the header; the string is
		// empty while no adapter is set, which is what the waits rely on.
		StringBuilder rows = new StringBuilder();
		for (int i = 1; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.append(((TextView) row.findViewById(R.id.course_name)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.course_price)).getText()).append(';');
		}
		return rows.toString();
	}

	@Test
	public void teeTimesSortByPriceAndTime() {
		PrivilegeListActivity activity = start(PrivilegeListActivity.class, null);
		ListView list = activity.findViewById(R.id.privilege_listview);
		// Around the current place, tomorrow, dearest first.
		waitFor(() -> rows(list).length() > 0);
		String rows = rows(list);
		// The row text is the failure message, so a wrong order shows in full.
		assertTrue(rows, rows.startsWith("亚龙湾高尔夫球会 ￥990;观澜湖高尔夫球会 ￥880;"));
		assertTrue(rows, rows.endsWith("沙河高尔夫球会 ￥560;"));
		// A second tap on the price tab turns the order round.
		activity.findViewById(R.id.tabOne).performClick();
		assertTrue(rows(list).startsWith("沙河高尔夫球会 ￥560;"));
		// The time tab sorts the latest start first.
		activity.findViewById(R.id.tabTwo).performClick();
		View first = list.getAdapter().getView(1, null, list);
		// After the time tab, the latest start, 13:00~15:00, leads the list.
		assertEquals("13:00~15:00", ((TextView) first.findViewById(R.id.txtTime)).getText().toString());

		// Position 1 is the first row below the header; that 13:00 slot belongs to course 103 at
		// time index 7.
		list.performItemClick(first, 1, 1);
		Intent course = next(activity);
		assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
		assertEquals(103, course.getIntExtra("courseid", 0));
		assertEquals(7, course.getIntExtra("timeindex", 0));
	}

	@Test
	public void aWeekdayFetchesThatDayNearby() {
		PrivilegeListActivity activity = start(PrivilegeListActivity.class, null);
		ListView list = activity.findViewById(R.id.privilege_listview);
		waitFor(() -> rows(list).contains("亚龙湾"));
		activity.findViewById(R.id.tvsat).performClick();
		// Within 100 km only; the Dongguan course offers its time on weekends.
		waitFor(() -> !rows(list).contains("亚龙湾"));
		assertEquals("观澜湖高尔夫球会 ￥880;东莞峰景高尔夫 ￥720;沙河高尔夫球会 ￥560;", rows(list));
		// A null view is enough here; the position picks the row.
		list.performItemClick(null, 1, 1);
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(next(activity).getLongExtra("date", 0));
		assertEquals(Calendar.SATURDAY, day.get(Calendar.DAY_OF_WEEK));
		// The date is the coming Saturday at midnight, strictly later than now.
		assertEquals(0, day.get(Calendar.HOUR_OF_DAY));
		assertTrue(day.getTimeInMillis() > System.currentTimeMillis());

		// A day picked among the special days holds for the tee times too.
		activity.findViewById(R.id.btnFestival).performClick();
		activity.findViewById(R.id.tvmon).performClick();
		activity.findViewById(R.id.btnTeetime).performClick();
		// Monday, picked among the special days, now filters the tee times too.
		waitFor(() -> rows(list).equals("观澜湖高尔夫球会 ￥880;沙河高尔夫球会 ￥560;"));
	}

	@Test
	public void specialDaysAndAPickedCity() throws Exception {
		PrivilegeListActivity activity = start(PrivilegeListActivity.class, null);
		ListView list = activity.findViewById(R.id.privilege_listview);
		waitFor(() -> rows(list).length() > 0);
		activity.findViewById(R.id.btnFestival).performClick();
		waitFor(() -> rows(list).contains("￥980"));
		assertEquals("观澜湖高尔夫球会 ￥980;沙河高尔夫球会 ￥690;", rows(list));
		// Position 2 is the second row, Shahe at ￥690, which opens course 103 at time index 6.
		list.performItemClick(null, 2, 2);
		Intent course = next(activity);
		assertEquals(103, course.getIntExtra("courseid", 0));
		assertEquals(6, course.getIntExtra("timeindex", 0));

		activity.findViewById(R.id.btnTeetime).performClick();
		activity.findViewById(R.id.area).performClick();
		ShadowActivity.IntentForResult city = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CourseSearchCityActivityNew.class.getName(), city.intent.getComponent().getClassName());
		JSONObject sanya = new JSONObject().put("city_id", 121).put("city_name", "三亚").put("latitude", 18.25)
				.put("longitude", 109.51).put("international", false);
		// The city is applied even under RESULT_CANCELED, so the picker's data counts and its
		// result code does not.
		shadowOf(activity).receiveResult(city.intent, Activity.RESULT_CANCELED,
				new Intent().putExtra("city", sanya.toString()));
		assertEquals("地区|三亚", ((TextView) activity.findViewById(R.id.area)).getText().toString());
		waitFor(() -> rows(list).equals("亚龙湾高尔夫球会 ￥990;"));
		// The special days are those of the city picked meanwhile.
		activity.findViewById(R.id.btnFestival).performClick();
		waitFor(() -> rows(list).equals("亚龙湾高尔夫球会 ￥1100;"));
		// And of the day picked meanwhile among the tee times: six days on, Sanya's is past.
		activity.findViewById(R.id.btnTeetime).performClick();
		int[] days = { R.id.tvsun, R.id.tvmon, R.id.tvtue, R.id.tvwed, R.id.tvthus, R.id.tvfri, R.id.tvsat };
		// days starts at Sunday, while DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so
		// (day + 5) % 7 picks the weekday six days ahead; on a Wednesday, 4 gives 9 % 7 = 2,
		// tvtue.
		activity.findViewById(days[(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7]).performClick();
		activity.findViewById(R.id.btnFestival).performClick();
		waitFor(() -> activity.findViewById(R.id.null_privilege).getVisibility() == View.VISIBLE);
	}

	@Test
	public void anEmptyResultShowsThePlaceholder() throws Exception {
		PrivilegeListActivity activity = start(PrivilegeListActivity.class, null);
		ListView list = activity.findViewById(R.id.privilege_listview);
		waitFor(() -> rows(list).length() > 0);
		activity.findViewById(R.id.area).performClick();
		// A city with no courses around its coordinates.
		JSONObject nowhere = new JSONObject().put("city_id", 999).put("city_name", "无球场").put("latitude", 30.0)
				.put("longitude", 120.0);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, new Intent().putExtra("city", nowhere.toString()));
		waitFor(() -> activity.findViewById(R.id.null_privilege).getVisibility() == View.VISIBLE);
		// While the placeholder shows, the list is hidden.
		assertEquals(View.GONE, list.getVisibility());
	}
}
