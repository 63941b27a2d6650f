/*
 * Reads the channel that Walle stored in the installed APK, falling back to zhwpro when it is null
 * or empty; getChannelName returns the same value.
 */
package com.quamedex.zhw.pro.util

import android.content.Context
import com.meituan.android.walle.WalleChannelReader

object ChannelHelper {

    private const val DEFAULT_CHANNEL = "zhwpro"

    /**
     * 读取 Walle 写入的渠道号，没有时用默认渠道
     */
    fun getChannel(context: Context): String {
        val channel = WalleChannelReader.getChannel(context.applicationContext)
        return if (channel.isNullOrEmpty()) DEFAULT_CHANNEL else channel
    }

    fun getChannelName(context: Context): String = getChannel(context)
}
