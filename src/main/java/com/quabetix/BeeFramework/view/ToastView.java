package com.quabetix.BeeFramework.view;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast that shows one message.
 */
public class ToastView extends Toast {

	public ToastView(Context context, String text) {
		super(context);
		TextView view = new TextView(context);
		view.setText(text);
		view.setPadding(30, 20, 30, 20);
		view.setBackgroundColor(0xCC000000);
		view.setTextColor(0xFFFFFFFF);
		setView(view);
		setDuration(Toast.LENGTH_SHORT);
	}

	public ToastView(Context context, int resId) {
		this(context, context.getString(resId));
	}
}
