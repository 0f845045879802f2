package com.quabetix.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

/**
 * An expandable list whose height its screen sets to fit its rows, as it lies inside a scroll view;
 * it may carry a banner as its first row.
 */
public class MyExpandableListView extends ExpandableListView {
	public FrameLayout bannerView;

	public MyExpandableListView(Context context) {
		super(context);
	}

	public MyExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
