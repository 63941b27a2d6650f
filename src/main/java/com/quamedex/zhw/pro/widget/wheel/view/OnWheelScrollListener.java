/*
 * Wheel scrolling began; wheel settled on a whole row again.
 */
package com.quamedex.zhw.pro.widget.wheel.view;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
