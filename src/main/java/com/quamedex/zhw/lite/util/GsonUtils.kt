package com.quamedex.zhw.lite.util

import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * JSON through one shared Gson; text that does not parse gives null.
 */
object GsonUtils {

    val gson = Gson()

    fun <T> fromJson(json: String?, type: Type): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: JsonParseException) {
            null
        }
    }

    fun toJson(value: Any?): String = gson.toJson(value)
}
