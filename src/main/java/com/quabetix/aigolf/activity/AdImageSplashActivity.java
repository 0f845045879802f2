/*
 * Shows an advertisement image from the "imageurl" extra, then opens EcmobileMainActivity and
 * finishes. When the image loads it is displayed and the move is posted to mHandler three seconds
 * later; when loading fails the move happens at once. onDestroy removes the pending message so a
 * destroyed splash does not launch the main screen.
 */
package com.quabetix.aigolf.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.external.activeandroid.util.Log;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.view.WebImageManagerRetriever;
import com.quabetix.aigolf.R;

public class AdImageSplashActivity extends BaseActivity implements WebImageManagerRetriever.OnWebImageLoadListener {
	
	private static String TAG = AdImageSplashActivity.class.getSimpleName();
	private ImageView adimageview;
	private boolean isFinishedDownloadImage = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adimagesplash);
		
		String imageurl = this.getIntent().getStringExtra("imageurl");

		adimageview = (ImageView)findViewById(R.id.adimage);
		// The image loads asynchronously and reports back through onWebImageLoad or
		// onWebImageError on this activity.
		new WebImageManagerRetriever(this, imageurl, -1, this).execute();
		
		try {
			// Holds onCreate, on the main thread, for one second before the layout is first drawn.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		
	}
	
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			isFinishedDownloadImage = true;
			Intent intent = new Intent(AdImageSplashActivity.this, EcmobileMainActivity.class);
			startActivity(intent);
			
			AdImageSplashActivity.this.finish();
		}
	};

	@Override
	public void onWebImageLoad(String url, Bitmap bitmap) {
		Log.i(TAG, "is finished");
		adimageview.setImageBitmap(bitmap);
		
		// Message code 0 matches the code removed in onDestroy.
		mHandler.sendEmptyMessageDelayed(0, 3000);
	}

	/**
	 * Leaving the splash before the delay ends drops the pending move to the main screen.
	 */
	@Override
	protected void onDestroy() {
		mHandler.removeMessages(0);
		super.onDestroy();
	}


	@Override
	public void onWebImageError() {
		Log.i(TAG, "is finished");
		
		isFinishedDownloadImage = true;
		Intent intent = new Intent(AdImageSplashActivity.this, EcmobileMainActivity.class);
		startActivity(intent);
		
		AdImageSplashActivity.this.finish();
	}

}
