/*
 * Formats dates with SimpleDateFormat and splits durations and timestamps into numbers. Each
 * method catches its own failures and returns an empty string or zero instead of throwing.
 */
package com.quamedex.zhw.pro.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar

object DateUtils {

    val instance get() = this

    val dateTimeFormat = "yyyy-MM-dd HH:mm:ss"

    val dateFormat = "yyyy-MM-dd"

    val timeFormat = "HH:mm"

    /**
     * strDate must match dateTimeFormat exactly, and its parsed value is then re-formatted with
     * format. Unparseable input prints the trace and returns "".
     */
    fun convertDateFormat(strDate: String, format: String): String {
        try {
            val cal = GregorianCalendar()
            val simpleDateFormat = SimpleDateFormat(dateTimeFormat)
            val date = simpleDateFormat.parse(strDate) ?: throw NullPointerException()
            cal.time = date
            return SimpleDateFormat(format).format(cal.time)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    fun formatMillis(millis: Long, format: String): String {
        try {
            return SimpleDateFormat(format).format(millis)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Returns day, hour, minute and second. For example 90061 gives 1, 1, 1, 1: 90061 / 86400 = 1
     * day, leaving 3661, which is 1 hour, 1 minute and 1 second. seconds is narrowed to Int before
     * any arithmetic.
     */
    fun splitSeconds(seconds: Long): IntArray {
        var day = 0
        var hour = 0
        var minute = 0
        var sec = 0
        sec = seconds.toInt() % (24 * 3600) % 3600 % 60
        day = seconds.toInt() / (24 * 3600)
        hour = seconds.toInt() % (24 * 3600) / 3600
        minute = seconds.toInt() % (24 * 3600) % 3600 / 60

        return intArrayOf(day, hour, minute, sec)
    }

    /**
     * Converts milliseconds to whole seconds by cutting the last three digits from the decimal
     * text, so 5123 gives 5. null, or a value of three digits or fewer, gives 0.
     */
    fun toUnixSeconds(date: Date?): Int {
        if (date == null) return 0
        val unixTimestampStr = date.time.toString()
        val len = unixTimestampStr.length
        return if (len > 3) {
            unixTimestampStr.substring(0, len - 3).toInt()
        } else {
            0
        }
    }
}
