/*
 * Single-screen image viewer: puts the "url" extra into a WebImageView and closes on a tap.
 */
package com.quabetix.aigolf.activity;

import android.os.Bundle;
import android.view.View;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.aigolf.R;

/**
 * Shows one picture full screen (the image at "url", e.g. the VIP card); a tap closes it.
 */
public class SimpleSampleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_sample);
		WebImageView image = (WebImageView) findViewById(R.id.sample_image);
		// The extra is handed to setImageWithURL as is, together with default_image; how a null
		// URL is handled rests with WebImageView.
		image.setImageWithURL(this, getIntent().getStringExtra("url"), R.drawable.default_image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
