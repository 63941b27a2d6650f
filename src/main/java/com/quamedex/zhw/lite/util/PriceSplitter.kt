package com.quamedex.zhw.lite.util

/**
 * Splits and masks the digit and name strings the app shows: phone numbers are checked and shown
 * as 138****5678, names keep only their last character.
 */
object PriceSplitter {

    private val PHONE = Regex("^1[3-9]\\d{9}$")

    fun isPhoneNumber(phone: String?): Boolean = phone != null && PHONE.matches(phone)

    /** A nickname that is a phone number is shown masked. */
    fun isFormattable(alias: String?): Boolean = isPhoneNumber(alias)

    fun format(alias: String): String = maskPhone(alias)

    /**
     * Keeps the first three characters and everything from index 7: 13812345678 gives 138****5678.
     * Shorter text is returned unchanged.
     */
    fun maskPhone(phone: String): String =
        if (phone.length >= 11) phone.substring(0, 3) + "****" + phone.substring(7) else phone

    /**
     * Example: 张三丰 gives **丰. Empty or one-character names are returned unchanged.
     */
    fun maskName(name: String): String =
        if (name.length <= 1) name else "*".repeat(name.length - 1) + name.last()
}
