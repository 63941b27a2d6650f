/*
 * Lets the user pick one of two fixed text values on a wheel and reports the choice to a listener.
 * initViews fills the item list and attaches an inner adapter to the wheel. It also registers
 * change and scroll-finished callbacks, each of which re-reads the current item, enlarges its text
 * and stores it in selectedSex. The OK and cancel buttons dismiss the dialog first and then notify
 * the listener kept in the companion object, which onDestroy clears. loadData places the window at
 * the bottom at full width.
 */
package com.quamedex.zhw.pro.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.quamedex.zhw.lite.widget.dialog.BaseDialogFragment
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.widget.picker.adapter.TextWheelAdapter
import com.quamedex.zhw.pro.widget.wheel.view.OnWheelChangedListener
import com.quamedex.zhw.pro.widget.wheel.view.OnWheelScrollListener
import com.quamedex.zhw.pro.widget.wheel.view.WheelView

class SexSelectDialog() : BaseDialogFragment(), OnClickListener {

    companion object {

        /**
         * Companion storage means one listener is shared by all instances until a dialog is
         * destroyed.
         */
        private var listener: SexSelectListener? = null
    }

    fun setListener(listener: SexSelectListener) {
        SexSelectDialog.listener = listener
    }


    interface SexSelectListener {
        fun onSexConfirmed(sex: String)
        fun onCancel()
    }

    /**
     * Set in initViews; reading it earlier throws because it is lateinit.
     */
    lateinit var mSexTextAdapter: SexTextAdapter
    private val items = ArrayList<String>()

    // 选中项目和未选中项目的文本大小
    private val selectedTextSize = 24
    private val normalTextSize = 14

    /**
     * Holds the first entry added to items, so it is the value reported if neither wheel callback
     * has run before OK is tapped.
     */
    private var selectedSex: String = "男"

    override fun initViews() {

        requireView().findViewById<TextView>(R.id.btn_ok).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_cancel).setOnClickListener(this)

        // With these two entries, getItemsCount returns 2, and indexes 0 and 1 map to them in this
        // order.
        items.add("男")
        items.add("女")
        mSexTextAdapter = SexTextAdapter(getContextOrThrow(), items)

        requireView().findViewById<WheelView>(R.id.wv_sex).setViewAdapter(mSexTextAdapter)
        requireView().findViewById<WheelView>(R.id.wv_sex).addChangedListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                wheel.let {
                    // getItemText builds a String from a template, so this cast holds; for index 1
                    // the text is "女", which then gets the size 24 and becomes selectedSex.
                    val currentText = mSexTextAdapter.getItemText(wheel.currentItem) as String
                    updateTextSizes(currentText, mSexTextAdapter)
                    selectedSex = currentText
                }
            }
        })
        requireView().findViewById<WheelView>(R.id.wv_sex).addScrollListener(object : OnWheelScrollListener {
            // Repeats the change handler's work once scrolling stops, so the sizes and the
            // selection agree with the settled item.
            override fun onScrollingFinished(wheel: WheelView) {
                wheel.let {
                    val currentText = mSexTextAdapter.getItemText(wheel.currentItem) as String
                    updateTextSizes(currentText, mSexTextAdapter)
                    selectedSex = currentText
                }
            }

            override fun onScrollingStarted(wheel: WheelView?) {
            }

        })
    }

    override fun loadData() {
        val dialogWindow: Window = dialog!!.window!!
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogWindow.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        dialogWindow.setWindowAnimations(R.style.DialogAnimationPreview)

        dialog!!.setCanceledOnTouchOutside(true)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancel -> {
                // Dismisses before calling back, so the listener runs after the dismiss request.
                dismiss()
                listener?.onCancel()
            }

            R.id.btn_ok -> {
                dismiss()
                listener?.onSexConfirmed(selectedSex)
            }
        }
    }

    /**
     * Compares by text, not position: every item view whose text equals the selected text gets 24
     * and all others get 14. Both sizes are in sp, because the plain setTextSize(float) is used.
     * Each view from getItemViews must be a TextView or the cast throws.
     */
    fun updateTextSizes(curriteItemText: String, adapter: SexTextAdapter) {
        val wheelItems = adapter.getItemViews()
        val count = wheelItems.size

        for (i in 0 until count) {
            val textView = wheelItems[i] as TextView
            textView.let {
                if (curriteItemText == it.text.toString()) {
                    it.textSize = selectedTextSize.toFloat()
                } else {
                    it.textSize = normalTextSize.toFloat()
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_sex_select

    override fun getStyle(): Int = R.style.popup_dialog_style

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }


    /**
     * Inner class, so each adapter holds a reference to the dialog that created it; its count and
     * texts come straight from the list passed in.
     */
    inner class SexTextAdapter(context: Context, private val list: ArrayList<String>) : TextWheelAdapter(context, R.layout.item_sex_value) {
        init {
            setItemTextResource(R.id.sex)
        }

        override fun getItem(index: Int, cachedView: View?, parent: ViewGroup?): View {
            return super.getItem(index, cachedView, parent)
        }

        override fun getItemsCount(): Int {
            return list.size
        }

        override fun getItemText(index: Int): CharSequence {
            return "${list[index]}"
        }
    }
}
