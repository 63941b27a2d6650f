package com.quamedex.zhw.lite.ui.web

import android.app.Activity
import android.app.Application
import android.os.Build
import android.webkit.WebView

/**
 * Prepares the system WebView when the X5 core is not used: since Android 9 each process needs
 * its own WebView data folder, so a secondary process gets one named after it.
 */
object WebkitHelper {

    /**
     * Once per process: the data folder suffix can be set only once and only before any WebView
     * exists.
     */
    private var prepared = false

    fun setup(activity: Activity) {
        if (prepared || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        prepared = true
        val process = Application.getProcessName()
        // The main process keeps the default folder; each other process gets its own, named after
        // the process.
        if (process != activity.packageName) {
            try {
                WebView.setDataDirectorySuffix(process)
            } catch (e: IllegalStateException) {
                // a WebView of this process was created already; its folder stays
            }
        }
    }
}
