package com.quamedex.zhw.lite.receiver

import android.content.Context

/**
 * Routes a notification opened through the push service's own channel; vendor-channel opens
 * arrive through the main screen and go the same way.
 */
class PushNotificationRouter {
    companion object {
        /**
         * Extras are passed on unchanged; unreadable ones open the home tab.
         */
        fun handleNotificationClick(context: Context, extra: String) {
            NotificationHandler.handleOpen(context, extra)
        }
    }
}
