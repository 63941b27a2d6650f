/*
 * Shows the dialog at the bottom with year, month and day wheels. The year wheel covers the
 * hundred years ending at the current year, or at a later year passed to setDate. Each wheel's
 * change listener writes its index back into year, month or day. Year and month changes rebuild
 * the day wheel so it lists only that month's days. initViews reads the stored values once, so
 * setDate must come before the views are built.
 */
package com.quamedex.zhw.pro.widget.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quamedex.zhw.lite.widget.dialog.BaseDialogFragment
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.widget.picker.adapter.TextWheelAdapter
import com.quamedex.zhw.pro.widget.wheel.view.OnWheelChangedListener
import com.quamedex.zhw.pro.widget.wheel.view.WheelView
import java.util.Calendar

/**
 * @Description: 生日选择，年/月/日三个滚轮；确定时回调所选日期（月、日补足两位），不自动关闭
 */
class BirthDayDialog : BaseDialogFragment(), View.OnClickListener {

    interface DateSelectListener {
        fun onDateSelected(year: String?, month: String?, day: String?)
    }

    private var listener: DateSelectListener? = null
    /**
     * The latest year on the year wheel. The wheel spans YEARS years ending here.
     */
    private var maxYear = Calendar.getInstance().get(Calendar.YEAR)
    private var year = maxYear
    private var month = 1
    private var day = 1

    fun setDate(year: Int, month: Int, day: Int) {
        maxYear = maxOf(maxYear, year)
        this.year = year
        this.month = month
        this.day = day
    }

    fun setListener(listener: DateSelectListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_birthday

    override fun getStyle(): Int = R.style.popup_dialog_style

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.btn_ok).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_cancel).setOnClickListener(this)
        // firstYear is maxYear - 99, so the year wheel has 100 entries and index i stands for
        // firstYear + i.
        val firstYear = maxYear - YEARS + 1
        bindWheel(R.id.wv_year, NumberAdapter(firstYear, maxYear, "年"), year - firstYear) {
            year = firstYear + it
            updateDays()
        }
        bindWheel(R.id.wv_month, NumberAdapter(1, 12, "月"), month - 1) {
            month = it + 1
            updateDays()
        }
        // The day wheel starts with 31 entries. The updateDays call below trims it to the month's
        // real length and clamps day.
        bindWheel(R.id.wv_day, NumberAdapter(1, 31, "日"), day - 1) { day = it + 1 }
        updateDays()
    }

    private fun bindWheel(id: Int, adapter: NumberAdapter, index: Int, onSelected: (Int) -> Unit) {
        val wheel = requireView().findViewById<WheelView>(id)
        wheel.viewAdapter = adapter
        wheel.currentItem = index
        wheel.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) = onSelected(newValue)
        })
    }

    private fun updateDays() {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month - 1, 1)
        // Calendar months are zero-based, hence month - 1. February gives 29 in a leap year and 28
        // otherwise.
        val days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Clamping keeps the selection valid: day 31 becomes 30 when April is picked.
        day = minOf(day, days)
        val wheel = requireView().findViewById<WheelView>(R.id.wv_day)
        // The adapter is replaced so the wheel sees the new item count. currentItem is set again
        // after that, because the new adapter does not carry it over.
        wheel.viewAdapter = NumberAdapter(1, days, "日")
        wheel.currentItem = day - 1
    }

    override fun loadData() {
        // Throws if the dialog has no window yet. It then sets full width, wrapped height and
        // bottom gravity, and a tap outside closes the dialog.
        val window = dialog?.window ?: throw NullPointerException()
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        window.setWindowAnimations(R.style.DialogAnimationPreview)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancel -> dismiss()
            // Sends the fields kept current by the wheel listeners. The wheels themselves are not
            // read here.
            R.id.btn_ok -> listener?.onDateSelected(year.toString(), "%02d".format(month), "%02d".format(day))
        }
    }

    /**
     * Lists first..last with a unit suffix and has last - first + 1 items. For example, first 1
     * with unit 月 shows index 0 as "1月".
     */
    private inner class NumberAdapter(private val first: Int, private val last: Int, private val unit: String) :
        TextWheelAdapter(mContext, R.layout.item_birthday_value) {
        init {
            setItemTextResource(R.id.tempValue)
        }

        override fun getItemsCount(): Int = last - first + 1

        override fun getItemText(index: Int): CharSequence = "${first + index}$unit"
    }

    companion object {
        private const val YEARS = 100
    }
}
