/*
 * Shows a countdown as one day view plus tens and units digits for hours, minutes and seconds. The
 * digit views' own text holds the running state. setTime validates its input and writes the
 * digits. startTimer then sends a message once a second to the handler, which calls tick. Each
 * tick subtracts one second, borrowing from higher digits, and calls stopTimer once every digit
 * reads zero.
 */
package com.quamedex.zhw.pro.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.quamedex.zhw.pro.R
import java.util.Timer
import java.util.TimerTask

class MainAccountDownTimerView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so tick runs
     * there and not on the Timer thread that posts the message.
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            tick()
        }
    }

    private val dayUnitView: TextView
    private val hourDecadeView: TextView
    private val hourUnitView: TextView
    private val minDecadeView: TextView
    private val minUnitView: TextView
    private val secDecadeView: TextView
    private val secUnitView: TextView
    /**
     * setTime fills these split digits, but tick reads and writes the views' text instead.
     */
    private var dayDecade = 0
    private var hourUnit = 0
    private var hourDecade = 0
    private var minUnit = 0
    private var minDecade = 0
    private var secDecade = 0
    private var secUnit = 0


    /**
     * Non-null only while a countdown is scheduled, which lets startTimer skip a second schedule
     * and stopTimer skip a second cancel.
     */
    private var timer: Timer? = null


    init {
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this view as root attaches the layout's children to this LinearLayout, so
        // the lookups below find them.
        val view = inflater.inflate(R.layout.layout_main_account_countdowntimer, this)
        dayUnitView = view.findViewById(R.id.tv_day_unit)
        hourDecadeView = view.findViewById(R.id.tv_hour_decade)
        hourUnitView = view.findViewById(R.id.tv_hour_unit)
        minDecadeView = view.findViewById(R.id.tv_min_decade)
        minUnitView = view.findViewById(R.id.tv_min_unit)
        secDecadeView = view.findViewById(R.id.tv_sec_decade)
        secUnitView = view.findViewById(R.id.tv_sec_unit)
    }

    // Counts down one second, borrowing from the next higher digit on underflow
    private fun tick() {
        // Stops when every digit reads zero, so a finished countdown stays at zero instead of
        // wrapping.
        if (isZero(dayUnitView) && isZero(hourDecadeView) && isZero(hourUnitView) &&
            isZero(minDecadeView) && isZero(minUnitView) && isZero(secDecadeView) && isZero(secUnitView)
        ) {
            stopTimer()
            return
        }
        // Each decrement returns true only when its digit underflowed, so the borrow moves upward.
        // At 01:00:00, the seconds become 59, the minute units wrap 0 to 9 and the tens 0 to 5,
        // and the hour units go from 1 to 0 and end the chain, giving 00:59:59.
        if (decrementUnit(secUnitView) && decrementDecade(secDecadeView)) {
            if (decrementUnit(minUnitView) && decrementDecade(minDecadeView)) {
                // When hours underflow they wrap to 23 and one day is borrowed.
                if (decrementUnit(hourUnitView) && decrementDecade(hourDecadeView)) {
                    hourDecadeView.text = "2"
                    hourUnitView.text = "3"
                    dayUnitView.text = (dayUnitView.text.toString().toInt() - 1).toString()
                }
            }
        }
    }

    /**
     * Reads a digit back from the displayed text, which is the only countdown state tick uses.
     */
    private fun isZero(view: TextView): Boolean = view.text.toString().toInt() == 0

    fun startTimer() {
        if (timer == null) {
            timer = Timer()
            // The first message goes out with no delay, then every 1000 ms. The task only posts a
            // message and never touches the views from the Timer thread.
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    handler.sendEmptyMessage(0)
                }
            }, 0, 1000)
        }
    }

    fun stopTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared and the next
            // startTimer creates a new one.
            timer!!.cancel()
            timer = null
        }
    }

    /**
     * Throws a RuntimeException unless hour, min and sec are each in 0 to 59. The day value is
     * shown whole in one view.
     */
    fun setTime(day: Int, hour: Int, min: Int, sec: Int) {
        if (hour >= 60 || min >= 60 || sec >= 60 ||
            hour < 0 || min < 0 || sec < 0
        ) {
            throw RuntimeException(
                "Time format is error,please check out your code")
        }
        // Splits each value into tens and units. For example, min 47 gives a decade of 4 and a
        // unit of 7.
        dayDecade = day / 10
        hourDecade = hour / 10
        hourUnit = hour - hourDecade * 10
        minDecade = min / 10
        minUnit = min - minDecade * 10
        secDecade = sec / 10
        secUnit = sec - secDecade * 10
        dayUnitView.text = "" + day.toString()
        hourDecadeView.text = "" + hourDecade.toString()
        hourUnitView.text = "" + hourUnit.toString()
        minDecadeView.text = "" + minDecade.toString()
        minUnitView.text = "" + minUnit.toString()
        secDecadeView.text = "" + secDecade.toString()
        secUnitView.text = "" + secUnit.toString()
    }

    /**
     * Steps a 0 to 9 digit down and returns true when it wraps from 0 to 9, meaning the next
     * higher digit must also be decremented.
     */
    private fun decrementUnit(view: TextView): Boolean {
        val num = view.text.toString().toInt()
        val result = num - 1
        return if (result < 0) {
            view.text = "" + 9.toString()
            true
        } else {
            view.text = "" + result.toString()
            false
        }
    }

    /**
     * Like decrementUnit, but for a tens digit of minutes or seconds, which wraps from 0 to 5 so
     * that 00 rolls over to 59.
     */
    private fun decrementDecade(view: TextView): Boolean {
        val num = view.text.toString().toInt()
        val result = num - 1
        return if (result < 0) {
            view.text = "" + 5.toString()
            true
        } else {
            view.text = "" + result.toString()
            false
        }
    }
}
