package com.quabetix.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.external.maxwin.view.XListView;

/**
 * A pull-to-refresh list that may carry a banner as its first row.
 */
public class MyListView extends XListView {
	public FrameLayout bannerView;

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
