package com.quamedex.zhw.lite.widget

import android.view.View

/**
 * Shows or tucks away a floating view (the running-order card, the filter row) as the list
 * header is shown or hidden: tucked away it fades out and stops taking taps. A view that its
 * screen has set GONE stays GONE.
 */
class OrderCountdownWidget(private val view: View) {

    fun setShown(shown: Boolean) {
        // GONE is the screen's own choice. Returning early keeps it, and no animation starts.
        if (view.visibility == View.GONE) return
        view.animate().cancel()
        if (shown) {
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(DURATION_MS).start()
        } else {
            view.animate().alpha(0f).setDuration(DURATION_MS).withEndAction {
                // Switches only from VISIBLE, so a GONE set during the fade is kept. A cancelled
                // fade never runs this action.
                if (view.visibility == View.VISIBLE) view.visibility = View.INVISIBLE
            }.start()
        }
    }

    fun setExpandedState(expanded: Boolean) = setShown(expanded)

    private companion object {
        const val DURATION_MS = 200L
    }
}
