/*
 * Rejects any edit that would leave the field's text outside a bounded count of whole digits with
 * an optional bounded fraction.
 */
package com.quamedex.zhw.pro.widget

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Matcher
import java.util.regex.Pattern

class DecimalInputFilter(integerDigits: Int, decimalDigits: Int) : InputFilter {
    /**
     * Checks the text the field would hold after the edit, with limits taken from each argument.
     */
    private val pattern: Pattern =
        Pattern.compile(
            "[0-9]{0," + integerDigits
                    + "}+((\\.[0-9]{0," + decimalDigits + "})?)||(\\.)?"
        )

    override fun filter(
        source: CharSequence, start: Int, end: Int, dest: Spanned,
        dstart: Int, dend: Int
    ): CharSequence? {
        // Builds the text as it would read after the edit. For example, with limits 3 and 2,
        // typing 5 after 12.34 gives 12.345, which fails to match, so the keystroke is dropped.
        val result = dest.subSequence(0, dstart).toString() +
                source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        val matcher: Matcher = pattern.matcher(result)
        // An empty result replaces the inserted text with nothing, while null keeps the edit as
        // typed.
        return if (!matcher.matches()) {
            ""
        } else null
    }

}
