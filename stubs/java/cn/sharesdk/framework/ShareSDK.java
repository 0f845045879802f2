/*
 * Stand-in for ShareSDK (a share and third-party sign-in service that cannot be had here). There is
 * no account on this machine: a sign-in is cancelled unless a test's own call to setAccount
 * stands in for a user who is signed in to that platform.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
	private static final HashMap<String, Platform> PLATFORMS = new HashMap<String, Platform>();
	static final HashMap<String, HashMap<String, Object>> ACCOUNTS = new HashMap<String, HashMap<String, Object>>();

	/**
	 * This is empty in the stub, so getPlatform works without it, unlike ShareSDK, which must be
	 * set up by this call first.
	 */
	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(String name) {
		Platform platform = PLATFORMS.get(name);
		if (platform == null) {
			platform = new Platform(name);
			PLATFORMS.put(name, platform);
		}
		return platform;
	}

	public static Platform getPlatform(Context context, String name) {
		return getPlatform(name);
	}

	/** For tests only: this user is signed in to the platform, whose sign-in answers with them. */
	public static void setAccount(String name, String userId, String token, HashMap<String, Object> userInfo) {
		HashMap<String, Object> account = new HashMap<String, Object>(userInfo);
		account.put("id", userId);
		account.put("token", token);
		ACCOUNTS.put(name, account);
		getPlatform(name).getDb().userId = userId;
		getPlatform(name).getDb().token = token;
	}

	/** For tests only: forgets every account and platform. */
	public static void clearAccounts() {
		ACCOUNTS.clear();
		PLATFORMS.clear();
	}
}
