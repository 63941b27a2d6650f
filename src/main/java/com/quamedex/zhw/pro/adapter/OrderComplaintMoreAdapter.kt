package com.quamedex.zhw.pro.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.q.d.z
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quamedex.zhw.pro.ImageLoader
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.image.PreviewListener
import com.quamedex.zhw.pro.utils.ResourceUtils
import com.quamedex.zhw.pro.vo.OrderComplaintVO
import com.maning.imagebrowserlibrary.b_2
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
            ImageLoader.with(mContext)
                .a_6(item.imgurls.toString())
                .b(R.drawable.img_list_loading_default)
                .a(R.drawable.img_list_loading_default)
                .a(
                    z(
                        ResourceUtils.dpToPx(8F)
                    )
                )
                .a(helper.getView<ImageView>(R.id.complaint_photo))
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
            if (!TextUtils.isEmpty(platDealInfo?.jkx_sm)) {
                //平台处理结果
                helper.setText(R.id.complaint_result, item.platDealInfo?.jkx_sm)
            }
        }
        //平台留言（处理时有就显示）
        if (!item.ly.isNullOrEmpty()) {
            //平台留言
            helper.setText(R.id.complaint_handle_message, item.ly)
        }
        //图片点击监听事件
        helper.getView<ImageView>(R.id.complaint_photo).setOnClickListener { v ->
            val browser = b_2.a(mContext)
            browser.a(0)
            browser.a(PreviewListener())
            browser.a(item.imgurls.toString())
            browser.a(true)
            browser.b(true)
            browser.b(R.layout.layout_image_preview_progress)
            browser.a(helper.getView<View>(R.id.complaint_photo))
        }
    }
}
