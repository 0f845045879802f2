/*
 * Stand-in for Tencent XG push's receiver base (a push service that cannot be had here): a
 * BroadcastReceiver that hands a received message or feedback intent to the app's callbacks.
 * A message intent carries "content", "title" and "custom_content"; a feedback intent carries
 * "feedback_type" (one of the TYPE_ values), "error_code", "token", "tag", "action_type".
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
	public static final int TYPE_REGISTER = 1;
	public static final int TYPE_UNREGISTER = 2;
	public static final int TYPE_SET_TAG = 3;
	public static final int TYPE_DEL_TAG = 4;
	public static final int TYPE_NOTIFACTION_CLICKED = 5;
	public static final int TYPE_NOTIFACTION_SHOWED = 6;

	@Override
	public final void onReceive(Context context, Intent intent) {
		String custom = intent.getStringExtra("custom_content");
		if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
					intent.getStringExtra("content"), custom));
			return;
		}
		if (!ACTION_FEEDBACK.equals(intent.getAction())) {
			return;
		}
		int error = intent.getIntExtra("error_code", 0);
		String tag = intent.getStringExtra("tag");
		switch (intent.getIntExtra("feedback_type", 0)) {
		case TYPE_REGISTER:
			onRegisterResult(context, error, new XGPushRegisterResult(intent.getStringExtra("token")));
			break;
		case TYPE_UNREGISTER:
			onUnregisterResult(context, error);
			break;
		case TYPE_SET_TAG:
			onSetTagResult(context, error, tag);
			break;
		case TYPE_DEL_TAG:
			onDeleteTagResult(context, error, tag);
			break;
		case TYPE_NOTIFACTION_CLICKED:
			onNotifactionClickedResult(context, new XGPushClickedResult(intent.getLongExtra("action_type", 0), custom));
			break;
		case TYPE_NOTIFACTION_SHOWED:
			onNotifactionShowedResult(context, new XGPushShowedResult(intent.getStringExtra("title"),
					intent.getStringExtra("content"), custom));
			break;
		}
	}

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onUnregisterResult(Context context, int errorCode);
}
