/*
 * Shows a countdown as a row of digit TextViews for days, hours, minutes and seconds. Its look and
 * which fields appear are set by XML attributes, read once at construction. start() splits a
 * millisecond total into digits, writes them to the views and runs a one-second CountDownTimer.
 * Each tick calls decrementTime, which lowers the seconds units digit and passes borrows leftward
 * through the tens, minute and hour helpers into the day count. The on-screen digit texts are the
 * running state: each helper parses its TextView, writes the new digit and returns true when it
 * wrapped, so the views must hold the numeric text that start() wrote.
 */
package com.quamedex.zhw.lite.widget

import android.content.Context
import android.graphics.Typeface
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.helper.ResourceUtils

/**
 * 倒计时控件
 */
class CountDownTimerWidget(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * At most one timer drives the widget: start() cancels the previous timer before replacing it,
     * and stop() cancels it without clearing the reference.
     */
    private var timer: CountDownTimer? = null


    /**
     * Shows the whole day count followed by the day unit character rather than a single digit, and
     * it is the only day view.
     */
    private lateinit var tvDayUnit: TextView

    /**
     * The four split views hold either colons or unit characters, depending on the split style
     * attribute; the fourth is shown only with unit characters.
     */
    private lateinit var tvUnitSplit1: TextView


    private lateinit var tvHourDecade: TextView
    private lateinit var tvHourUnit: TextView

    private lateinit var tvUnitSplit2: TextView


    private lateinit var tvMinDecade: TextView
    private lateinit var tvMinUnit: TextView

    private lateinit var tvUnitSplit3: TextView


    private lateinit var tvSecDecade: TextView
    private lateinit var tvSecUnit: TextView

    private lateinit var tvUnitSplit4: TextView

    /**
     * Set by start() and lowered when the hours borrow into days. The hour helpers read these to
     * decide whether a borrow can pass into days.
     */
    private var dayUnit = 0
    private var dayDecade = 0

    private var hourUnit = 0
    private var hourDecade = 0

    private var minUnit = 0
    private var minDecade = 0

    private var secUnit = 0
    private var secDecade = 0


    /**
     * Runs initView during construction, so every lateinit view is bound before start() or a tick
     * can touch it.
     */
    init {
        initView(context, attrs)
    }

    /**
     * Lowers a tens digit of seconds or minutes. Going below 0 wraps to 5 and returns true as a
     * borrow, so together with the units helper 00 becomes 59. It throws NumberFormatException if
     * the view text is not an integer.
     */
    private fun decrementTensDigit(tenDigitView: TextView): Boolean {
        val tenDigit = tenDigitView.text.toString().toInt()
        return if (tenDigit - 1 < 0) {
            tenDigitView.text = 5.toString()
            true
        } else {
            tenDigitView.text = (tenDigit - 1).toString()
            false
        }
    }

    /**
     * Lowers a units digit. 0 wraps to 9 and returns true so the caller borrows from the next
     * digit; for example, 40 becomes 39 once the tens helper lowers 4 to 3.
     */
    private fun decrementUnitDigit(unitDigitView: TextView): Boolean {
        val unitDigit = unitDigitView.text.toString().toInt()
        return if (unitDigit - 1 < 0) {
            unitDigitView.text = 9.toString()
            true
        } else {
            unitDigitView.text = (unitDigit - 1).toString()
            false
        }
    }

    /**
     * When the units digit borrows, days remaining sets where the hour wraps to. The tens digit
     * on screen decides: at 00 this digit becomes 3 and the tens digit becomes 2, giving 23.
     */
    private fun decrementHourUnits(hourUnitsView: TextView): Boolean {
        // Reads the displayed digit rather than hourUnit, because the TextViews carry the count
        // from one tick to the next.
        val hourUnits = hourUnitsView.text.toString().toInt()
        return if (hourUnits - 1 >= 0) {
            hourUnitsView.text = (hourUnits - 1).toString()
            false
        } else if (dayUnit > 0 || (dayDecade > 0)) {
            // A nonzero tens digit means a value such as 10, which becomes 09 once
            // decrementHourTens lowers the tens.
            if (tvHourDecade.text.toString().toInt() != 0) {
                hourUnitsView.text = 9.toString()
            } else {
                hourUnitsView.text = 3.toString()
            }
            true
        } else {
            hourUnitsView.text = 9.toString()
            true
        }
    }

    /**
     * Wraps to 2 only while days remain, so 00 borrows to 23 together with decrementHourUnits.
     * decrementTime lowers the day count when this returns true.
     */
    private fun decrementHourTens(hourTensView: TextView): Boolean {
        val hourTens = hourTensView.text.toString().toInt()
        return if (hourTens - 1 >= 0) {
            hourTensView.text = (hourTens - 1).toString()
            false
        } else if (dayDecade > 0 || dayUnit > 0) {
            hourTensView.text = 2.toString()
            true
        } else {
            hourTensView.text = (hourTens - 1).toString()
            false
        }
    }

    /**
     * Reads attributes by their index in the CountDownWidget styleable array: 5 is text size, 2
     * split margin, 4 color, 0 show type (default 1), 1 split style (default 0) and 3 bold
     * (default true).
     */
    private fun initView(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownWidget)
        // getDimensionPixelSize returns pixels, which is why every view below is sized with
        // COMPLEX_UNIT_PX instead of being scaled again as sp.
        val textSizeSp =
            typedArray.getDimensionPixelSize(5, ResourceUtils.getDimensionPixelSize(context, R.dimen.sp13))
        val textSplitMargin = typedArray.getDimensionPixelSize(2, 0)
        val textColor = typedArray.getColor(
            4, ResourceUtils.getColor(context, R.color.color_df_white)
        )
        val showType = typedArray.getInt(0, 1)
        val splitStyle = typedArray.getInt(1, 0)
        val textBold = typedArray.getBoolean(3, true)

        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this as root attaches the layout's views to the widget and returns the
        // widget itself, so the lookups below search its children.
        val view = mInflater.inflate(R.layout.layout_main_account_countdowntimer, this)
        tvDayUnit = view.findViewById(R.id.tv_day_unit)
        tvUnitSplit1 = view.findViewById(R.id.tv_unit_split1)
        tvHourDecade = view.findViewById(R.id.tv_hour_decade)
        tvHourUnit = view.findViewById(R.id.tv_hour_unit)
        tvUnitSplit2 = view.findViewById(R.id.tv_unit_split2)
        tvMinDecade = view.findViewById(R.id.tv_min_decade)
        tvMinUnit = view.findViewById(R.id.tv_min_unit)
        tvUnitSplit3 = view.findViewById(R.id.tv_unit_split3)
        tvSecDecade = view.findViewById(R.id.tv_sec_decade)
        tvSecUnit = view.findViewById(R.id.tv_sec_unit)
        tvUnitSplit4 = view.findViewById(R.id.tv_unit_split4)
        // Text size and color go to every digit and split view alike; the bold flag below does the
        // same for the typeface.
        tvDayUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp.toFloat())
        tvDayUnit.setTextColor(textColor)
        tvHourDecade.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp.toFloat())
        tvHourDecade.setTextColor(textColor)
        tvHourUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp.toFloat())
        tvHourUnit.setTextColor(textColor)
        tvMinDecade.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp.toFloat())
        tvMinDecade.setTextColor(textColor)
        tvMinUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp.toFloat())
        tvMinUnit.setTextColor(textColor)
        tvSecDecade.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp.toFloat())
        tvSecDecade.setTextColor(textColor)
        tvSecUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp.toFloat())
        tvSecUnit.setTextColor(textColor)
        tvUnitSplit1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp.toFloat())
        tvUnitSplit1.setTextColor(textColor)
        tvUnitSplit2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp.toFloat())
        tvUnitSplit2.setTextColor(textColor)
        tvUnitSplit3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp.toFloat())
        tvUnitSplit3.setTextColor(textColor)
        tvUnitSplit4.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp.toFloat())
        tvUnitSplit4.setTextColor(textColor)
        if (textBold) {
            tvDayUnit.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvHourDecade.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvHourUnit.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvMinDecade.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvMinUnit.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvSecDecade.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvSecUnit.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvUnitSplit1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvUnitSplit2.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvUnitSplit3.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvUnitSplit4.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            tvDayUnit.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvHourDecade.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvHourUnit.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvMinDecade.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvMinUnit.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvSecDecade.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvSecUnit.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvUnitSplit1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvUnitSplit2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvUnitSplit3.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvUnitSplit4.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        // The casts to LinearLayout.LayoutParams throw ClassCastException if the split views do
        // not sit in a LinearLayout.
        val layoutUnitSplitParams1 = tvUnitSplit1.layoutParams as LayoutParams
        layoutUnitSplitParams1.setMargins(textSplitMargin, 0, textSplitMargin, 0)
        tvUnitSplit1.layoutParams = layoutUnitSplitParams1
        val layoutUnitSplitParams2 = tvUnitSplit2.layoutParams as LayoutParams
        layoutUnitSplitParams2.setMargins(textSplitMargin, 0, textSplitMargin, 0)
        tvUnitSplit1.layoutParams = layoutUnitSplitParams2
        val layoutUnitSplitParams3 = tvUnitSplit3.layoutParams as LayoutParams
        layoutUnitSplitParams3.setMargins(textSplitMargin, 0, textSplitMargin, 0)
        tvUnitSplit1.layoutParams = layoutUnitSplitParams3
        // Show type hides fields from the left. 0 shows days through seconds, 1 drops days, 2 also
        // drops hours and 3 leaves seconds only; other values keep the layout's own visibility.
        // Hidden fields still count down, so with type 1 a remaining day is not shown, but the
        // hours still wrap to 23.
        when (showType) {
            0 -> {
                tvDayUnit.visibility = VISIBLE
                tvUnitSplit1.visibility = VISIBLE
                tvHourDecade.visibility = VISIBLE
                tvHourUnit.visibility = VISIBLE
                tvUnitSplit2.visibility = VISIBLE
                tvMinDecade.visibility = VISIBLE
                tvMinUnit.visibility = VISIBLE
                tvUnitSplit3.visibility = VISIBLE
                tvSecDecade.visibility = VISIBLE
                tvSecUnit.visibility = VISIBLE
            }
            1 -> {
                tvDayUnit.visibility = GONE
                tvUnitSplit1.visibility = GONE
                tvHourDecade.visibility = VISIBLE
                tvHourUnit.visibility = VISIBLE
                tvUnitSplit2.visibility = VISIBLE
                tvMinDecade.visibility = VISIBLE
                tvMinUnit.visibility = VISIBLE
                tvUnitSplit3.visibility = VISIBLE
                tvSecDecade.visibility = VISIBLE
                tvSecUnit.visibility = VISIBLE
            }
            2 -> {
                tvDayUnit.visibility = GONE
                tvUnitSplit1.visibility = GONE
                tvHourDecade.visibility = GONE
                tvHourUnit.visibility = GONE
                tvUnitSplit2.visibility = GONE
                tvMinDecade.visibility = VISIBLE
                tvMinUnit.visibility = VISIBLE
                tvUnitSplit3.visibility = VISIBLE
                tvSecDecade.visibility = VISIBLE
                tvSecUnit.visibility = VISIBLE
            }
            3 -> {
                tvDayUnit.visibility = GONE
                tvUnitSplit1.visibility = GONE
                tvHourDecade.visibility = GONE
                tvHourUnit.visibility = GONE
                tvUnitSplit2.visibility = GONE
                tvMinDecade.visibility = GONE
                tvMinUnit.visibility = GONE
                tvUnitSplit3.visibility = GONE
                tvSecDecade.visibility = VISIBLE
                tvSecUnit.visibility = VISIBLE
            }
        }
        // Style 0 uses colons and hides the trailing split. Style 1 uses the unit characters for
        // day, hour, minute and second, and shows the fourth split after the seconds.
        when (splitStyle) {
            0 -> {
                tvUnitSplit1.text = ":"
                tvUnitSplit2.text = ":"
                tvUnitSplit3.text = ":"
                tvUnitSplit4.text = ":"
                tvUnitSplit4.visibility = GONE
            }
            1 -> {
                tvUnitSplit1.text = "天"
                tvUnitSplit2.text = "时"
                tvUnitSplit3.text = "分"
                tvUnitSplit4.text = "秒"
                tvUnitSplit4.visibility = VISIBLE
            }
        }
        // Recycled only after the last attribute read, since every value above comes from this
        // array.
        typedArray.recycle()
    }


    /**
     * Start Countdown
     *
     * @param countdownTimeMillis 倒計時時間
     * @param onTick 倒計時回調，參數為剩餘時間
     * @param onFinish 倒計時結束回調
     */
    fun start(countdownTimeMillis: Long, onTick: ((Long) -> Unit)? = null, onFinish: (() -> Unit)? = null) {

        // Integer division drops any fraction of a second, so 90061999 ms displays the same as
        // 90061000 ms.
        val timeLeftSecond = countdownTimeMillis / 1000

        // For example, 90061 s gives 1 day with 3661 s left, which gives 1 hour, then 61 s gives 1
        // minute and 1 second, shown as 1天 01:01:01.
        val days = (timeLeftSecond / (60 * 60 * 24)).toInt()
        val hours = (timeLeftSecond % (60 * 60 * 24) / (60 * 60)).toInt()
        val min = (timeLeftSecond % (60 * 60) / 60).toInt()
        val sec = (timeLeftSecond % 60).toInt()

        // Days are split into tens and units so that decrementTime can rebuild the count. Past 99
        // days dayDecade exceeds 9, which the rebuild dayDecade * 10 + dayUnit still handles.
        dayDecade = days / 10
        dayUnit = days - dayDecade * 10


        hourDecade = hours / 10
        hourUnit = hours - hourDecade * 10

        minDecade = min / 10
        minUnit = min - minDecade * 10

        secDecade = sec / 10
        secUnit = sec - secDecade * 10

        // Writes the whole day count even when show type hides the day view.
        tvDayUnit.text = "${days}天"

        tvHourDecade.text = hourDecade.toString()
        tvHourUnit.text = hourUnit.toString()

        tvMinDecade.text = minDecade.toString()
        tvMinUnit.text = minUnit.toString()

        tvSecDecade.text = secDecade.toString()
        tvSecUnit.text = secUnit.toString()

        // Cancelling first keeps an older timer from also lowering the same digits after a
        // restart.
        if (timer != null) {
            timer!!.cancel()
        }
        // CallbackTimer fixes the interval at 1000 ms, matching the one-second step of
        // decrementTime.
        timer = CallbackTimer(countdownTimeMillis, onTick, this, onFinish)
        timer?.start()
    }

    /**
     * Cancels without resetting the digits or the day fields, so the last shown time stays until
     * start() writes new values.
     */
    fun stop() {
        if (timer != null) {
            timer?.cancel()
        }
    }

    /**
     * Decrement time by one second. Handles running down of 0s for seconds, minutes, and hours
     * and carries the '10's digits down across each jump.
     */
    private fun decrementTime() {
        // first decrement second units
        if (decrementUnitDigit(tvSecUnit)) {
            // decrement second tens; continue only when it wraps around
            if (decrementTensDigit(tvSecDecade)) {
                // decrement units place of minutes
                if (decrementUnitDigit(tvMinUnit)) {
                    // decrement tens place of minutes
                    if (decrementTensDigit(tvMinDecade)) {
                        // decrement units place of hours
                        if (decrementHourUnits(tvHourUnit)) {
                            // Reached only when the hour pair wrapped to 23 while days remained.
                            if (decrementHourTens(tvHourDecade)) {
                                // Rebuilds and lowers the day count; for example, 1 day at
                                // 00:00:00 shows 0天 23:59:59 after one tick.
                                val days = dayDecade * 10 + dayUnit - 1
                                dayDecade = days / 10
                                dayUnit = days - dayDecade * 10
                                tvDayUnit.text = "${days}天"
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Nested rather than inner, so it holds the widget through an explicit reference; Kotlin still
     * lets it call the widget's private decrementTime.
     */
    private class CallbackTimer(
        millis: Long,
        private val onTickCallback: ((Long) -> Unit)?,
        private val widget: CountDownTimerWidget,
        private val onFinishCallback: (() -> Unit)?
        ) : CountDownTimer(millis, 1000) {

        /**
         * The caller's callback receives millisUntilFinished first, then the display drops one
         * second. The display counts ticks and is never resynced from millisUntilFinished.
         */
        override fun onTick(millisUntilFinished: Long) {
            onTickCallback?.invoke(millisUntilFinished)
            widget.decrementTime()
        }

        /**
         * Only forwards the callback; the digits keep whatever the last tick left.
         */
        override fun onFinish() {
            onFinishCallback?.invoke()
        }
    }
}
