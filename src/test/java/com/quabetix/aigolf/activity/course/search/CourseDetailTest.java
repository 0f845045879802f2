/*
 * Covers the course detail and the screens opened from it: prices at the chosen time, booking, the
 * time and day pickers, photos, sharing, more info with phone and route, the weather, and the
 * orders behind a login. detail starts the activity for a course tomorrow at time index 6 and
 * waits for the price list to fill. started takes the next intent and checks its target.
 * Robolectric launches no started activity, so screens reached from the detail are started by hand
 * with the intent the detail produced.
 */
package com.quabetix.aigolf.activity.course.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.quabetix.BeeFramework.view.wheel.views.WheelView;
import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.AllOrdersActivity;
import com.quabetix.aigolf.activity.FullScreenViewPagerActivity;
import com.quabetix.aigolf.activity.LoginActivity;
import com.quabetix.aigolf.activity.RoutePlanActivity;
import com.quabetix.aigolf.activity.course.events.BrowsePhotoActivity;
import com.quabetix.aigolf.protocol.PHOTO;
import com.quabetix.aigolf.protocol.course.COURSENORMALPRICE;
import com.sharesdk.onekeyshare.OnekeyShare;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** B7, B12, B13, B18, B19: the course detail with its prices, more info, weather, route and photos. */
public class CourseDetailTest extends AppTest {
	/**
	 * One day in milliseconds after class load, fixed once so the booking intent's date can be
	 * compared exactly.
	 */
	private static final long TOMORROW = System.currentTimeMillis() + 86400000L;

