/*
 * Reads the birth date out of an 18- or 15-character ID and tells whether its holder has turned
 * 18.
 */
package com.quamedex.zhw.pro.util

import java.util.Calendar

object ValidateUtils {

    /**
     * 根据身份证号（18位或15位）判断是否年满18周岁
     */
    fun isAdult(cardId: String?): Boolean {
        val birth = when (cardId?.length) {
            18 -> cardId.substring(6, 14)
            15 -> "19" + cardId.substring(6, 12)
            else -> return false
        }
        if (!birth.all { it.isDigit() }) return false
        val now = Calendar.getInstance()
        var age = now.get(Calendar.YEAR) - birth.substring(0, 4).toInt()
        val monthDay = birth.substring(4).toInt()
        // Today's month and day as one number, e.g. 714 before a 0715 birthday, means the birthday
        // hasn't come yet, so age drops by one.
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) age--
        return age >= 18
    }
}
