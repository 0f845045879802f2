/*
 * Tests the welcome pager. Starting it clears "isfirst". A click on the first page starts nothing.
 * After moving to the third item, a click on the last child fetches the ad and opens
 * AdImageSplashActivity with the image URL from the test server. Then BeeQuery.SERVER_PROPERTY
 * points requests at a handler whose reply has no status, and that reply leads to the main screen
 * instead.
 */
package com.quabetix.aigolf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.quabetix.BeeFramework.model.BeeQuery;
import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;

import org.junit.Test;

public class WelcomePageActivityTest extends AppTest {
	@Test
	public void theThirdPageLeadsToTheAd() {
		WelcomePageActivity welcome = start(WelcomePageActivity.class, null);
		assertFalse(userInfo().getBoolean("isfirst", true));
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcomne_page);
		pager.getChildAt(0).performClick();
		waitFor(() -> true);
		// No screen was started, so the first page ignores clicks.
		assertEquals(null, next(welcome));

		pager.setCurrentItem(2);
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		Intent ad = waitForNext(welcome);
		assertEquals(AdImageSplashActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals(server.base + "/files/ad.png", ad.getStringExtra("imageurl"));

		// An ad reply without a status opens the main screen.
		server.context("/nostatus/", ex -> {
			// The length 2 is the byte count of the "{}" body written next; the two must change
			// together.
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("{}".getBytes());
			ex.close();
		});
		System.setProperty(BeeQuery.SERVER_PROPERTY, server.base + "/nostatus/?url=");
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		assertEquals(EcmobileMainActivity.class.getName(), waitForNext(welcome).getComponent().getClassName());
	}
}
