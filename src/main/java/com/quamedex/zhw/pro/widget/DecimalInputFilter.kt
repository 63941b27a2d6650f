package com.quamedex.zhw.pro.widget

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Matcher
import java.util.regex.Pattern

class DecimalInputFilter(integerDigits: Int, decimalDigits: Int) : InputFilter {
    /**
     * Checks the text already in the field, not the typed characters, with limits taken one below
     * each argument.
     */
    private val pattern: Pattern =
        Pattern.compile(
            "[0-9]{0," + (integerDigits - 1)
                    + "}+((\\.[0-9]{0," + (decimalDigits - 1) + "})?)||(\\.)?"
        )

    override fun filter(
        source: CharSequence, start: Int, end: Int, dest: Spanned,
        dstart: Int, dend: Int
    ): CharSequence? {
        val matcher: Matcher = pattern.matcher(dest)
        // Returning an empty string drops the new input; null keeps it unchanged.
        return if (!matcher.matches()) {
            ""
        } else null
    }

}
