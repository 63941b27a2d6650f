package com.quamedex.zhw.pro.cache

import android.text.TextUtils
import com.tencent.mmkv.MMKV

/** Each MmkvCache keeps the area's handle it was created with, also after a later [of] call opens another area. */
class MmkvCache(private val mmkv: MMKV? = Companion.mmkv) {

    companion object {

        /** The handle of the latest open call, taken by the MmkvCache that call returns. */
        private var mmkv: MMKV? = null
            set(value) {
                field = value
            }

        //选择区域
        fun of(cacheArea: CacheArea): MmkvCache {
            when (cacheArea) {
                CacheArea.APP -> mmkv = MMKV.mmkvWithID(CacheArea.APP.getArea())
                CacheArea.USER -> mmkv = MMKV.mmkvWithID(CacheArea.USER.getArea())
            }
            return MmkvCache()
        }
    }

    /**
     * 存储MmkvCache
     *
     * @param key   key
     * @param value value  目前支持的数据类型：int long bool float double String
     */
    fun put(key: String, value: Any): MmkvCache {
        // Empty strings and the literal text "null" are stored as "", so a later get returns ""
        // and not the default.
        if (value is String) {
            if (!TextUtils.isEmpty(value) && value != "null") {
                mmkv!!.encode(key, value)
            } else {
                mmkv!!.encode(key, "")
            }

        } else if (value is Int) {
            mmkv!!.encode(key, value)

        } else if (value is Boolean) {
            mmkv!!.encode(key, value)

        } else if (value is Float) {
            mmkv!!.encode(key, value)

        } else if (value is Double) {
            mmkv!!.encode(key, value)

        } else if (value is Long) {
            mmkv!!.encode(key, value)

        }
        return this
    }

    /**
     * 获取保存的数据
     *
     * @param key          key
     * @param defaultValue 默认
     */
    operator fun get(key: String, defaultValue: Any): Any? {
        var returnValue: Any? = null

        if (defaultValue is String) {
            returnValue = mmkv!!.decodeString(key, defaultValue)
        } else if (defaultValue is Int) {
            returnValue = mmkv!!.decodeInt(key, defaultValue)

        } else if (defaultValue is Boolean) {
            returnValue = mmkv!!.decodeBool(key, defaultValue)

        } else if (defaultValue is Float) {
            returnValue = mmkv!!.decodeFloat(key, defaultValue)

        } else if (defaultValue is Double) {
            returnValue = mmkv!!.decodeDouble(key, defaultValue)

        } else if (defaultValue is Long) {
            returnValue = mmkv!!.decodeLong(key, defaultValue)

        }
        return returnValue
    }

    fun decodeString(key: String, defaultValue: String) = get(key, defaultValue)

}
