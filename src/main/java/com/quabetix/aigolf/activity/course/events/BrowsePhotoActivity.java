/*
 * Builds one ImageView per PHOTO, hands them to a Bee_PageAdapter for the ViewPager, and keeps the
 * "n/total" label in step through onPageSelected. readPhotos, readIndex and readTitle are the only
 * inputs, and they are protected so a subclass can take the photos, start index and heading from
 * elsewhere. onCreate calls each of them once. photos is set before any page or label is built and
 * is never null afterwards.
 */
package com.quabetix.aigolf.activity.course.events;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.adapter.Bee_PageAdapter;
import com.quabetix.aigolf.protocol.PHOTO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Full-screen photo browser: the photos of the "image_urls" extra (ArrayList of PHOTO), one a page,
 * opened at "image_index", with "n/total" above. A tap on a photo or on back closes it.
 */
public class BrowsePhotoActivity extends BaseActivity {
	protected ArrayList<PHOTO> photos;
	private TextView indexText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browse_photo_activity);
		photos = readPhotos();
		// A missing extra becomes an empty list, so the loop, the clamp and showIndex need no null
		// checks.
		if (photos == null) {
			photos = new ArrayList<PHOTO>();
		}
		String title = readTitle();
		TextView titleText = (TextView) findViewById(R.id.browse_photo_title);
		titleText.setText(title == null ? "" : title);
		indexText = (TextView) findViewById(R.id.browse_photo_index);
		findViewById(R.id.browse_photo_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ArrayList<View> pages = new ArrayList<View>();
		for (PHOTO photo : photos) {
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The default banner shows first, and it stays for a photo without a URL.
			image.setImageResource(R.drawable.default_banner_image);
			// Null entries and empty URLs still get a page, so page positions keep matching list
			// positions.
			if (photo != null && photo.url != null && photo.url.length() > 0) {
				Picasso.with(this).load(photo.url).placeholder(R.drawable.default_banner_image).into(image);
			}
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			pages.add(image);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.browse_photo_pager);
		pager.setAdapter(new Bee_PageAdapter(pages));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// Clamps the requested index into range. With 5 photos, image_index 9 gives min(9,4)=4 and
		// -2 gives 0; an empty list gives min(x,-1), then max(0,-1)=0.
		int index = Math.max(0, Math.min(readIndex(), photos.size() - 1));
		pager.setCurrentItem(index);
		// Set here as well, since moving to the page already shown, such as index 0, fires no
		// page-change event.
		showIndex(index);
	}

	private void showIndex(int position) {
		// Positions are zero-based, so page 0 of 5 reads "1/5"; an empty list shows nothing.
		indexText.setText(photos.isEmpty() ? "" : (position + 1) + "/" + photos.size());
	}

	/** The photos to browse. */
	@SuppressWarnings("unchecked")
	protected ArrayList<PHOTO> readPhotos() {
		return (ArrayList<PHOTO>) getIntent().getSerializableExtra("image_urls");
	}

	/** The photo to open at. */
	protected int readIndex() {
		return getIntent().getIntExtra("image_index", 0);
	}

	/** The heading above the photos. */
	protected String readTitle() {
		// The default has no heading, and onCreate shows an empty title for null.
		return null;
	}
}
