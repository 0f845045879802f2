package com.quabetix.aigolf.photoview.gestures;

/**
 * Interface definition for callbacks to be invoked by {@link GestureDetector}.
 *
 * @see GestureDetector
 */
public interface OnGestureListener {

    /**
     * Callback for dragging events.
     *
     * @param dx The distance along the <code>X</code> axis that has been scrolled since the last
     *           call to <code>onDrag</code>.
     * @param dy The distance along the <code>Y</code> axis that has been scrolled since the last
     *           call to <code>onDrag</code>.
     */
    void onDrag(float dx, float dy);

    /**
     * @param startX The starting screen X coordinate of the original motion event
     * @param startY The starting screen Y coordinate of the original motion event
     * @param velocityX The velocity of this fling measured in pixels per second along the <code>X</code> axis.
     * @param velocityY The velocity of this fling measured in pixels per second along the <code>Y</code> axis.
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * Callback for scaling events.
     *
     * @param scaleFactor Scaling factor since the last call to <code>onScale</code>.
     * @param focusX Focus point X of the scale anchor.
     * @param focusY Focus point Y of the scale anchor.
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
