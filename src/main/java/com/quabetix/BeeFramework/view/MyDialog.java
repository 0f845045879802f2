package com.quabetix.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.quabetix.aigolf.R;

/**
 * A question with a title, a message and two answers; the caller sets what each answer does.
 */
public class MyDialog extends Dialog {
	public TextView positive;
	public TextView negative;

	public MyDialog(Context context, String title, String message) {
		super(context, R.style.dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_dialog);
		((TextView) findViewById(R.id.dialog_title)).setText(title);
		((TextView) findViewById(R.id.dialog_message)).setText(message);
		positive = (TextView) findViewById(R.id.yes);
		negative = (TextView) findViewById(R.id.no);
	}
}
