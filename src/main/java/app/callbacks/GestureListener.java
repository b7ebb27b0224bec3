/*
 * Gesture callbacks: start with a TrimPoint, scroll with delta and maximum, end without arguments.
 */
package app.callbacks;

import app.editor.model.TrimPoint;

public interface GestureListener {
    void onGestureStart(TrimPoint point);
    void onGestureEnd();
    void onGestureScroll(float delta, TrimPoint point, float maxValue);
}
