package com.quabetix.aigolf.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.aigolf.R;

/**
 * The main screen: the tab bar (TabsFragment, in the layout) swaps the tabs into
 * R.id.fragment_container.
 */
public class EcmobileMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

	/** Hands the results of the screens that the tabs started (the login) on to the tabs. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
