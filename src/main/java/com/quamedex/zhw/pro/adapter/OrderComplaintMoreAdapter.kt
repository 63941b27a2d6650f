/*
 * Binds each complaint handling record to a row with its time, complaint type, user message,
 * status, and an optional platform result and message. When image URLs are present, the photo
 * container is shown and the image loader fills the photo view, using a placeholder, an error
 * image and 8 dp rounded corners. Tapping that view opens a full-screen browser on the same
 * string. The optional texts are set only when present, so a recycled row can keep text from an
 * earlier record when they are missing.
 */
package com.quamedex.zhw.pro.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quamedex.zhw.pro.RequestManagers as ImageLoader
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.image.PreviewListener
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.vo.OrderComplaintVO
import com.maning.imagebrowserlibrary.MNImageBrowser
import java.util.ArrayList

class OrderComplaintMoreAdapter(data: ArrayList<OrderComplaintVO>) :
    BaseQuickAdapter<OrderComplaintVO, BaseViewHolder>(R.layout.item_handle_info, data) {

    override fun convert(helper: BaseViewHolder, item: OrderComplaintVO) {
        //处理时间
        helper.setText(R.id.handle_time, item.t)
        //投诉类型
        helper.setText(R.id.complaint_type, item.lx)
        //投诉附图
        if (!item.imgurls.isNullOrEmpty()) {
            helper.setGone(R.id.ll_complaint_photo, true)
            // The whole imgurls value is turned into one string and used as a single load source,
            // both here and again in the preview.
            ImageLoader.with(mContext)
                .loadString(item.imgurls.toString())
                .placeholder(R.drawable.img_list_loading_default)
                .error(R.drawable.img_list_loading_default)
                .transform(
                    RoundedCorners(
                        ResourceUtils.dpToPx(8F)
                    )
                )
                .into(helper.getView<ImageView>(R.id.complaint_photo))
        } else {
            helper.setGone(R.id.ll_complaint_photo, false)
        }
        //用户留言
        helper.setText(R.id.complaint_leave_message, item.re)
        //处理状态
        helper.setText(R.id.complaint_handle_status, item.ztMap)
        //平台处理结果
        if (item.platDealInfo != null) {
            val platDealInfo = item.platDealInfo
            if (!TextUtils.isEmpty(platDealInfo?.jkxSm)) {
                //平台处理结果
                helper.setText(R.id.complaint_result, item.platDealInfo?.jkxSm)
            }
        }
        //平台留言（处理时有就显示）
        if (!item.ly.isNullOrEmpty()) {
            //平台留言
            helper.setText(R.id.complaint_handle_message, item.ly)
        }
        //图片点击监听事件
        helper.getView<ImageView>(R.id.complaint_photo).setOnClickListener { v ->
            val browser = MNImageBrowser.with(mContext)
            // The browser starts at the first image, and its indicator is hidden because it is
            // given a single URL string.
            browser.setCurrentPosition(0)
            browser.setImageEngine(PreviewListener())
            browser.setImageUrl(item.imgurls.toString())
            browser.setFullScreenMode(true)
            browser.setIndicatorHide(true)
            browser.setCustomProgressViewLayoutID(R.layout.layout_image_preview_progress)
            browser.show(helper.getView<View>(R.id.complaint_photo))
        }
    }
}
