package com.quamedex.floamenu.helper

import android.content.Context
import android.media.projection.MediaProjection

/**
 * Holds the screen capture of a screenshot in progress; it must not outlive the foreground
 * FloatMenuService.
 */
object FloatMenuHelper {
    var projection: MediaProjection? = null

    /**
     * Stops any capture still held so it cannot outlive the service; this does nothing when none
     * is held.
     */
    fun onServiceDestroyed(context: Context) {
        projection?.stop()
        projection = null
    }
}
