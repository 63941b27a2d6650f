/*
 * Adapts Android's CountDownTimer to a listener: every tick and the final finish are forwarded
 * unchanged to TickListener's onTick2 and onFinish2.
 */
package app.countdown

import android.os.CountDownTimer

class TickCountDownTimer(
    millisInFuture: Long,
    countDownInterval: Long,
    private val listener: TickListener
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        listener.onFinish2()
    }

    override fun onTick(millisUntilFinished: Long) {
        listener.onTick2(millisUntilFinished)
    }

    interface TickListener {
        fun onTick2(millisUntilFinished: Long)
        fun onFinish2()

    }
}
