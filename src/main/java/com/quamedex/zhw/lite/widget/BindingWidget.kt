package com.quamedex.zhw.lite.widget

import android.view.View

/**
 * Follows the home header for a view that is shown only while the header is expanded: it slides
 * up out of sight when the header hides, and back when it shows.
 */
class BindingWidget(private val view: View) {

    fun setHeaderExpanded(expanded: Boolean) {
        // Cancelling first makes a new call start from wherever the running animation stopped.
        view.animate().cancel()
        // The height is read at call time. Before layout it is 0, so hiding only fades the view.
        val target = if (expanded) 0f else -view.height.toFloat()
        view.animate().translationY(target).alpha(if (expanded) 1f else 0f).setDuration(200L).start()
    }
}
