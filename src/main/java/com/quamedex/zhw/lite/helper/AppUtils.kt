package com.quamedex.zhw.lite.helper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.quamedex.zhw.lite.context.ContextProvider
import com.quamedex.zhw.lite.storage.KeyValueStore
import java.math.BigDecimal

/**
 * App-wide helpers: the key-value store, toasts, null-safe value conversions, click throttling
 * and system settings pages.
 *
 * The store accessors are names of one store, whatever area their name suggests: a value put
 * through one of them reads back through every other.
 */
object AppUtils {

    /**
     * Looked up on every access rather than cached, so it follows whatever getInstance returns at
     * that moment.
     */
    private val store: KeyValueStore
        get() = KeyValueStore.getInstance()

    /**
     * The one Gson for the app, handed out by getGson.
     */
    private val gson = Gson()

    // region key-value store

    @JvmStatic
    fun getInstance(): KeyValueStore = store

    /**
     * Every accessor in this region returns the same store.
     */
    @JvmStatic
    fun getUserStore(): KeyValueStore = store

    @JvmStatic
    fun getAppStore(): KeyValueStore = store

    @JvmStatic
    fun getKeyValueStore(): KeyValueStore = store

    @JvmStatic
    fun getPrefs(): KeyValueStore = store

    @JvmStatic
    fun getPreferences(): KeyValueStore = store

    @JvmStatic
    fun getUserPrefs(): KeyValueStore = store

    @JvmStatic
    fun getUserManager(): KeyValueStore = store

    @JvmStatic
    fun getAppContext(): KeyValueStore = store

    fun keyValueStore(): KeyValueStore = store

    fun prefs(): KeyValueStore = store

    fun preferences(): KeyValueStore = store

    fun appStore(): KeyValueStore = store

    fun userStore(): KeyValueStore = store

    fun deviceStore(): KeyValueStore = store

    fun storage(): KeyValueStore = store

    fun appContext(): KeyValueStore = store

    fun cache(): KeyValueStore = store

    val sp: KeyValueStore
        get() = store

    // endregion

    // region toasts

    /** A short toast on the main thread; null or empty text shows nothing. */
    @JvmStatic
    fun showToast(message: CharSequence?) {
        // Returns before any thread hop, so null or "" costs nothing.
        if (message.isNullOrEmpty()) return
        val show = { Toast.makeText(ContextProvider.mAppContext, message, Toast.LENGTH_SHORT).show() }
        // The toast is shown on the main thread. From any other thread the call is posted and
        // returns before the toast appears.
        if (Looper.myLooper() == Looper.getMainLooper()) show() else Handler(Looper.getMainLooper()).post(show)
    }

    @JvmStatic
    fun toast(message: CharSequence?) = showToast(message)

    // endregion

    // region values

    /** The value as text: null gives "", other values their string form. */
    @JvmStatic
    fun orEmpty(value: Any?): String = value?.toString() ?: ""

    @JvmStatic
    fun textOrEmpty(value: Any?): String = orEmpty(value)

    @JvmStatic
    fun safeString(value: Any?): String = orEmpty(value)

    @JvmStatic
    fun toSafeString(value: Any?): String = orEmpty(value)

    @JvmStatic
    fun orDefault(value: Any?): String = orEmpty(value)

    @JvmStatic
    fun valueOrDefault(value: Any?): String = orEmpty(value)

    /**
     * Truncates, so 2.9 gives 2.
     */
    @JvmStatic
    fun orZero(value: Number?): Int = value?.toInt() ?: 0

    @JvmStatic
    fun intOrZero(value: Number?): Int = orZero(value)

    /**
     * Truncates toward zero, so -2.9 gives -2.
     */
    @JvmStatic
    fun longOrZero(value: Number?): Long = value?.toLong() ?: 0L

    /**
     * A number, or text holding one, as a double; anything else gives 0. Example: "12.5" gives
     * 12.5, "abc" and null give 0.
     */
    @JvmStatic
    fun toDoubleOrZero(value: Any?): Double = when (value) {
        // A Boolean counts as 1 or 0.
        null -> 0.0
        is Number -> value.toDouble()
        is Boolean -> if (value) 1.0 else 0.0
        else -> value.toString().trim().toDoubleOrNull() ?: 0.0
    }

