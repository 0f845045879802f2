package com.quabetix.aigolf;

import android.app.Application;
import android.content.Context;

import com.quabetix.aigolf.Utils.location.LocationUtil;

/**
 * The application: starts the location helper and answers who is signed in.
 */
public class AiGolfApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		LocationUtil.initUtil(this);
	}

	/** The signed-in user's id, or "" when nobody is signed in. */
	public String getUid() {
		return getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("uid", "");
	}
}
