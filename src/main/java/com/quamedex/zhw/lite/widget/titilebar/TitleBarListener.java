package com.quamedex.zhw.lite.widget.titilebar;

import android.view.View;

/**
 * Taps on a TitleBar. The left (back) button reports onLeftClick and then onBackClick, the right
 * icon onRightClick and then onHelpClick; implement whichever reads best, the others do nothing.
 */
public interface TitleBarListener {
    /**
     * TitleBar calls both methods of a pair, so overriding both runs code twice per tap.
     */
    default void onLeftClick(View v) {
    }

    default void onBackClick(View v) {
    }

    default void onTitleClick(View v) {
    }

    default void onRightClick(View v) {
    }

    default void onRightTextClick(View v) {
    }

    default void onHelpClick(View v) {
    }
}
