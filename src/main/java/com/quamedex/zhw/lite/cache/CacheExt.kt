package com.quamedex.zhw.lite.cache

import com.quamedex.zhw.lite.storage.KeyValueStore

/** A stored flag; [default] when the key was never written. */
fun KeyValueStore.getBool(key: String, default: Boolean = false): Boolean = getBoolean(key, default)
