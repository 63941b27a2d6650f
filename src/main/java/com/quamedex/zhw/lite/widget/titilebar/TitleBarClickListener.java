package com.quamedex.zhw.lite.widget.titilebar;

import android.view.View;

/**
 * TitleBarListener whose back button may also be handled in onClick.
 */
public interface TitleBarClickListener extends TitleBarListener {
    default void onClick(View v) {
    }

    /**
     * Back taps reach onClick unless onBackClick is overridden.
     */
    @Override
    default void onBackClick(View v) {
        onClick(v);
    }
}
