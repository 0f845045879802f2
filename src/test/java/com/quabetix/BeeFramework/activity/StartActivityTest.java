/*
 * Launches the start screen under Robolectric against the test server and checks where it leads.
 * It covers welcome pages on a first run, the ad and then the main screen on later runs, each
 * answer to the update dialog, and automatic sign-in. Each test seeds shared preferences or the
 * server's tables before launching, then waits for the next activity that gets started.
 */
package com.quabetix.BeeFramework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.activity.AdImageSplashActivity;
import com.quabetix.aigolf.activity.EcmobileMainActivity;
import com.quabetix.aigolf.activity.WelcomePageActivity;
import com.quabetix.aigolf.server.BackendServer;

import cn.sharesdk.framework.ShareSDK;

import java.time.Duration;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartActivityTest extends AppTest {
	/** Starts the app as the launcher does and lets the splash fade in. */
	private StartActivity launch() {
		StartActivity start = start(StartActivity.class, null);
		// The 1500 ms are looper time, advanced at once, so the splash's delayed steps run without
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		return start;
	}

	/**
	 * waitForNext consumes the started intent, so each launch can be asked for its next screen
	 * only once.
	 */
	private String nextScreen(StartActivity start) {
		return waitForNext(start).getComponent().getClassName();
	}

	@Test
	public void firstRunShowsWelcomePages() {
		// Fresh preferences hold no isfirst key, and the test expects the app to treat that as a
		// first run.
		assertEquals(WelcomePageActivity.class.getName(), nextScreen(launch()));
	}

	@Test
	public void laterRunShowsTheAdThenTheMainScreen() {
		userInfo().edit().putBoolean("isfirst", false).commit();
		Intent ad = waitForNext(launch());
		assertEquals(AdImageSplashActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals(server.base + "/files/ad.png", ad.getStringExtra("imageurl"));

		AdImageSplashActivity splash = start(AdImageSplashActivity.class, ad);
		Intent[] main = new Intent[1];
		// Each round advances 500 ms of looper time and checks again, until the ad screen has
		// started the main screen.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return (main[0] = next(splash)) != null;
		});
		assertEquals(EcmobileMainActivity.class.getName(), main[0].getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void laterRunWithoutAnAdOpensTheMainScreen() {
		userInfo().edit().putBoolean("isfirst", false).commit();
		// Removing the first row of adimages leaves the app without an ad to show.
		server.store.table("adimages").remove(0);
		assertEquals(EcmobileMainActivity.class.getName(), nextScreen(launch()));
	}

	private StartActivity launchWithUpdate(boolean force, int button) throws Exception {
		// Uses an apk address that the forced-update test expects to fail downloading.
		return launchWithUpdate(force, button, server.base + "/files/none.apk");
	}

	private StartActivity launchWithUpdate(boolean force, int button, String apk) throws Exception {
		// A version row with a url and an isforce flag; the tests expect the update dialog on
		// launch and wait for it before pressing a button.
		server.store.table("versions").put(new JSONObject().put("versionCode", 99)
				.put("url", apk).put("isforce", force));
		StartActivity start = launch();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		return start;
	}

	@Test
	public void cancellingAnOptionalUpdateGoesOn() throws Exception {
		assertEquals(WelcomePageActivity.class.getName(), nextScreen(launchWithUpdate(false, DialogInterface.BUTTON_NEGATIVE)));
	}

	@Test
	public void aForcedUpdateThatFailsToDownloadQuits() throws Exception {
		Intent quit = waitForNext(launchWithUpdate(true, DialogInterface.BUTTON_POSITIVE));
		assertEquals("下载失败", lastToast());
		// After the failure toast, a forced update sends the app to the quit screen instead of
		// going on.
		assertEquals(QuitDialogActivity.class.getName(), quit.getComponent().getClassName());
	}

	@Test
	public void anOptionalUpdateOfUnknownSizeFailsToDownloadAndGoesOn() throws Exception {
		// An update server that streams the file in chunks, without its length.
		server.context("/stream/", ex -> {
			byte[] file = BackendServer.readAll(BackendServer.class.getResourceAsStream("/server/files/ad.png"));
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(file);
			ex.close();
		});
		StartActivity start = launchWithUpdate(false, DialogInterface.BUTTON_POSITIVE, server.base + "/stream/ad.png");
		// For an optional update, a failed download still lets the first run go on to the welcome
		// pages.
		assertEquals(WelcomePageActivity.class.getName(), nextScreen(start));
		assertEquals("下载失败", lastToast());
	}

	@Test
	public void cancellingAForcedUpdateQuits() throws Exception {
		Intent quit = waitForNext(launchWithUpdate(true, DialogInterface.BUTTON_NEGATIVE));
		assertEquals(QuitDialogActivity.class.getName(), quit.getComponent().getClassName());

		QuitDialogActivity dialog = start(QuitDialogActivity.class, quit);
		// Pressing the confirm button must finish the quit screen.
		dialog.findViewById(com.quabetix.aigolf.R.id.quit_ok).performClick();
		assertTrue(dialog.isFinishing());
	}

	@After
	public void forgetAccounts() {
		// Accounts set through ShareSDK outlive a test, so they are cleared and each test starts
		// with none.
		ShareSDK.clearAccounts();
	}

	@Test
	public void autologinSignsInWithTheStoredPasswordOrPlatformElseClearsTheSession() {
		userInfo().edit().putBoolean("autologin", true).putString("un", "golfer").putString("pw", "birdie18").commit();
		launch();
		// "1" is the uid the server's data gives this user; the wait ends once sign-in has stored
		// it.
		waitFor(() -> "1".equals(userInfo().getString("uid", "")));

		// The platform of the last third-party sign-in, still signed in, signs in its user.
		userInfo().edit().putString("uid", "").remove("pw").putString("OpenLogin", "QQ").commit();
		ShareSDK.setAccount("QQ", "qq-openid-0001", "token", new HashMap<String, Object>());
		launch();
		waitFor(() -> "1".equals(userInfo().getString("uid", "")));

		userInfo().edit().putBoolean("autologin", false).commit();
		launch();
		// The default "x" tells a missing key from an empty one: the app must store an empty uid.
		// With no reply to wait for, it does so within launch's idling.
		assertEquals("", userInfo().getString("uid", "x"));
	}
}
