package com.quamedex.zhw.lite.widget.wheel.view;

/**
 * The wheel's current item changed.
 */
public interface WheelChangeListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