	private CourseDetailActivity detail(int courseId) {
		// Time index 6 shows as 12:00 in the time label below.
		CourseDetailActivity detail = start(CourseDetailActivity.class, new Intent().putExtra("courseid", courseId)
				.putExtra("date", TOMORROW).putExtra("timeindex", 6));
		ListView prices = (ListView) detail.findViewById(R.id.price_list);
		// The prices come from the server, so the method returns only once at least one row
		// exists.
		waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() > 0);
		return detail;
	}

	/**
	 * Static, and takes a view rather than an activity, so it serves rows and decor views alike.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private Intent started(Activity activity, Class<?> expected) {
		// If nothing was started, the intent is null and the check fails on it.
		Intent intent = next(activity);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void theDetailShowsThePricesAtTheTimeAndBooksOne() throws Exception {
		CourseDetailActivity detail = detail(101);
		// The volume key is left to the system.
		assertFalse(detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals("观澜湖高尔夫球会", text(detail.getWindow().getDecorView(), R.id.top_view_text));
		assertEquals("12:00", text(detail.getWindow().getDecorView(), R.id.tvtime));
		ListView prices = (ListView) detail.findViewById(R.id.price_list);
		assertEquals(2, prices.getAdapter().getCount());
		View row = prices.getAdapter().getView(0, null, prices);
		assertEquals("￥880", text(row, R.id.price));
		assertEquals("全额预付", text(row, R.id.payway));
		assertEquals("12:00", text(row, R.id.starttime));
		assertEquals("剩余8人", text(row, R.id.leftnum));
		assertEquals("18洞果岭/僮/车/柜", text(row, R.id.servicedetail));
		assertEquals("前台现付", text(prices.getAdapter().getView(1, null, prices), R.id.payway));
		assertEquals(server.store.find("courses", "course_id", 101).getString("cancel_policy"),
				text(detail.getWindow().getDecorView(), R.id.cancel_policy));

		row.findViewById(R.id.book).performClick();
		Intent book = started(detail, CourseBookStageActivity.class);
		// The price travels as a JSON string and is parsed back to compare its fields.
		COURSENORMALPRICE price = COURSENORMALPRICE.fromJson(new JSONObject(book.getStringExtra("price")));
		assertEquals(10101, price.id);
		// The booking gets the price with its services, the green fee too.
		assertTrue(price.isGreen);
		// The booked price matches the first row's ￥880.
		assertEquals(880, (int) price.teetimeprice.price);
		assertEquals("观澜湖高尔夫球会", book.getStringExtra("coursename"));
		assertEquals(TOMORROW, book.getLongExtra("date", 0));

		// Another time asks for the prices again; a past day is refused.
		detail.findViewById(R.id.timelayout).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(R.id.num_wheel_hour)).setCurrentItem(9);
		wheel.findViewById(R.id.num_ok_btn).performClick();
		// Reads the list's adapter again because new prices were loaded, and builds the row with
		// prices as its parent.
		waitFor(() -> "15:00".equals(text(((ListView) detail.findViewById(R.id.price_list)).getAdapter()
				.getView(0, null, prices), R.id.starttime)));
		detail.findViewById(R.id.daylayout).performClick();
		IntentForResult calendar = shadowOf(detail).getNextStartedActivityForResult();
		// Result code 0 is RESULT_CANCELED, yet the day is still read from selectedcalendar;
		// yesterday is refused with a toast.
		shadowOf(detail).receiveResult(calendar.intent, 0,
				new Intent().putExtra("selectedcalendar", System.currentTimeMillis() - 86400000L));
		assertEquals("您选择的是过去的时间", lastToast());
	}

	@Test
	public void photosMoreInfoRouteAndWeatherOpenFromTheDetail() throws Exception {
		CourseDetailActivity detail = detail(101);
		// Discards the first started intent, so the started calls below see only those that taps
		// start.
		next(detail);
		ListView banner = (ListView) detail.findViewById(R.id.course_detail_list);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) banner
				.findViewById(R.id.banner_viewpager);
		// The first banner page opens the photo browser with the course's two photos.
		pager.getChildAt(0).performClick();
		Intent photos = started(detail, BrowsePhotoActivity.class);
		assertEquals(2, ((ArrayList<?>) photos.getSerializableExtra("image_urls")).size());
		detail.findViewById(R.id.share).performClick();
		assertEquals(((ArrayList<PHOTO>) photos.getSerializableExtra("image_urls")).get(0).small,
				OnekeyShare.lastShared.params.get("imageUrl"));
		BrowsePhotoActivity browser = start(BrowsePhotoActivity.class, photos.putExtra("image_index", 1));
		// Index 1 shows one-based as 2/2.
		assertEquals("2/2", text(browser.getWindow().getDecorView(), R.id.browse_photo_index));
		browser.findViewById(R.id.browse_photo_back).performClick();
		assertTrue(browser.isFinishing());

		detail.findViewById(R.id.tvDetail).performClick();
		CourseMoreInfoActivity info = start(CourseMoreInfoActivity.class, started(detail, CourseMoreInfoActivity.class));
		assertEquals("0755-28020888", text(info.getWindow().getDecorView(), R.id.tvtel));
		((android.view.ViewGroup) info.findViewById(R.id.layoutimgdetail)).getChildAt(1).performClick();
		FullScreenViewPagerActivity full = start(FullScreenViewPagerActivity.class,
				started(info, FullScreenViewPagerActivity.class));
		assertEquals("球场图片", text(full.getWindow().getDecorView(), R.id.browse_photo_title));
		assertEquals("2/2", text(full.getWindow().getDecorView(), R.id.browse_photo_index));
		info.findViewById(R.id.layouttel).performClick();
		assertEquals("tel://0755-28020888", next(info).getData().toString());
		info.findViewById(R.id.navigation).performClick();
		RoutePlanActivity route = start(RoutePlanActivity.class, started(info, RoutePlanActivity.class));
		// The distance is shown in km with two decimals.
		assertTrue(text(route.getWindow().getDecorView(), R.id.route_distance).matches("距您\\d+\\.\\d\\dkm"));
		assertEquals(2, ((MapView) route.findViewById(R.id.route_map)).getChildCount());

		detail.findViewById(R.id.imgArrow).performClick();
		Intent weatherIntent = started(detail, CourseWeatherActivity.class);
		assertEquals("深圳", weatherIntent.getStringExtra("cityname"));
		CourseWeatherActivity weather = start(CourseWeatherActivity.class, weatherIntent);
		ListView days = (ListView) weather.findViewById(R.id.weather_listview);
		waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() > 2);
		// Skips the header views so that the first day row is read.
		View today = days.getAdapter().getView(days.getHeaderViewsCount(), null, days);
		assertEquals("晴,微风", text(today, R.id.txtWeather));
		assertEquals(0xFF006838, ((TextView) today.findViewById(R.id.txtTemp)).getCurrentTextColor());
		start(CourseWeatherActivity.class, new Intent().putExtra("cityname", "火星"));
		waitFor(() -> "暂无该城市的天气".equals(lastToast()));
	}

	@Test
	public void myOrdersAskForASignInFirst() {
		CourseDetailActivity other = detail(101);
		next(other);
		CourseDetailActivity detail = detail(103);
		next(detail);
		detail.findViewById(R.id.my_order).performClick();
		IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// The login is started with request code 1000, and the result must come back under it.
		assertEquals(1000, login.requestCode);
		// Consumes the login intent, which also sits in next's queue.
		next(detail);
		signIn("golfer", "birdie18");
		// Signing in before the result lets the detail go on to the orders awaiting payment.
		shadowOf(detail).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("login", true));
		assertEquals("await_pay", started(detail, AllOrdersActivity.class).getStringExtra("flag"));
		detail.findViewById(R.id.my_order).performClick();
		// Once signed in, my_order opens the orders directly.
		started(detail, AllOrdersActivity.class);
		// A detail opened before that sign-in knows of it too.
		other.findViewById(R.id.my_order).performClick();
		started(other, AllOrdersActivity.class);
	}

	@Test
	public void aCourseWithoutPicturesOrCoordinatesIsSharedAndShown() throws Exception {
		JSONObject course = server.store.find("courses", "course_id", 103);
		// put returns the object and so chains, but remove returns the removed value, so longitude
		// needs its own statement.
		course.put("pics", new JSONArray()).remove("latitude");
		course.remove("longitude");
		CourseDetailActivity detail = detail(103);
		next(detail);
		detail.findViewById(R.id.share).performClick();
		// Without pictures, the share text is the fixed sentence followed by the course name.
		assertEquals("我正在使用爱高高尔夫预定球场呦\n沙河高尔夫球会", OnekeyShare.lastShared.params.get("text"));
		detail.findViewById(R.id.tvDetail).performClick();
		CourseMoreInfoActivity info = start(CourseMoreInfoActivity.class, started(detail, CourseMoreInfoActivity.class));
		// More info still shows the phone number when the coordinates are missing.
		assertEquals(course.getString("tel"), text(info.getWindow().getDecorView(), R.id.tvtel));
	}

	@Test
	public void anUnknownCourseShowsTheServersError() {
		// An unknown course id; the server's error message comes back as a toast.
		start(CourseDetailActivity.class, new Intent().putExtra("courseid", 9999));
		waitFor(() -> "球场不存在".equals(lastToast()));
	}
}
