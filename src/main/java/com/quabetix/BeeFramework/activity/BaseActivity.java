package com.quabetix.BeeFramework.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: a support FragmentActivity that can also take messages handed to it
 * as a Handler.Callback.
 */
public class BaseActivity extends FragmentActivity implements Handler.Callback {
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
