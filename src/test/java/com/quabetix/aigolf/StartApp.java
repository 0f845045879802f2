/*
 * Runs the app's real chain of screens headlessly, rendering with native graphics on a 360x640 dp
 * xhdpi screen so text and the picture are produced. It keeps each screen's controller so that a
 * screen which finishes is paused, stopped and destroyed when the next one starts.
 */
package com.quabetix.aigolf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): starts the app as the launcher would,
 * against the backend stand-in, follows each screen that it opens, prints the text of the screens
 * it reaches and writes a picture of the last one to target/start-screen.png. The first start is a
 * first run (welcome pages); the second, with the user signed in before, goes on to the main screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		// Stored before the first run, so the later run can sign in automatically with these
		// credentials.
		userInfo().edit().putBoolean("autologin", true).putString("un", "golfer").putString("pw", "birdie18").commit();
		System.out.println("== First run");
		Activity screen = follow(launch(StartActivity.class, null));
		print(screen);
		// The user swipes to the last welcome page and taps it.
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.welcomne_page);
		// Index 2 is the third page; the test then taps the pager's last child and follows the
		// screen it opens.
		pager.setCurrentItem(2);
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		screen = follow(screen);
		print(screen);

		System.out.println("== Later run");
		screen = follow(launch(StartActivity.class, null));
		print(screen);
		System.out.println("signed in as uid " + userInfo().getString("uid", ""));
		snapshot(screen, new File("target/start-screen.png"));
	}

	/**
	 * Maps each launched activity to its controller, so follow can drive a finished one through
	 * the rest of its lifecycle.
	 */
	private final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();

	private Activity launch(Class<? extends Activity> type, Intent intent) {
		// The intent is used as given, keeping the extras the previous screen put into it.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type,
				intent == null ? new Intent(context(), type) : intent).setup();
		controllers.put(controller.get(), controller);
		System.out.println("-> " + type.getSimpleName());
		return controller.get();
	}

	/** Lets the screen run, and opens each screen that it starts, until one stays. */
	private Activity follow(Activity screen) throws Exception {
		while (true) {
			Intent next = null;
			// At most 100 rounds, each advancing 500 ms of looper time and sleeping 50 ms. That is
			// about 50 s of app time, and at least 5 s of real time, before a screen counts as
			// staying.
			for (int i = 0; i < 100 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				next = shadowOf(screen).getNextStartedActivity();
				if (next == null) {
					Thread.sleep(50);
				}
			}
			if (next == null) {
				return screen;
			}
			// Only a screen that called finish is torn down; one left open stays in the map.
			if (screen.isFinishing()) {
				// As the system does, a finished screen is destroyed when the next one comes up.
				controllers.remove(screen).pause().stop().destroy();
			}
			screen = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		}
	}

	private void print(Activity screen) {
		StringBuilder text = new StringBuilder();
		collect(screen.getWindow().getDecorView(), text);
		// trim removes only the trailing space, so texts A and B print as "A | B |".
		System.out.println("[" + screen.getClass().getSimpleName() + "] " + text.toString().trim());
	}

	private void collect(View view, StringBuilder text) {
		// Invisible or gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	private void snapshot(Activity screen, File file) throws Exception {
		View root = screen.getWindow().getDecorView();
		// Sized to the laid-out decor view; a width or height of 0 would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + file.getAbsolutePath());
	}
}
