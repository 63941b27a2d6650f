/*
 * A dialog that shows a list of image URLs as swipeable pages, with previous and next arrows that
 * hide at the first and last page. newInstance puts the list in the arguments, and initView reads
 * it back, builds the image adapter and wires up the arrows. Arrow visibility is updated in two
 * places: the page-scroll callback during swipes, and the arrow click handlers. initEvent
 * stretches the dialog window to fill the screen.
 */
package com.quamedex.zhw.lite.ui.fastlogin

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogFlImgGuideBinding

class FlImageGuideDialog : BaseDialogFragment<DialogFlImgGuideBinding>(DialogFlImgGuideBinding::inflate) {

    /**
     * Target page from the last arrow click; each click recomputes it from the pager's current
     * item, so it carries no state between clicks.
     */
    private var currentIndex = 0

    private val mBinding get() = binding

    companion object Factory {

        /**
         * The list is stored under "data", the key initView casts back, so the dialog needs to be
         * built here rather than through its constructor.
         */
        fun newInstance(imgs: ArrayList<String>): FlImageGuideDialog {
            val bundle = Bundle()
            bundle.putSerializable("data",imgs)
            val dialog = FlImageGuideDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        val data = arguments?.getSerializable("data") as ArrayList<String>
        mBinding.ivClose.setOnClickListener { dismissSafely() }
        mBinding.vpImage.adapter = VP2ImageAdapter(data)
        mBinding.vpImage.setCurrentItem(0)
        mBinding.vpImage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Called repeatedly while a swipe is under way, with position being the leftmost
                // visible page, so an arrow only changes once that page has changed.
                if (position == 0){
                    mBinding.ivPrevious.visibility = View.GONE
                }else{
                    mBinding.ivPrevious.visibility = View.VISIBLE
                }

                // With three images, position 2 hides next and position 0 hides previous; with a
                // single image, both arrows stay hidden because size - 1 is 0.
                if (position == data.size -1){
                    mBinding.ivNext.visibility = View.GONE
                }else{
                    mBinding.ivNext.visibility = View.VISIBLE
                }
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        })

        mBinding.ivNext.setOnClickListener {
            // Example: on page 1 of 3 the target becomes 2, which equals size - 1, so next is
            // hidden and previous is shown.
            currentIndex = mBinding.vpImage.currentItem + 1
            mBinding.vpImage.setCurrentItem(currentIndex)
            if (currentIndex == data.size -1){
                mBinding.ivNext.visibility = View.GONE
            }
            if (currentIndex > 0){
                mBinding.ivPrevious.visibility = View.VISIBLE
            }
        }

        mBinding.ivPrevious.setOnClickListener {
            currentIndex = mBinding.vpImage.currentItem - 1
            // Clamped so the pager is never asked for page -1.
            if (currentIndex < 0){
                currentIndex = 0
            }
            mBinding.vpImage.setCurrentItem(currentIndex)
            // Moving back from the last page always brings the next arrow back.
            if (currentIndex < data.size-1){
                mBinding.ivNext.visibility = View.VISIBLE
            }
            if (currentIndex == 0){
                mBinding.ivPrevious.visibility = View.GONE
            }
        }
    }

    override fun initEvent() {
        val dialog = this.dialog
        val window = dialog?.window
        // The window is sized after the dialog exists, so the pager gets the full screen instead
        // of the theme's default size.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.CENTER)
        this.isCancelable = false
        this.dialog?.setCanceledOnTouchOutside(true)
    }

    /**
     * Binds each URL string to one item_vp2_image page; Glide shows a transparent colour
     * placeholder until the image loads.
     */
    inner class VP2ImageAdapter(data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_vp2_image, data){
        override fun convert(holder: BaseViewHolder, item: String) {
            val image = holder.getView<ImageView>(R.id.iv_vp_item)
            Glide.with(context).load(item).placeholder(R.color.color_df_transparent).into(image)
        }

    }

}
