/*
 * Bottom-sheet dialog that lets the user pick one of two sex options on a wheel and submit the
 * choice. initView fills sexArrays, wraps it in SexTextAdapter and attaches a change listener and
 * a scroll listener; each stores the centred item's text in sexString and enlarges that item's
 * view through highlightSelectedItem. On OK, onClick sends sexString as a numeric code through
 * PersonInfoVM.updateUserInfo. On a status of 1 it broadcasts the text on the "modify_sex" bus and
 * saves it to prefs, and the dialog is dismissed after any reply.
 */
package com.quamedex.zhw.lite.ui.personinfo

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogSexSelectBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.widget.wheelpicker.adapter.TextItemAdapter
import com.quamedex.zhw.lite.widget.wheel.view.WheelChangeListener
import com.quamedex.zhw.lite.widget.wheel.view.WheelScrollListener
import com.quamedex.zhw.lite.widget.wheel.view.WheelView
import com.jeremyliao.liveeventbus.LiveEventBus

class SexSelectDialog : BaseDialogFragment<DialogSexSelectBinding>(DialogSexSelectBinding::inflate),
    View.OnClickListener {

    val viewModel: PersonInfoVM by viewModels()

    override fun getThemeResId(): Int {
        return R.style.popup_dialog_style
    }

    private val sexArrays = ArrayList<String>()

    lateinit var mSexTextAdapter: SexTextAdapter

    /**
     * Holds the first entry of sexArrays until a listener overwrites it, so pressing OK without
     * scrolling submits that entry.
     */
    private var sexString: String = "男"

    /**
     * Font sizes assigned to TextView.textSize, which the platform reads as sp: the matching item
     * gets 24 and every other loaded item view gets 16.
     */
    private val textSizeSelect = 24

    private val textSizeNormal = 16

    override fun initView() {
        binding.btnOk.setOnClickListener(this)
        binding.btnCancel.setOnClickListener(this)
        // Order matters, because wheel positions 0 and 1 index into this list through getItemText.
        sexArrays.add("男")
        sexArrays.add("女")

        mSexTextAdapter = SexTextAdapter(hostContext, sexArrays)
        binding.sexWv.setViewAdapter(mSexTextAdapter)

        // Both listeners run the same three steps, so the highlight and sexString follow the wheel
        // whether the selection arrives as a change or as the end of a scroll.
        binding.sexWv.addChangingListener(object : WheelChangeListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                var currItemText = mSexTextAdapter.getItemText(wheel.currentItem)
                highlightSelectedItem(currItemText as String, mSexTextAdapter)
                sexString = currItemText
            }

        })

        binding.sexWv.addScrollingListener(object : WheelScrollListener {

            override fun onScrollingFinished(wheel: WheelView) {
                var currItemText = mSexTextAdapter.getItemText(wheel.currentItem)
                highlightSelectedItem(currItemText as String, mSexTextAdapter)
                sexString = currItemText
            }

            override fun onScrollingStarted(wheel: WheelView?) {
            }
        })
    }


    override fun initEvent() {
        // Stretches the window to full width and pins it to the bottom edge; the block is skipped
        // if the dialog or its window is null.
        this.dialog?.window?.let {
            it.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            it.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            it.setWindowAnimations(R.style.DialogAnimationPreview)
        }
        dialog?.setCanceledOnTouchOutside(true)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_ok -> {
                // The value is 1 when sexString equals the first option and 2 otherwise; for
                // example, choosing the second wheel item sends value 2.
                val map = HashMap<String, Any>()
                map["token"] = userToken
                map["type"] = 3
                map["value"] = if (sexString == "男") 1 else 2
                loadingLiveData.value = true
                // The loading flag is raised before the request and lowered on the first reply;
                // the observer is bound to viewLifecycleOwner, so it stops once the dialog's view
                // is destroyed.
                viewModel.updateUserInfo(map).observe(viewLifecycleOwner) {
                    loadingLiveData.value = false
                    if (it?.status == 1) {
                        AppUtils.showToast("性别修改成功")
                        // Broadcasts and stores the text label, not the numeric code sent to the
                        // server.
                        LiveEventBus.get<String>("modify_sex").post(sexString)
                        AppUtils.prefs().put("user_sex", sexString)
                        dismiss()
                    } else {
                        it.message?.let { message ->
                            AppUtils.showToast(message)
                        }
                        dismiss()
                    }
                }
            }
            R.id.btn_cancel -> {
                dismiss()
            }
        }
    }

    /**
     * 设置被选中项的样式
     */
    fun highlightSelectedItem(curriteItemText: String, adapter: SexTextAdapter) {
        // Matching is done by text, so with two distinct labels at most one of the views returned
        // by getItemViews gets the large size.
        val arrayList = adapter.getItemViews()
        val size = arrayList.size
        for (i in 0 until size) {
            // The cast assumes every item view is a TextView.
            val textView = arrayList[i] as TextView

            if (curriteItemText == textView.text.toString()) {
                textView.textSize = textSizeSelect.toFloat()
            } else {
                textView.textSize = textSizeNormal.toFloat()
            }
        }
    }

    inner class SexTextAdapter(context: Context, private var list: ArrayList<String>) :
        TextItemAdapter(context, R.layout.item_sex_value) {

        init {
            // Points the base adapter at the R.id.sex view inside the item_sex_value layout.
            setItemTextResource(R.id.sex)
        }

        override fun getItemView(index: Int, convertView: View?, parent: ViewGroup?): View {
            return super.getItemView(index, convertView, parent)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        /**
         * Appending "" turns the entry into a String; an index outside 0 until list.size throws.
         */
        override fun getItemText(i: Int): CharSequence? {
            return list[i] + ""
        }
    }
}
