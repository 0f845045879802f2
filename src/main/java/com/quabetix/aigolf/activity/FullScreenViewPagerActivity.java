/*
 * Feeds BrowsePhotoActivity's three hooks from intent extras: the photos, the starting index and
 * the title.
 */
package com.quabetix.aigolf.activity;

import com.quabetix.aigolf.activity.course.events.BrowsePhotoActivity;
import com.quabetix.aigolf.protocol.PHOTO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The photo browser for the "pictures" extra (PHOTO JSON strings), opened at "position", under
 * the heading "title".
 */
public class FullScreenViewPagerActivity extends BrowsePhotoActivity {

	@Override
	protected ArrayList<PHOTO> readPhotos() {
		ArrayList<PHOTO> list = new ArrayList<PHOTO>();
		ArrayList<String> pictures = getIntent().getStringArrayListExtra("pictures");
		// A missing extra gives an empty list.
		if (pictures != null) {
			for (String picture : pictures) {
				// An entry that fails to parse is skipped and the others are kept, so later
				// indices shift down by one.
				try {
					list.add(PHOTO.fromJson(new JSONObject(picture)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	@Override
	protected int readIndex() {
		// Defaults to the first photo.
		return getIntent().getIntExtra("position", 0);
	}

	@Override
	protected String readTitle() {
		return getIntent().getStringExtra("title");
	}
}
