/*
 * Stand-in for a ShareSDK platform (QQ, WeChat, Weibo). showUser answers on the main thread: with
 * the account that ShareSDK.setAccount gave, else with a cancel.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	/**
	 * True only when a test has set an account for this name, whereas ShareSDK checks that the
	 * platform's own app is installed on the device.
	 */
	public boolean isClientValid() {
		return ShareSDK.ACCOUNTS.containsKey(name);
	}

	public void removeAccount() {
		db.userId = null;
		db.token = null;
	}

	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void showUser(String account) {
		answer(ACTION_USER_INFOR);
	}

	void answer(final int action) {
		final HashMap<String, Object> user = ShareSDK.ACCOUNTS.get(name);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (user == null) {
					listener.onCancel(Platform.this, action);
				} else {
					db.userId = (String) user.get("id");
					db.token = (String) user.get("token");
					listener.onComplete(Platform.this, action, new HashMap<String, Object>(user));
				}
			}
		});
	}
}
