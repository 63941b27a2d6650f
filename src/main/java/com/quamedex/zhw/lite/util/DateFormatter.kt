package com.quamedex.zhw.lite.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats times for display. A text time is the server's "yyyy-MM-dd HH:mm:ss" or a Unix time in
 * seconds; what parses as neither is shown as it is.
 */
object DateFormatter {

    private const val SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss"

    /** The day comparison of [TimeUtils], reached as DateFormatter.TimeUtils too. */
    val TimeUtils = com.quamedex.zhw.lite.util.TimeUtils

    fun format(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))

    fun format(time: String, pattern: String): String {
        if (time.isEmpty()) return ""
        // All digits means Unix seconds, e.g. "60" -> 60000 ms since the epoch.
        time.toLongOrNull()?.let { return format(it * 1000, pattern) }
        return try {
            // A new formatter for each call, since SimpleDateFormat is not thread-safe;
            // Locale.CHINA keeps parsing the same on any device language.
            val date = SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).parse(time) ?: return time
            format(date.time, pattern)
        } catch (e: ParseException) {
            time
        }
    }

    fun isSameDay(first: Long, second: Long): Boolean = TimeUtils.isSameDay(first, second)
}
