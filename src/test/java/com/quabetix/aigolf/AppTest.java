/*
 * Gives each test a new backend server and points the app's remote addresses at it through system
 * properties, which are removed afterwards. The helpers start activities, wait on the main looper
 * for replies from other threads, and read toasts and preferences.
 */
package com.quabetix.aigolf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quabetix.BeeFramework.model.BeeQuery;
import com.quabetix.aigolf.Utils.geo.GeoWithBaiduUtil;
import com.quabetix.aigolf.server.BackendServer;
import com.quabetix.aigolf.server.UserEndpoints;
import com.sharesdk.onekeyshare.OnekeyShare;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: a fresh backend stand-in for each test, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		// The stand-ins' static state lives across tests: each test starts without it.
		OnekeyShare.lastShared = null;
		UserEndpoints.OUTBOX.clear();
		server = new BackendServer();
		// Set before any activity starts in the test, so the app's requests go to this server.
		System.setProperty(BeeQuery.SERVER_PROPERTY, server.apiAddress());
		System.setProperty(GeoWithBaiduUtil.GEOCODER_PROPERTY, server.base + "/geocoder/v2/");
		System.setProperty("aigolf.lottery", server.base + "/webapis/LuckDraw");
		System.setProperty("aigolf.shop", server.base + "/");
	}

	@After
	public void stopServer() {
		server.stop();
		// Cleared so that no later test in the same JVM reaches this stopped server.
		System.clearProperty(BeeQuery.SERVER_PROPERTY);
		System.clearProperty(GeoWithBaiduUtil.GEOCODER_PROPERTY);
		System.clearProperty("aigolf.lottery");
		System.clearProperty("aigolf.shop");
	}

	protected Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected SharedPreferences userInfo() {
		return context().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	/** Runs the main looper until the condition holds (replies arrive on other threads). */
	protected void waitFor(BooleanSupplier condition) {
		// The 30 s limit is wall-clock time, since replies come from real threads rather than from
		// the looper.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Idling first lets posted replies run before the condition is checked; the short
			// sleep then gives other threads time.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts an activity as the system would, up to resumed and visible. */
	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type,
				intent == null ? new Intent(context(), type) : intent.setClass(context(), type));
		return controller.setup().get();
	}

	/** The next activity that the given one started, or null. */
	protected Intent next(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so a second call yields the
		// following one or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Waits until the activity has started another one, and returns its intent. */
	protected Intent waitForNext(Activity activity) {
		final Intent[] found = new Intent[1];
		waitFor(() -> (found[0] = next(activity)) != null);
		return found[0];
	}

	/** The text of the last toast shown, whether made by Toast.makeText or by ToastView. */
	protected String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		// A toast whose view is a TextView gives that view's text; other toasts fall back to the
		// text Robolectric recorded.
		return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** Signs a user of the stand-in's data in, as LoginActivity would, and keeps the session. */
	protected void signIn(String name, String password) {
		// Goes through LoginModel so the session is saved the way the app saves it.
		com.quabetix.aigolf.model.LoginModel model = new com.quabetix.aigolf.model.LoginModel(context());
		final boolean[] done = new boolean[1];
		// The listener marks any reply, failed or not, so signIn returns once the server has
		// answered without checking the result.
		model.addResponseListener((url, jo, status) -> done[0] = true);
		model.login(name, password);
		waitFor(() -> done[0]);
	}
}
