/*
 * Drives the course results screen, its map and the filter form through Robolectric against the
 * test server that AppTest supplies. around() fetches nearby courses through CourseListModel and
 * blocks with waitFor until the response listener fires. results() then packs those courses into
 * the intent that CourseListActivity reads. Each test clicks views and checks the next started
 * intent, the last toast or the result intent, so every expected id rests on the fixed data in
 * server.store.
 */
package com.quabetix.aigolf.activity.course.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.AdvanceSearchActivity;
import com.quabetix.aigolf.model.CourseListModel;
import com.quabetix.aigolf.protocol.FILTER;
import com.quabetix.aigolf.protocol.course.SIMPLECOURSE;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;

/** B5, B6: the results list with its sort tabs and filter, and the results on a map. */
public class CourseListTest extends AppTest {

	/** The courses around the user, as the search form gets them. */
	private ArrayList<SIMPLECOURSE> around() {
		CourseListModel model = new CourseListModel(context());
		// A one-element array lets the lambda set the flag, since a plain local cannot be assigned
		// from inside it.
		final boolean[] done = new boolean[1];
		model.addResponseListener((url, jo, status) -> done[0] = true);
		// The date argument is in seconds, one day from now (currentTimeMillis / 1000 + 86400);
		// results() passes the same day as a millisecond extra.
		model.fetchCourseAround(114.113412, 22.551565, 100, System.currentTimeMillis() / 1000 + 86400, "", 0, false);
		// Blocks until the listener has run once, so simplecouseList has been filled by the reply
		// before it is returned.
		waitFor(() -> done[0]);
		return model.simplecouseList;
	}

	/**
	 * Builds the launch intent for CourseListActivity: the course list, a date one day ahead in
	 * milliseconds (86400000) and timeindex 6, which the detail intent is later checked to carry
	 * through unchanged.
	 */
	private Intent results(ArrayList<SIMPLECOURSE> courses) {
		return new Intent().putExtra("courselist", courses).putExtra("date", System.currentTimeMillis() + 86400000L)
				.putExtra("timeindex", 6);
	}

	private static int firstShown(ListView list) {
		// Adapter item 1 is taken as the first course shown, the same position the row click in
		// the sort test uses.
		return ((SIMPLECOURSE) list.getAdapter().getItem(1)).course_id;
	}

	@Test
	public void tabsSortTheResultsAndARowOpensItsCourse() {
		CourseListActivity results = start(CourseListActivity.class, results(around()));
		ListView list = (ListView) results.findViewById(R.id.course_listview);
		// The same list is re-sorted by each tab, and a second click on a tab gives a different
		// first course: tabTwo gives 107 and then 102, and tabOne clicked twice ends on 107.
		assertEquals(101, firstShown(list));
		results.findViewById(R.id.tabTwo).performClick();
		assertEquals(107, firstShown(list));
		results.findViewById(R.id.tabTwo).performClick();
		assertEquals(102, firstShown(list));
		results.findViewById(R.id.tabThree).performClick();
		assertEquals(102, firstShown(list));
		results.findViewById(R.id.tabOne).performClick();
		results.findViewById(R.id.tabOne).performClick();
		assertEquals(107, firstShown(list));

		// Position 1 is the first course, 107 after the last sort, and its detail intent must keep
		// the timeindex 6 from results().
		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		Intent detail = next(results);
		assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(107, detail.getIntExtra("courseid", 0));
		assertEquals(6, detail.getIntExtra("timeindex", 0));
	}

	@Test
	public void noResultsShowTheEmptyPageAndNoMap() {
		CourseListActivity results = start(CourseListActivity.class, results(new ArrayList<SIMPLECOURSE>()));
		assertEquals(View.VISIBLE, results.findViewById(R.id.null_pager).getVisibility());
		// With no courses the map button only toasts, and a null next() shows that no screen was
		// started.
		results.findViewById(R.id.mapmode).performClick();
		assertEquals("没有搜索结果哦，亲", lastToast());
		assertEquals(null, next(results));
		// The volume key is left to the system.
		assertFalse(results.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void theMapShowsAMarkerPerCourseThatOpensIt() {
		ArrayList<SIMPLECOURSE> courses = around();
		CourseListActivity results = start(CourseListActivity.class, results(courses));
		results.findViewById(R.id.mapmode).performClick();
		Intent mapIntent = next(results);
		assertEquals(CourseMapActivity.class.getName(), mapIntent.getComponent().getClassName());

		CourseMapActivity map = start(CourseMapActivity.class, mapIntent);
		// Advances the main looper's clock by 600 ms so that work posted with a delay up to that
		// runs before the toast and marker checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("地图加载完成", lastToast());
		MapView view = (MapView) map.findViewById(R.id.bmapView);
		// One child view per course is expected in the MapView, which is why a marker can be
		// picked by its child index.
		assertEquals(courses.size(), view.getChildCount());
		View marker = view.getChildAt(3);
		marker.performClick();
		Intent detail = next(map);
		// A marker's z-index must be its course's index in the list, and the marker at child 3
		// must open the fourth course.
		assertEquals(courses.get(((Marker) marker.getTag()).getZIndex()).course_id, detail.getIntExtra("courseid", 0));
		assertEquals(courses.get(3).course_id, detail.getIntExtra("courseid", 0));

		// Without courses the map closes at once (as Android would, it is not resumed then).
		assertTrue(org.robolectric.Robolectric.buildActivity(CourseMapActivity.class,
				new Intent(context(), CourseMapActivity.class)).create().get().isFinishing());
	}

	@Test
	public void theFilterReturnsTheChosenBrandAndPrices() throws Exception {
		AdvanceSearchActivity filter = start(AdvanceSearchActivity.class,
				new Intent().putExtra("filter", "{\"category_id\":\"3\"}"));
		ListView brands = (ListView) filter.findViewById(R.id.advance_brand_list);
		// Brands load asynchronously, so the test waits until the list holds more than one row.
		waitFor(() -> brands.getAdapter().getCount() > 1);
		// Clicking position 2 must give the brand_id at index 1 of the brands table, one lower, as
		// the check below expects.
		brands.performItemClick(null, 2, 2);
		((EditText) filter.findViewById(R.id.advance_price_min)).setText("300");
		// The top-right button returns the filter as a JSON string extra; FILTER.fromJson parses
		// it back, keeping category 3 and adding the brand and a minimum price of 300.
		filter.findViewById(R.id.top_right_button).performClick();
		FILTER chosen = FILTER.fromJson(new JSONObject(shadowOf(filter).getResultIntent().getStringExtra("filter")));
		assertEquals("3", chosen.category_id);
		assertEquals(server.store.table("brands").getJSONObject(1).optString("brand_id"), chosen.brand_id);
		assertEquals(300, chosen.price_range.price_min);
	}
}
