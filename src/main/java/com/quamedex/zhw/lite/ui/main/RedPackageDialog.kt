/*
 * Shows a centered dialog that lists the RedPackageBean items passed to newInstance. newInstance
 * stores the list in the fragment arguments under "list". initView registers the close button and
 * then calls initData, which sets each item's hb_rule from its rent_fee, sorts the items and binds
 * them to a RecyclerView with 10dp spacing. initEvent makes the window full width and lets touches
 * outside the dialog dismiss it.
 */
package com.quamedex.zhw.lite.ui.main

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.adapter.RedPackageAdapter
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogRedPackageBinding
import com.quamedex.zhw.lite.helper.ResourceUtils
import com.quamedex.zhw.lite.vo.RedPackageBean
import com.quamedex.zhw.lite.widget.recyclerview.VerticalLineDecoration

class RedPackageDialog : BaseDialogFragment<DialogRedPackageBinding>(DialogRedPackageBinding::inflate),View.OnClickListener {

    companion object{
        fun newInstance(list:ArrayList<RedPackageBean> ): RedPackageDialog{
            val args = Bundle()
            // The key "list" must match the one read back in initData.
            args.putSerializable("list",list)
            val fragment = RedPackageDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getThemeResId()= R.style.popup_dialog_style

    /**
     * 初始化数据
     */
    private fun initData() {
        // The unchecked cast needs the fragment to be built through newInstance, since otherwise
        // the arguments hold no list.
        val currentList = arguments?.getSerializable("list") as ArrayList<RedPackageBean>
        // 按是否有租金设定红包规则，所有红包都保留
        val list = currentList.filter {
            // The beans are changed in place, so the caller's objects carry the new hb_rule as
            // well.
            it.hb_rule = if(it.rent_fee==0){
                1
            }else{
                2
            }
            it.hb_rule==it.hb_rule
        }.sortedWith(Comparator { o1, o2 ->
            // 同规则时：规则1按金额降序，规则2按租金升序；否则按规则升序
            return@Comparator if (o1.hb_rule.compareTo(o2.hb_rule) == 0&&o1.hb_rule==1) {
                o2.money.compareTo(o1.money)
            } else if (o1.hb_rule.compareTo(o2.hb_rule) == 0&&o1.hb_rule==2) {
                o1.rent_fee.compareTo(o2.rent_fee)
            }else{
                o1.hb_rule.compareTo(o2.hb_rule)
            }
        })
        // Copies the sorted read-only List into a mutable ArrayList for the adapter.
        val listNew=ArrayList<RedPackageBean>(list)
        binding.recyclerView.layoutManager = LinearLayoutManager(hostContext)
        val adapter= RedPackageAdapter(listNew)
        binding.recyclerView.addItemDecoration(
            VerticalLineDecoration(
                ResourceUtils.dp2px(hostContext, 10f)
            )
        )
        binding.recyclerView.adapter=adapter
    }


    override fun initView() {
        binding.closeButton.setOnClickListener(this)
        initData()
    }

    override fun initEvent() {
        val window = dialog?.window
        window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.CENTER)
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onClick(v: View) {
        // Only closeButton uses this listener, so any click here dismisses the dialog.
        dismissSafely()
    }

}