    /** As [toDoubleOrZero], the fraction dropped: "12.9" gives 12. */
    @JvmStatic
    fun toIntOrZero(value: Any?): Int = when (value) {
        is Number -> value.toInt()
        is String -> value.trim().toIntOrNull() ?: toDoubleOrZero(value).toInt()
        else -> toDoubleOrZero(value).toInt()
    }

    /**
     * Text too large for an int, such as "3000000000", falls back to the double and clamps to
     * Int.MAX_VALUE.
     */
    @JvmStatic
    fun safeInt(value: Any?): Int = toIntOrZero(value)

    /**
     * The long form of toIntOrZero: "7.9" gives 7, and "abc" gives 0.
     */
    @JvmStatic
    fun safeLong(value: Any?): Long = when (value) {
        is Number -> value.toLong()
        is String -> value.trim().toLongOrNull() ?: toDoubleOrZero(value).toLong()
        else -> toDoubleOrZero(value).toLong()
    }

    /**
     * Goes through double, then float, so values with many digits lose precision.
     */
    @JvmStatic
    fun safeFloat(value: Any?): Float = toDoubleOrZero(value).toFloat()

    /** True for true, the number 1, or the text "1" or "true" (any case); false for the rest. */
    @JvmStatic
    fun isTrue(value: Any?): Boolean = when (value) {
        is Boolean -> value
        is Number -> value.toInt() == 1
        is String -> value.trim() == "1" || value.trim().equals("true", ignoreCase = true)
        else -> false
    }

    /**
     * The number 1.5 truncates to 1 and counts as true, but the text "1.5" counts as false.
     */
    @JvmStatic
    fun toBoolean(value: Any?): Boolean = isTrue(value)

    /** A number without trailing zeros: 100.50 gives "100.5", null gives "0". */
    @JvmStatic
    fun formatNumber(value: Double?): String =
        BigDecimal.valueOf(value ?: 0.0).stripTrailingZeros().toPlainString()

    // endregion

    @JvmStatic
    fun getGson(): Gson = gson

    /**
     * True when [name] is the app's distribution channel: features that ship only in one channel
     * are switched on by its name.
     */
    @JvmStatic
    fun isFeatureEnabled(name: String): Boolean = store.getString("app_channel") == name

    /** The activity's string extra, read on first use; "" when absent. */
    @JvmStatic
    fun intentExtra(activity: Activity, key: String): Lazy<String> =
        lazy { activity.intent.getStringExtra(key) ?: "" }

    // region clicks

    /** Sets a click listener that drops repeated taps within [intervalMs] of the last accepted one. */
    @JvmStatic
    @JvmOverloads
    fun <T : View> clickWithTrigger(view: T, intervalMs: Long = LazyClickListener.CLICK_INTERVAL_MS, block: (T) -> Unit) {
        // The accepted click time is kept on the view's tag, so every throttled listener set on
        // the same view shares one interval.
        view.setOnClickListener { if (LazyClickListener.isClickAllowed(view, intervalMs)) block(view) }
    }

    @JvmStatic
    @JvmOverloads
    fun <T : View> setOnSingleClick(view: T, intervalMs: Long = LazyClickListener.CLICK_INTERVAL_MS, block: (T) -> Unit) =
        clickWithTrigger(view, intervalMs, block)

    /**
     * Always uses the default interval of 600 ms.
     */
    @JvmStatic
    fun <T : View> singleClick(view: T, block: (T) -> Unit) = clickWithTrigger(view, LazyClickListener.CLICK_INTERVAL_MS, block)

    /**
     * Always uses the default interval of 600 ms.
     */
    @JvmStatic
    fun <T : View> setOnClickDebounced(view: T, block: (T) -> Unit) = clickWithTrigger(view, LazyClickListener.CLICK_INTERVAL_MS, block)

    // endregion

    // region system settings

    /** The system page of this app's settings, where permissions are switched by hand. */
    @JvmStatic
    fun goToAppSettings(context: Context) {
        // The package: URI points the settings page at this app.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        startSettings(context, intent)
    }

    /** The system page of this app's notification settings (its settings page before Android 8). */
    @JvmStatic
    fun openNotificationSettings(context: Context) {
        // ACTION_APP_NOTIFICATION_SETTINGS exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            startSettings(context, intent)
        } else {
            goToAppSettings(context)
        }
    }

    private fun startSettings(context: Context, intent: Intent) {
        // Starting an activity from a context that is not an Activity needs a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            // If the device has no such page, a toast is shown instead of an exception being
            // thrown.
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showToast("无法打开系统设置")
        }
    }

    // endregion
}
