/*
 * Implements the social SDK's JSON hook with one Gson instance: toObj parses a string into the
 * given class, and toJson serializes any object.
 */
package com.quamedex.zhw.pro.social

import com.google.gson.Gson
import com.telvarix.social.core.adapter.IJsonAdapter

/**
 * Gson-backed JSON conversion for the social SDK.
 */
class JsonAdapter : IJsonAdapter {
    private val gson = Gson()

    override fun <T> toObj(jsonString: String?, cls: Class<T>?): T = gson.fromJson(jsonString, cls)

    override fun toJson(`object`: Any?): String = gson.toJson(`object`)
}
