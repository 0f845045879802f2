/*
 * Sends the app's push receiver two broadcasts, a pushed message and a notification-click
 * feedback, and checks the receiver's log lines to confirm each one was handled.
 */
package com.quabetix.aigolf.broadcastreceiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quabetix.aigolf.AppTest;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class CustomPushReceiverTest extends AppTest {
	/**
	 * True when any line that Robolectric's ShadowLog holds under the CustomPushReceiver tag
	 * contains the text.
	 */
	private boolean logged(String text) {
		return ShadowLog.getLogsForTag("CustomPushReceiver").stream().anyMatch(l -> l.msg.contains(text));
	}

	@Test
	public void aPushedMessageReachesTheReceiver() {
		context().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(context().getPackageName())
				.putExtra("content", "球场特惠").putExtra("custom_content", "{\"key\":\"event-12\"}"));
		// Broadcasts are delivered on the main looper, so it has to run before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("get custom value:event-12"));
		assertTrue(logged("球场特惠"));

		context().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context().getPackageName())
				.putExtra("feedback_type", XGPushBaseReceiver.TYPE_NOTIFACTION_CLICKED).putExtra("action_type", 0L));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("通知被打开"));
	}
}
