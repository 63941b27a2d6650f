package com.quamedex.zhw.lite.storage

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.quamedex.zhw.lite.context.ContextProvider

/**
 * The app's key-value store (user, app and device values share it), kept in SharedPreferences.
 * Numbers, booleans and text are stored as they are; any other object as its JSON.
 * A read converts the stored value to the type of the default it is given, so a value put as Int
 * reads back through getLong too.
 */
class KeyValueStore(private val sp: SharedPreferences) {

    fun put(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Double -> editor.putString(key, value.toString())
            else -> editor.putString(key, gson.toJson(value))
        }
        // apply updates memory at once and writes the file in the background, so a later get
        // already sees the value.
        editor.apply()
    }

    fun putValue(key: String, value: Any?) = put(key, value)

    fun putString(key: String, value: String?) = put(key, value)

    fun putLong(key: String, value: Long) = put(key, value)

    /**
     * Always stored as JSON, even for text: putObject("k", "a") stores "\"a\"", and getString then
     * returns the quoted form.
     */
    fun putObject(key: String, value: Any?) = put(key, if (value == null) null else gson.toJson(value))

    /** The stored value as the type of [default]; [default] when absent or not convertible. */
    fun get(key: String, default: Any?): Any? {
        val v = sp.all[key] ?: return default
        return when (default) {
            is String -> v.toString()
            is Int -> (v as? Number)?.toInt() ?: v.toString().toDoubleOrNull()?.toInt() ?: default
            is Long -> (v as? Number)?.toLong() ?: v.toString().toDoubleOrNull()?.toLong() ?: default
            is Float -> (v as? Number)?.toFloat() ?: v.toString().toFloatOrNull() ?: default
            is Double -> (v as? Number)?.toDouble() ?: v.toString().toDoubleOrNull() ?: default
            is Boolean -> v as? Boolean ?: (v.toString() == "true")
            else -> v
        }
    }

    fun getValue(key: String, default: Any?): Any? = get(key, default)

    /**
     * These casts hold because get returns the default's own type for String, Int, Long and
     * Boolean.
     */
    fun getString(key: String, default: String = ""): String = get(key, default) as String

    fun getInt(key: String, default: Int = 0): Int = get(key, default) as Int

    fun getLong(key: String, default: Long = 0L): Long = get(key, default) as Long

    fun getBoolean(key: String, default: Boolean = false): Boolean = get(key, default) as Boolean

    /** The object stored by [putObject], or null when absent or unreadable. */
    fun <T> getObject(key: String, type: Class<T>): T? = try {
        // Only text entries are read. Another stored type makes getString throw
        // ClassCastException, and bad JSON throws too; both give null.
        sp.getString(key, null)?.let { gson.fromJson(it, type) }
    } catch (e: RuntimeException) {
        null
    }

    fun contains(key: String): Boolean = sp.contains(key)

    fun containsKey(key: String): Boolean = sp.contains(key)

    fun remove(key: String) = sp.edit().remove(key).apply()

    fun clear() = sp.edit().clear().apply()

    companion object {
        private val gson = Gson()

        /** The store of the running app (the context keeps one SharedPreferences per name). */
        @JvmStatic
        fun getInstance(): KeyValueStore =
            KeyValueStore(ContextProvider.mAppContext.getSharedPreferences("zhw_lite_store", Context.MODE_PRIVATE))

        @JvmStatic
        fun getString(store: KeyValueStore, key: String): String = store.getString(key)

        @JvmStatic
        fun putString(store: KeyValueStore, key: String, value: String?) = store.putString(key, value)
    }
}
