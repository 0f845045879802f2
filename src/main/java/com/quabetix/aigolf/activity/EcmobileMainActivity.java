/*
 * Inflates R.layout.main and adds nothing else; all behaviour comes from that layout and from
 * BaseActivity.
 */
package com.quabetix.aigolf.activity;

import android.os.Bundle;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.aigolf.R;

/**
 * The main screen: the tab bar (TabsFragment, in the layout) swaps the tabs into
 * R.id.fragment_container. FragmentActivity hands the results of the screens that the tabs start
 * (the login) on to them.
 */
public class EcmobileMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

}
