package com.quamedex.zhw.lite.helper

import android.content.Context
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quamedex.zhw.lite.App
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.statistics.StatisticsHelper
import com.quamedex.zhw.lite.vo.AdsDataVO
import com.quamedex.zhw.lite.vo.AdsVO

/**
 * Page views, and the home page's ad reply handed on to the views that show it.
 */
object PageTrackHelper {

    fun trackPage(context: Context, page: String) {
        StatisticsHelper.trackPage(page)
    }

    /**
     * Counts a view of [page] and hands on the ads of its reply: the user-centre banners are
     * cached for that tab, the top banners and the top-left activity go to the home tab, and the
     * middle pop-up ad is posted now or, while the home tutorial has still to be shown, kept on
     * the App until the tutorial ends.
     */
    fun reportPage(context: Context, page: String, response: ApiResponse<AdsVO>) {
        trackPage(context, page)
        // A reply without data still counts the view, because trackPage has already run; nothing
        // is cached or posted then.
        val ads = response.data ?: return
        AppUtils.cache().putObject("app_user_banner", ads)
        LiveEventBus.get("ads_banner_in_main", AdsVO::class.java).post(ads)
        ads.index_top_left_activity?.let { LiveEventBus.get("ad_activity_top_left_in_main", AdsDataVO::class.java).post(it) }
        val middle = ads.index_middle ?: return
        // An unset flag reads as true, so until the tutorial is marked shown the ad waits on the
        // App instead of being posted.
        if (AppUtils.prefs().getBoolean("app_tutorial_guide", true)) {
            App.getInstance().tempIndexMiddleAd = middle
        } else {
            // Posted 1500 ms after the banners and the top-left activity.
            LiveEventBus.get("ad_middle_in_main", AdsDataVO::class.java).postDelay(middle, 1500)
        }
    }
}
