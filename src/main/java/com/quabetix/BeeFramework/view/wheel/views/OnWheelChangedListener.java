package com.quabetix.BeeFramework.view.wheel.views;

/**
 * Hears the wheel's current item change from oldValue to newValue.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
