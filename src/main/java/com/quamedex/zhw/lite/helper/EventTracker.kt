package com.quamedex.zhw.lite.helper

import android.util.Log
import com.baidu.mobstat.StatService
import com.quamedex.zhw.lite.context.ContextProvider

/**
 * The app's one analytics sink: every event goes to Baidu Mobstat (a stand-in here) and to the
 * debug log. Extra parameters travel in the log line and, when no label is given, as the label.
 */
object EventTracker {

    @JvmStatic
    @JvmOverloads
    fun track(event: String, label: String? = null, params: Map<String, Any?>? = null) {
        // The label wins over params. With both given, params reach only the log line. With
        // neither, the label is "".
        val text = label ?: params?.toString() ?: ""
        Log.d("EventTracker", "$event label=$label params=$params")
        // Example: track("pay", params = mapOf("id" to 5)) sends the label "{id=5}".
        StatService.onEvent(ContextProvider.mAppContext, event, text)
    }

    /** A click on [button] (the label) counted under [event]. */
    @JvmOverloads
    fun trackClick(event: String, button: String? = null, params: Map<String, Any?>? = null) =
        track(event, button, params)

    /**
     * Same as track.
     */
    @JvmStatic
    @JvmOverloads
    fun trackEvent(event: String, label: String? = null, params: Map<String, Any?>? = null) =
        track(event, label, params)

    /**
     * Same as track.
     */
    @JvmStatic
    @JvmOverloads
    fun onEvent(event: String, label: String? = null, params: Map<String, Any?>? = null) =
        track(event, label, params)

    /** The arguments are joined into the label, in order. */
    fun onEventWithArgs(event: String, args: Array<out Any?>) =
        track(event, args.joinToString(","))
}
