package com.quamedex.zhw.lite.statistics

import com.quamedex.zhw.lite.helper.EventTracker

/**
 * Page statistics: a page view is one event named after the page, labelled "page".
 */
object StatisticsHelper {

    fun trackPage(page: String) {
        // The page name is the event name, so each page is counted separately.
        EventTracker.track(page, "page")
    }
}
