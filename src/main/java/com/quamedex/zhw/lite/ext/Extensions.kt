package com.quamedex.zhw.lite.ext

import android.app.Activity
import com.google.gson.Gson
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.storage.KeyValueStore

// Function forms of AppUtils for Kotlin callers.

/** The app's key-value store, as AppUtils gives it. */
fun appContext(): KeyValueStore = AppUtils.getAppContext()

/**
 * The one Gson shared through AppUtils, not a new instance per call.
 */
fun gson(): Gson = AppUtils.getGson()

/**
 * Null gives "", and any other value gives its toString.
 */
fun safeString(value: Any?): String = AppUtils.safeString(value)

/** A number, or text holding one, as an int; anything else gives 0. */
fun Any?.toInt(): Int = AppUtils.toIntOrZero(this)

/** A string extra of the activity, read on first use; "" when absent. */
fun Activity.stringExtra(key: String): Lazy<String> = lazy { intent.getStringExtra(key) ?: "" }

/** An int extra of the activity, read on first use; 0 when absent. */
fun Activity.intExtra(key: String): Lazy<Int> = lazy { intent.getIntExtra(key, 0) }

/** A boolean extra of the activity, read on first use; false when absent. */
fun Activity.booleanExtra(key: String): Lazy<Boolean> = lazy { intent.getBooleanExtra(key, false) }
