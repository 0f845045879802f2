/*
 * Stand-in for the Baidu map SDK (an outside service that cannot be had here): a plain view that
 * holds the markers added to it, placed around the map centre by a flat projection, and hands a
 * tap on a marker to the map's marker listener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MapView extends FrameLayout {
	private final BaiduMap map;
	private boolean loaded;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
		setBackgroundColor(0xFFE8F0D8);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		removeAllViews();
	}

	/** Shows a marker as an image that the marker listener hears when tapped. */
	void addMarker(final Marker marker) {
		ImageView view = new ImageView(getContext());
		if (marker.icon != null) {
			view.setImageBitmap(marker.icon.getBitmap());
		}
		view.setTag(marker);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.markerClicked(marker);
			}
		});
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Pixels a degree at this zoom, as on a 256-pixel world tile.
		double scale = 256 * Math.pow(2, map.zoom) / 360;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getTag() instanceof Marker) {
				Marker marker = (Marker) child.getTag();
				int x = (int) ((right - left) / 2 + (marker.position.longitude - map.center.longitude) * scale);
				// Latitude is spaced evenly here rather than stretched by the Mercator projection
				// that Baidu's map uses, so markers far from the centre sit away from where Baidu
				// would draw them.
				int y = (int) ((bottom - top) / 2 - (marker.position.latitude - map.center.latitude) * scale);
				int w = child.getMeasuredWidth();
				int h = child.getMeasuredHeight();
				child.layout(x - w / 2, y - h, x - w / 2 + w, y);
			}
		}
		if (!loaded) {
			loaded = true;
			post(new Runnable() {
				@Override
				public void run() {
					map.loaded();
				}
			});
		}
	}
}
