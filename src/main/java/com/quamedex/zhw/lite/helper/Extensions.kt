package com.quamedex.zhw.lite.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.quamedex.zhw.lite.storage.KeyValueStore
import com.quamedex.zhw.lite.widget.titilebar.TitleBar
import com.quamedex.zhw.lite.widget.titilebar.TitleBarListener
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

// Short forms of AppUtils and ResourceUtils for Kotlin callers.

/** The app's key-value store, as AppUtils gives it. */
val prefs: KeyValueStore
    get() = AppUtils.getInstance()

/**
 * The same instance as AppUtils.getGson.
 */
val gson: Gson
    get() = AppUtils.getGson()

fun showToast(message: CharSequence?) = AppUtils.showToast(message)

fun toast(message: CharSequence?) = AppUtils.showToast(message)

fun Any?.orEmpty(): String = AppUtils.orEmpty(this)

/**
 * Unlike orEmpty, the caller chooses the fallback.
 */
fun Any?.orDefault(default: String = ""): String = this?.toString() ?: default

fun String?.nullToDefault(default: String = ""): String = this ?: default

fun Int?.orZero(): Int = this ?: 0

val Int?.asOrZero: Int
    get() = this ?: 0

/**
 * "12.9" gives 12, and "abc" or null gives 0.
 */
fun Any?.toIntSafe(): Int = AppUtils.toIntOrZero(this)

fun Any?.toDoubleSafe(): Double = AppUtils.toDoubleOrZero(this)

/**
 * The receiver is the event name, as in "open".track("home").
 */
fun String.track(label: String? = null, params: Map<String, Any?>? = null) =
    EventTracker.track(this, label, params)

fun String.trackEvent(label: String? = null, extraMap: Map<String, Any?>? = null) =
    EventTracker.trackEvent(this, label, extraMap)

fun Context.getDimen(id: Int): Float = ResourceUtils.getDimension(this, id)

fun Context.getResColor(id: Int): Int = ResourceUtils.getColor(this, id)

fun Context.getResDrawable(id: Int): Drawable = ResourceUtils.getDrawable(this, id)

fun Context.getResString(id: Int): String = getString(id)

/** An intent extra of the activity, read on first use; it must be there, with type [T]. */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun <T> Activity.lazyExtra(key: String): Lazy<T> = lazy { intent.extras?.get(key) as T }

/**
 * The cast is unchecked, so a wrong type fails where the caller first uses the value.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun <T> Activity.intentExtra(key: String): Lazy<T> = lazy { intent.extras?.get(key) as T }

/** A string extra of the activity, read on first use; "" when absent. */
fun Activity.argString(key: String): Lazy<String> = lazy { intent.getStringExtra(key) ?: "" }

/** A fragment argument, read on first use; it must be there, with type [T]. */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun <T> Fragment.argumentLazy(key: String): Lazy<T> = lazy { arguments?.get(key) as T }

/** Loads [url] with its corners rounded by [radiusDp]; half the view's size or more gives a circle. */
fun ImageView.loadCircle(context: Context, url: String?, radiusDp: Int) =
    ImageLoader.load(this, context, url, radiusDp)

/** Click listener that drops repeated taps, as [LazyClickListener] does. */
fun View.setOnDebounceClick(block: (View) -> Unit) {
    // Shares the tag-stored click time with clickWithTrigger, so the interval belongs to the view,
    // not to the listener.
    setOnClickListener { if (LazyClickListener.isClickAllowed(it, LazyClickListener.CLICK_INTERVAL_MS)) block(it) }
}

/** Animates the view's alpha from [from] to [to] and returns when the animation has ended. */
suspend fun View.fadeAlpha(from: Float, to: Float, durationMs: Long = 300L) {
    // Call from the main thread, because the animator runs on the calling thread's looper.
    suspendCancellableCoroutine { continuation ->
        val animator = ObjectAnimator.ofFloat(this, View.ALPHA, from, to).setDuration(durationMs)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // cancel() also calls onAnimationEnd. After cancellation the continuation is no
                // longer active, so it is not resumed twice.
                if (continuation.isActive) continuation.resume(Unit)
            }
        })
        // Cancelling the coroutine stops the animation where it is.
        continuation.invokeOnCancellation { animator.cancel() }
        // The listener and the cancellation hook are set before start, so the end is never missed.
        animator.start()
    }
}

/**
 * Fits a page's title bar for the status bar and makes its back button close [activity].
 */
fun View.setupTitleBar(activity: Activity) {
    // Padding is added on every call, so calling this twice on one view adds the bar height twice.
    fitUnderStatusBar(activity)
    // A view that is not a TitleBar only gets the padding.
    if (this is TitleBar) {
        setOnTitleBarListener(object : TitleBarListener {
            override fun onLeftClick(v: View) {
                activity.finish()
            }
        })
    }
}

/**
 * When [activity] draws under the status bar (translucent or layout-fullscreen), moves this
 * view's content below it: the top padding grows by the bar's height, and so does a fixed height.
 */
internal fun View.fitUnderStatusBar(activity: Activity) {
    val window = activity.window
    // Either flag means content is drawn under the status bar.
    @Suppress("DEPRECATION")
    val underStatusBar = window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0 ||
        window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0
    if (!underStatusBar) return
    val bar = ResourceUtils.getStatusBarHeight()
    // Only a fixed height grows: 144 px with a 72 px bar gives 216 px. match_parent (-1) and
    // wrap_content (-2) are negative, so they stay as they are.
    layoutParams?.let { if (it.height > 0) it.height += bar }
    // Example: a top padding of 0 with a 72 px bar gives 72 px.
    setPadding(paddingLeft, paddingTop + bar, paddingRight, paddingBottom)
}
