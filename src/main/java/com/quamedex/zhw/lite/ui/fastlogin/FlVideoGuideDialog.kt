/*
 * A bottom-anchored dialog that pages through videos, one FlVideoFragment per URL, with a row of
 * circles showing the current page. initView reads the URL list from the arguments, builds the
 * circle navigator with one circle per video, and creates the fragments in list order, so circle
 * index, page index and list index all match. ViewPager2Helper keeps the indicator in step with
 * swipes, and a tap on a circle sets the pager's page directly. initEvent sizes the window and
 * docks it at the bottom.
 */
package com.quamedex.zhw.lite.ui.fastlogin

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.adapter.ViewPager2FragmentAdapter
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogFlVideoGuideBinding
import com.quamedex.zhw.lite.helper.ResourceUtils
import com.quamedex.zhw.lite.widget.indicator.CircleNavigator

class FlVideoGuideDialog : BaseDialogFragment<DialogFlVideoGuideBinding>(DialogFlVideoGuideBinding::inflate) {

    companion object Factory {
        fun newInstance(listUrl: ArrayList<String>): FlVideoGuideDialog {
            val bundle = Bundle()
            bundle.putSerializable("list",listUrl)
            val dialog = FlVideoGuideDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    private val mBinding get() = binding

    override fun initView() {
        mBinding.ivClose.setOnClickListener { dismissSafely() }
        val list = arguments?.getSerializable("list") as ArrayList<String>
        val navigator = CircleNavigator(hostContext)
        navigator.setCircleCount(list.size)
        navigator.setNormalCircleColor(
            ResourceUtils.getColor(
                hostContext,
                R.color.color_df_gray_level2
            )
        )
        navigator.setSelectedCircleColor(
            ResourceUtils.getColor(
                hostContext,
                R.color.color_df_gray_level1
            )
        )
        navigator.setCircleClickListener(object : CircleNavigator.OnCircleClickListener {
            override fun onCircleClick(index: Int) {
                // A tap on circle 2 moves the pager to page 2; the bound helper then moves the
                // selected circle to match.
                mBinding.viewPager.currentItem = index
            }
        })
        mBinding.indicator.navigator = navigator
        val listFragment = mutableListOf<Fragment>()
        list.forEach {
            listFragment.add(FlVideoFragment.newInstance(it))
        }
        mBinding.viewPager.adapter = ViewPager2FragmentAdapter(this,listFragment)
        net.lucode.hackware.magicindicator.ViewPager2Helper.bind(mBinding.indicator,mBinding.viewPager)
        // All pages are kept alive, so a video that is swiped away keeps its player instead of
        // being recreated. ViewPager2 only accepts a positive limit or its default value, so this
        // needs at least one URL.
        mBinding.viewPager.offscreenPageLimit = list.size
    }

    override fun initEvent() {
        val dialog = this.dialog
        val window = dialog?.window
        // The window spans the full width but only as tall as its content, and Gravity.BOTTOM
        // docks it at the bottom of the screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        this.dialog?.setCanceledOnTouchOutside(true)
    }

}
