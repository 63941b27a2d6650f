package com.quamedex.zhw.lite.widget.wheel.view;

/**
 * The wheel started scrolling, or settled on an item.
 */
public interface WheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
