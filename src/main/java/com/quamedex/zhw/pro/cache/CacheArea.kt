/*
 * Maps each cache area to the store ID used to open it.
 */
package com.quamedex.zhw.pro.cache

enum class CacheArea(private var area: String) {
    APP("app_cache"), USER("user_cache");

    fun getArea(): String {
        return this.area
    }

}
