package com.quamedex.zhw.lite.util

import java.util.Calendar

/**
 * Clock values for requests, and calendar-day comparison in the device's time zone.
 */
object TimeUtils {

    /** Unix time in seconds, as the server's encrypted and signed requests carry it. */
    fun getTimestamp(): Long = System.currentTimeMillis() / 1000

    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /** Whether two epoch-millisecond times fall on the same calendar day. */
    fun isSameDay(first: Long, second: Long): Boolean {
        // Calendar.getInstance uses the default time zone, so the answer depends on the device's
        // zone setting.
        val a = Calendar.getInstance().apply { timeInMillis = first }
        val b = Calendar.getInstance().apply { timeInMillis = second }
        // Both year and day of year are compared, so the same date in different years does not
        // match.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) &&
            a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }
}
