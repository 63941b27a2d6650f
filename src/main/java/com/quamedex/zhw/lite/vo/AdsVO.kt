package com.quamedex.zhw.lite.vo

/**
 * Ad slots: the home page's top-left banners, top-right image, top-left activity and middle pop-up,
 * and the user center's banners.
 */
data class AdsVO(
    var index_left_banner: List<AdsDataVO>? = null,
    var index_right_banner: AdsDataVO? = null,
    var index_user_index: List<AdsDataVO>? = null,
    // the home page's top-left activity image and its middle pop-up ad (PageTrackHelper)
    var index_top_left_activity: AdsDataVO? = null,
    var index_middle: AdsDataVO? = null
)
