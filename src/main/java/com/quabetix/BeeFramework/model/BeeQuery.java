package com.quabetix.BeeFramework.model;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

/**
 * Sends the models' requests to the backend. A path such as "user/signin" is joined to the
 * server's base address, which the Java system property aigolf.server overrides.
 */
public class BeeQuery<T> extends AQuery {
	public static final String SERVER_PROPERTY = "aigolf.server";
	public static final String DEFAULT_SERVER = "http://203.0.113.10/ECMobile/?url=";

	public BeeQuery(Context context) {
		super(context);
	}

	public static String serverAddress() {
		return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
	}

	public static String getAbsoluteUrl(String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		return serverAddress() + url;
	}

	@Override
	public <K> AQuery ajax(AjaxCallback<K> callback) {
		callback.url(getAbsoluteUrl(callback.getUrl()));
		return super.ajax(callback);
	}
}
