package com.quamedex.zhw.lite.receiver

import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.quamedex.zhw.lite.context.ContextProvider

/**
 * What signing out means for push: the device stops receiving the user's messages (their alias,
 * set at login, is removed).
 */
object LogoutHandler {
    /**
     * Sequence of the alias call; it comes back in the result so the operation can be matched.
     */
    const val ALIAS_SEQUENCE = 1

    @JvmStatic
    fun onLogout(userId: String) {
        Log.i("LogoutHandler", "remove push alias of user $userId")
        JPushInterface.deleteAlias(ContextProvider.mAppContext, ALIAS_SEQUENCE)
    }
}
