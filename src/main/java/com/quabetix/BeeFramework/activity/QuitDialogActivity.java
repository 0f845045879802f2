package com.quabetix.BeeFramework.activity;

import android.os.Bundle;
import android.view.View;

import com.quabetix.aigolf.R;

/**
 * Tells the user that the app has to close, and closes it on OK.
 */
public class QuitDialogActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quit_dialog);
		setFinishOnTouchOutside(false);
		findViewById(R.id.quit_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAffinity();
			}
		});
	}
}
