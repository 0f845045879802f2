package com.quabetix.aigolf.photoview.gestures;

import android.view.MotionEvent;

/**
 * Detector for Gesture events, such as "single-finger drag", "multi-finger scale" or "fling".
 *
 * @see OnGestureListener
 */
public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
