package com.quabetix.BeeFramework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows an image from the web, with a default image until it arrives.
 */
public class WebImageView extends ImageView implements WebImageManagerRetriever.OnWebImageLoadListener {

	public WebImageView(Context context) {
		super(context);
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWithURL(Context context, String url, int defaultResId) {
		setImageResource(defaultResId);
		if (url != null && url.length() > 0) {
			new WebImageManagerRetriever(context, url, defaultResId, this).execute();
		}
	}

	@Override
	public void onWebImageLoad(String url, Bitmap bitmap) {
		setImageBitmap(bitmap);
	}

	@Override
	public void onWebImageError() {
	}
}
