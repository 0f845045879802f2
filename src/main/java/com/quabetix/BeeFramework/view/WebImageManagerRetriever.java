package com.quabetix.BeeFramework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches one image off the UI thread and hands the bitmap, or the error, to its listener.
 */
public class WebImageManagerRetriever extends AsyncTask<Void, Void, Bitmap> {

	public interface OnWebImageLoadListener {
		void onWebImageLoad(String url, Bitmap bitmap);

		void onWebImageError();
	}

	private final Context mContext;
	private final String mUrl;
	private final int mDefaultResId;
	private final OnWebImageLoadListener mListener;

	/**
	 * @param defaultResId the image shown when the fetch fails, or -1 for none
	 */
	public WebImageManagerRetriever(Context context, String url, int defaultResId, OnWebImageLoadListener listener) {
		mContext = context;
		mUrl = url;
		mDefaultResId = defaultResId;
		mListener = listener;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		try {
			InputStream in = new URL(mUrl).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap == null && mDefaultResId != -1) {
			bitmap = BitmapFactory.decodeResource(mContext.getResources(), mDefaultResId);
		}
		if (bitmap == null) {
			mListener.onWebImageError();
		} else {
			mListener.onWebImageLoad(mUrl, bitmap);
		}
	}
}
