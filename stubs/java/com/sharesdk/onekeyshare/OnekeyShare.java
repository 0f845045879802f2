/*
 * Stand-in for ShareSDK's one-key share panel (a share service that cannot be had here). It keeps
 * what is to be shared; show() opens no panel, because no platform account exists on this
 * machine, and the share is cancelled. lastShared lets a test see what the app asked to share.
 */
package com.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

public class OnekeyShare {
	public static OnekeyShare lastShared;
	public final HashMap<String, Object> params = new HashMap<String, Object>();

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String url) {
		params.put("titleUrl", url);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String url) {
		params.put("imageUrl", url);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setAddress(String address) {
		params.put("address", address);
	}

	public void setLatitude(float latitude) {
		params.put("latitude", latitude);
	}

	public void setLongitude(float longitude) {
		params.put("longitude", longitude);
	}

	public void setPlatform(String platform) {
		params.put("platform", platform);
	}

	public void setSilent(boolean silent) {
		params.put("silent", silent);
	}

	public void setDialogMode() {
		params.put("dialogMode", true);
	}

	public void disableSSOWhenAuthorize() {
	}

	public void show(Context context) {
		lastShared = this;
	}
}
