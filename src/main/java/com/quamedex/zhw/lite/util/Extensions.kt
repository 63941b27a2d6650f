package com.quamedex.zhw.lite.util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.helper.BackgroundDrawables
import com.quamedex.zhw.lite.helper.EventTracker
import com.quamedex.zhw.lite.helper.ResourceUtils
import com.quamedex.zhw.lite.helper.fitUnderStatusBar
import com.quamedex.zhw.lite.storage.KeyValueStore

// Receiver-style forms of AppUtils, ResourceUtils and EventTracker.

/** The app's key-value store, as AppUtils gives it. */
fun appCache(): KeyValueStore = AppUtils.getInstance()

/** An int extra of the activity, read on first use; 0 when absent. */
fun Activity.argInt(key: String): Lazy<Int> = lazy { intent.getIntExtra(key, 0) }

/**
 * Context receiver forms of the ResourceUtils and BackgroundDrawables calls.
 */
fun Context.colorOf(id: Int): Int = ResourceUtils.getColor(this, id)

fun Context.dimenOf(id: Int): Float = ResourceUtils.getDimension(this, id)

fun Context.enabledButtonBg(): Drawable = BackgroundDrawables.enabledBackground(this)

fun Context.disabledButtonBg(): Drawable = BackgroundDrawables.disabledBackground(this)

// The screen's size, from the system's metrics: usable before the context is attached (field initialisers).
fun Context.screenWidthPx(): Int = android.content.res.Resources.getSystem().displayMetrics.widthPixels

fun Context.screenHeightPx(): Int = android.content.res.Resources.getSystem().displayMetrics.heightPixels

/**
 * Needs no context.
 */
fun statusBarHeightPx(): Int = ResourceUtils.getStatusBarHeight()

/** Moves the view's content below the status bar when [activity] draws under it. */
fun View.fitStatusBar(activity: Activity) = fitUnderStatusBar(activity)

/**
 * These forward to AppUtils with the receiver as the argument, so they can be called on a null
 * receiver.
 */
fun Any?.isTrue(): Boolean = AppUtils.isTrue(this)

fun Any?.safeString(): String = AppUtils.safeString(this)

fun Any?.toSafeInt(): Int = AppUtils.toIntOrZero(this)

fun Any?.toSafeDouble(): Double = AppUtils.toDoubleOrZero(this)

fun CharSequence?.showToast() = AppUtils.showToast(this)

/**
 * logEvent and reportEvent both track the string as the event name with the same call.
 */
fun String.logEvent() = EventTracker.track(this)

fun String.reportEvent() = EventTracker.track(this)
