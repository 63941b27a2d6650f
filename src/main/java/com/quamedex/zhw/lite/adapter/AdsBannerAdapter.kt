/*
 * Loads each ad's img_path into its banner page's image through Glide.
 */
package com.quamedex.zhw.lite.adapter

import com.bumptech.glide.Glide
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.vo.AdsDataVO
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * Image banner of ads; its pages are given later through setDatas.
 */
class AdsBannerAdapter : BannerImageAdapter<AdsDataVO>(null) {

    override fun onBindView(holder: BannerImageHolder, data: AdsDataVO, position: Int, size: Int) {
        // Glide.with(view) ties the load to the view's host, and jobs_home_banner shows until the
        // image arrives.
        Glide.with(holder.imageView).load(data.img_path).placeholder(R.drawable.jobs_home_banner).into(holder.imageView)
    }
}
