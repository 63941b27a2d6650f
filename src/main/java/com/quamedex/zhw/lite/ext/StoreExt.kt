package com.quamedex.zhw.lite.ext

import com.quamedex.zhw.lite.storage.KeyValueStore

/** A stored flag; [default] when the key was never written. */
fun KeyValueStore.readBoolean(key: String, default: Boolean): Boolean = getBoolean(key, default)
