package com.quamedex.zhw.lite.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard.
 */
object KeyboardUtils {

    /** Focuses [view] and opens the keyboard for it. */
    fun showSoftInput(view: View) {
        // requestFocus fails on a view that cannot take focus, and the keyboard opens only for the
        // focused view.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        imm(view.context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Closes the keyboard of the activity's focused view, or of its window. */
    fun hideSoftInput(activity: Activity) {
        // With nothing focused, the decor view's window token still lets the keyboard close.
        val view = activity.currentFocus ?: activity.window.decorView
        imm(activity).hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun imm(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
