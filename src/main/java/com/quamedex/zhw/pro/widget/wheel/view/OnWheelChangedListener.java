/*
 * Receives a wheel's previous and new current item on change.
 */
package com.quamedex.zhw.pro.widget.wheel.view;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
