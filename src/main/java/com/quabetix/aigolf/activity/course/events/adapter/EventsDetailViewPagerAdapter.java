package com.quabetix.aigolf.activity.course.events.adapter;

import android.view.View;
import android.widget.ImageView;

import com.quabetix.aigolf.adapter.Bee_PageAdapter;

import java.util.ArrayList;

/**
 * Pages of the event banner, one image a page.
 */
public class EventsDetailViewPagerAdapter extends Bee_PageAdapter {

	public EventsDetailViewPagerAdapter(ArrayList<ImageView> imageViews) {
		// A new ArrayList is needed because an ArrayList<ImageView> is not an ArrayList<View>.
		// Being a copy, it does not pick up later changes to imageViews.
		super(new ArrayList<View>(imageViews));
	}
}
