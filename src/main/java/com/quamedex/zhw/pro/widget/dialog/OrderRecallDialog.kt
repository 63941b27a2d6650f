/*
 * Lets the user pick an order-cancel reason from a five-row wheel anchored to the bottom of the
 * screen. The reasons come in through the arguments and are shown by ReasonAdapter. The wheel's
 * change and scroll listeners keep selectedIndex and selectedText current and enlarge the text of
 * the matching row. OK hands the choice to the listener set with setReasonListener, closes the
 * dialog and records a statistics event. Cancel or a tap outside only closes the dialog.
 */
package com.quamedex.zhw.pro.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.baidu.mobstat.StatService
import com.quamedex.zhw.lite.widget.dialog.BaseDialogFragment
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.login.StatEventIds
import com.quamedex.zhw.pro.vo.OrderTsTypeListVO
import com.quamedex.zhw.pro.widget.picker.adapter.TextWheelAdapter
import com.quamedex.zhw.pro.widget.wheel.view.OnWheelChangedListener
import com.quamedex.zhw.pro.widget.wheel.view.OnWheelScrollListener
import com.quamedex.zhw.pro.widget.wheel.view.WheelView

/**
 * @Description: 发起撤单
 */
class OrderRecallDialog() : BaseDialogFragment() {
    /** The data goes in the arguments, so the dialog is recreated with it after a rotation or process restore. */
    constructor(reasons: ArrayList<OrderTsTypeListVO>) : this() {
        arguments = Bundle().apply { putSerializable("reasons", reasons) }
    }

    /**
     * Read from the arguments on each access; requireArguments throws if they were never set.
     */
    @Suppress("UNCHECKED_CAST")
    private val reasons: ArrayList<OrderTsTypeListVO> get() = requireArguments().getSerializable("reasons") as ArrayList<OrderTsTypeListVO>
    /**
     * Starts at 0, so the wheel opens on the first reason, and pressing OK without scrolling
     * reports that reason.
     */
    private var selectedIndex = 0// 当前选中的原因的索引
    private var selectedText: String? = null// 当前选中的原因
    private lateinit var mReasonAdapter: ReasonAdapter
    /**
     * Held only by this instance, unlike reasons. A dialog recreated by the system has no listener
     * until setReasonListener is called again.
     */
    private var reasonListener: OnReasonListener? = null
    /**
     * 选中字体大小
     */
    private val selectedTextSize: Int = 16

    /**
     * 普通字体大小
     */
    private val normalTextSize: Int = 14
    override fun getLayoutId(): Int = R.layout.dialog_wheel_order_recall

    override fun getStyle(): Int = R.style.popup_dialog_style

    override fun initViews() {
        // The two text sizes go to the adapter as its max and min sizes, the same values that
        // highlightSelectedItem applies.
        mReasonAdapter = ReasonAdapter(
            mContext,
            reasons,
            selectedIndex,
            selectedTextSize,
            normalTextSize
        )
        requireView().findViewById<WheelView>(R.id.wv_reason).visibleItems = 5
        requireView().findViewById<WheelView>(R.id.wv_reason).viewAdapter = mReasonAdapter
        requireView().findViewById<WheelView>(R.id.wv_reason).currentItem = selectedIndex
        // Seeded before any scroll so that selectedText matches index 0. With an empty reasons
        // list, this lookup fails.
        selectedText = mReasonAdapter.getItemText(selectedIndex) as String
        requireView().findViewById<WheelView>(R.id.wv_reason).addChangingListener(object :
            OnWheelChangedListener {
            // The text is read from wheel.currentItem and the index from newValue. The text is
            // updated before the highlight runs, so the highlight follows the new row.
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                selectedText = mReasonAdapter.getItemText(wheel.currentItem) as String
                highlightSelectedItem(selectedText!!, mReasonAdapter)
                selectedIndex = newValue
            }
        })
        requireView().findViewById<WheelView>(R.id.wv_reason).addScrollingListener(object :
            OnWheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView) {
            }

            // Applies the highlight again once scrolling stops, using the row the wheel settled
            // on.
            override fun onScrollingFinished(wheel: WheelView) {
                val text = mReasonAdapter.getItemText(wheel.currentItem) as String
                highlightSelectedItem(text, mReasonAdapter)
            }
        })
        requireView().findViewById<TextView>(R.id.btn_cancel).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (dialog!!.isShowing) {
                    dismiss()
                }
            }
        })
        requireView().findViewById<TextView>(R.id.btn_ok).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // With no listener set, OK does nothing and the dialog stays open.
                reasonListener?.let { listener ->
                    listener.onReasonSelected(selectedIndex, selectedText)
                    dismiss()
                    // Logged after dismiss, with the reason text as the event label.
                    StatService.onEvent(context, StatEventIds.statEvents.orderRecallEvent(),selectedText)
                }
            }

        })
    }

    override fun loadData() {
        val window: Window = dialog?.window ?: throw NullPointerException()
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Anchored to the bottom edge and centered horizontally, with window animations taken from
        // DialogAnimationPreview.
        window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        window.setWindowAnimations(R.style.DialogAnimationPreview)


        dialog?.setCanceledOnTouchOutside(true) //点击外部区域关闭

    }

    /**
     * Must be called before OK is pressed; a later call replaces the earlier listener.
     */
    fun setReasonListener(reasonListener: OnReasonListener) {
        this.reasonListener = reasonListener
    }


    /**
     * 回调接口
     */
    interface OnReasonListener {
        /**
         * 选中撤单原因后回调
         *
         * @param index 原因的索引
         * @param reason 原因文字
         */
        fun onReasonSelected(index: Int, reason: String?)
    }

    /**
     * 放大选中项的字体，其余项使用普通字体大小
     */
    fun highlightSelectedItem(curriteItemText: String, adapter: ReasonAdapter) {
        // Compares each item view's text with the given text. Each view with equal text gets 16 sp
        // and all others get 14 sp, so two reasons with the same name are both enlarged. Each item
        // view must be a TextView, or the cast throws.
        val childviews = adapter.getItemViews()

        val len = childviews.size

        for (i in 0 until len) {
            val view = childviews[i]
            var tempview = view as TextView
            var text = tempview.text.toString()
            if (curriteItemText == text) {
                tempview.setTextSize(selectedTextSize.toFloat())
            } else {

                tempview.setTextSize(normalTextSize.toFloat())
            }
        }
    }

    /**
     * Wheel adapter over the reasons list. It inflates item_birthday_value rows and puts each
     * reason's itemName into the tempValue view.
     */
    inner class ReasonAdapter(
        context: Context,
        list: ArrayList<OrderTsTypeListVO>,
        currentItem: Int,
        maxsize: Int,
        minsize: Int
    ) : TextWheelAdapter(
        context, R.layout.item_birthday_value, 0,
        currentItem, maxsize, minsize
    ) {

        private var reasons: ArrayList<OrderTsTypeListVO>
        /**
         * Adds nothing to the inherited view building.
         */
        override fun getView2(index: Int, cachedView: View?, parent: ViewGroup?): View? {
            val view = super.getView2(index, cachedView, parent)
            return view
        }

        init {

            reasons = list
            setItemTextResource(R.id.tempValue)
        }

        override fun getItemText(index: Int): CharSequence {
            // A reason with a null itemName throws NullPointerException here, both when the wheel
            // draws the row and when a selection is read.
            var cs = reasons.get(index).itemName
            return cs ?: throw NullPointerException()
        }

        override fun getCount(): Int {
            return reasons.size
        }
    }
}
