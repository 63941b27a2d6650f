package com.quamedex.zhw.lite.widget

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher with empty callbacks, so callers override only the one they need.
 */
open class SimpleTextWatcher : TextWatcher {
    /**
     * These overrides stay open, so a subclass replaces any of the three no-ops.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
