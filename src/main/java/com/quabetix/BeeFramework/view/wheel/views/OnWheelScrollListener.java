package com.quabetix.BeeFramework.view.wheel.views;

/**
 * Hears a drag of the wheel start and end.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
