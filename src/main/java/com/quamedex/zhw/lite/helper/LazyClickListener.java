package com.quamedex.zhw.lite.helper;

import android.view.View;

import com.quamedex.zhw.lite.R;

/**
 * A click listener that drops repeated taps: a click on the same view within the interval of the
 * last accepted one never reaches {@link #onLazyClick}.
 */
public interface LazyClickListener extends View.OnClickListener {

    /** Default interval between two accepted clicks of one view, in milliseconds. */
    long CLICK_INTERVAL_MS = 600L;

    @Override
    default void onClick(View v) {
        // A null view is ignored.
        if (v != null && isClickAllowed(v, CLICK_INTERVAL_MS)) onLazyClick(v);
    }

    void onLazyClick(View v);

    /**
     * True when the last accepted click of the view is at least {@code intervalMs} ago; the time
     * of an accepted click is kept on the view's tag.
     */
    static boolean isClickAllowed(View view, long intervalMs) {
        long now = System.currentTimeMillis();
        Object last = view.getTag(R.id.helper_last_click_time);
        // A negative difference, when the clock has gone back, accepts the click. Example with 600
        // ms: last at 1000, a tap at 1400 is dropped and a tap at 1600 is accepted.
        if (last instanceof Long && now - (Long) last >= 0 && now - (Long) last < intervalMs) return false;
        // Only accepted clicks update the time. Taps every 500 ms are accepted at 0 and 1000 but
        // dropped at 500.
        view.setTag(R.id.helper_last_click_time, now);
        return true;
    }
}
