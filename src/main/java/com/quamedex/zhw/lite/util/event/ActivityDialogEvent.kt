package com.quamedex.zhw.lite.util.event

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * A dialog waiting to be shown over [activity]; a lower [priority] is shown first.
 */
class ActivityDialogEvent(
    val activity: FragmentActivity,
    val dialog: DialogFragment,
    val priority: Int
)
