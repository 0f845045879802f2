/*
 * Checks the main screen's bottom tabs and home tiles. shownTab reads whichever fragment currently
 * sits in R.id.fragment_container. The first test shows that the profile tab asks for
 * LoginActivity for a result, stays on the previous tab when that login is cancelled, and opens
 * the profile tab after a real sign-in and an OK result. The second test clicks each home tile and
 * pairs it by index with the screen it must start.
 */
package com.quabetix.aigolf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.custom.CustomListActivity;
import com.quabetix.aigolf.activity.course.events.EventsListActivity;
import com.quabetix.aigolf.activity.course.search.CourseSearchActivity;
import com.quabetix.aigolf.activity.goods.MarketActivity;
import com.quabetix.aigolf.activity.share.ShareListActivity;
import com.quabetix.aigolf.fragment.CourseFragment;
import com.quabetix.aigolf.fragment.Profile2Fragment;
import com.quabetix.aigolf.fragment.ShopCatFragment;
import com.quabetix.aigolf.fragment.TeachFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class EcmobileMainActivityTest extends AppTest {
	private Object shownTab(EcmobileMainActivity main) {
		// The condition always holds, so this call only lets whatever waitFor does before its
		// first check run ahead of the fragment lookup.
		waitFor(() -> true);
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	@Test
	public void tabsSwitchAndAskForLoginFirst() {
		EcmobileMainActivity main = start(EcmobileMainActivity.class, null);
		assertTrue(shownTab(main) instanceof CourseFragment);
		main.findViewById(R.id.toolbar_tabtwo).performClick();
		assertTrue(shownTab(main) instanceof TeachFragment);

		// Without a session the profile tab asks for the login, and a cancelled login goes back.
		main.findViewById(R.id.toolbar_tabfour).performClick();
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		shadowOf(main).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		assertTrue(shownTab(main) instanceof TeachFragment);

		// A login opens the tab that asked for it.
		main.findViewById(R.id.toolbar_tabfour).performClick();
		login = shadowOf(main).getNextStartedActivityForResult();
		// The session is created before the OK result is delivered, so the main screen finds a
		// signed-in user when it handles the result. The "login" extra matches what LoginActivity
		// returns after a sign-in.
		signIn("golfer", "birdie18");
		shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("login", true));
		assertTrue(shownTab(main) instanceof Profile2Fragment);

		// With a session the cart tab opens at once.
		main.findViewById(R.id.toolbar_tabthree).performClick();
		assertTrue(shownTab(main) instanceof ShopCatFragment);
		// Tab one needs no session, so it switches back at once.
		main.findViewById(R.id.toolbar_tabone).performClick();
		assertTrue(shownTab(main) instanceof CourseFragment);
	}

	@Test
	public void homeTilesOpenTheirScreens() {
		EcmobileMainActivity main = start(EcmobileMainActivity.class, null);
		// The tiles belong to the home tab's layout, so they are looked up only after they exist.
		waitFor(() -> main.findViewById(R.id.aidingchang) != null);
		// tiles and screens are parallel arrays: tile i must start screens[i]. A new tile needs an
		// entry at the same index in both arrays.
		int[] tiles = { R.id.aidingchang, R.id.aishangchang, R.id.ailvyou, R.id.aifengxiang, R.id.aibisai, R.id.aigaosong, R.id.gengduo };
		Class<?>[] screens = { CourseSearchActivity.class, MarketActivity.class, CustomListActivity.class,
				ShareListActivity.class, EventsListActivity.class, PresentActivity.class, CourseRecommendActivity.class };
		// The tiles are bound 30 ms after the home tab is laid out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			// Each click is paired with the next started screen, in the same order as the arrays.
			assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
		}
	}
}
