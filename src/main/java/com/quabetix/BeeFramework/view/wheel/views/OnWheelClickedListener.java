package com.quabetix.BeeFramework.view.wheel.views;

/**
 * Passes the wheel along with the index, so one listener can serve several wheels.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
   void onItemClicked(WheelView wheel, int itemIndex);
}
