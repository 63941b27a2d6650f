/*
 * Runs a sequence of highlights over the current activity. The usual order is prepare(), then
 * setOnShow with a block that calls addGuide for each view and then show(). showNext adds a single
 * GuideLayer to the window's decor view on first use and reuses it for each later guide. On the
 * layer, placeTip measures the view's rect relative to the layer, lets the guide's GuideCallback
 * fill the margins and inflates the tip, while onDraw paints the mask colour and erases the
 * shape's hole from it. Shared state is the `guides` list, the `current` index and the `layer`;
 * dismiss or prepare removes the layer.
 */
package com.quamedex.zhw.lite.widget.guide

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.quamedex.zhw.lite.widget.guide.callback.GuideCallback
import com.quamedex.zhw.lite.widget.guide.shape.HighlightShape

/**
 * Step-by-step guide over an activity: a dimmed layer with a hole around one view and a tip
 * layout beside it. Guides are added (addGuide) once the screen is laid out, in the callback given
 * to setOnShow; show() shows the first, showNext() the next one. A tap on the layer calls the
 * setOnDismiss callback, after removing the layer when it is cancelable (auto-dismiss).
 */
class GuideBuilder(private val context: Context) {

    /** Margins (px) of a tip layout in the guide layer; see GuideCallback. */
    class MarginInfo {
        /**
         * Written by GuideCallback.onLayout and turned into layout margins and gravity in
         * placeTip.
         */
        var left = 0f
        var top = 0f
        var right = 0f
        var bottom = 0f
    }

    /** A highlighted view: its rect in the guide layer and its tip's margins. */
    class ViewPosInfo internal constructor(
        internal val view: View,
        internal val layoutId: Int,
        internal val callback: GuideCallback,
        internal val shape: HighlightShape
    ) {
        /**
         * Filled by placeTip in the layer's coordinates, then read by HighlightShape.draw; it
         * stays empty until the tip is placed.
         */
        val rect = RectF()
        val marginInfo = MarginInfo()
    }

    private val guides = ArrayList<ViewPosInfo>()
    /**
     * −1 means no guide is shown yet; showNext increments before indexing.
     */
    private var current = -1
    private var maskColor = Color.parseColor("#99000000")
    private var cancelable = true
    private var onShow: (() -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null
    private var layer: GuideLayer? = null

    /**
     * Walks the ContextWrapper chain to the activity; when there is none, setOnShow never runs its
     * listener and showNext shows nothing.
     */
    private val activity: Activity?
        get() {
            var c: Context? = context
            while (c is ContextWrapper) {
                if (c is Activity) return c
                c = c.baseContext
            }
            return null
        }

    fun setBackgroundColor(color: Int) {
        maskColor = color
    }

    fun setBgColor(color: Int) = setBackgroundColor(color)

    fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    fun setAutoDismiss(autoDismiss: Boolean) = setCancelable(autoDismiss)

    /** Drops the guides of an earlier run. */
    fun prepare() {
        // The layer is removed before the list is cleared, so no guide of the last run stays on
        // screen.
        dismiss()
        guides.clear()
        current = -1
    }

    /** listener runs once the activity's content is laid out, so the views to highlight have their places. */
    fun setOnShow(listener: () -> Unit) {
        onShow = listener
        // Without an activity the listener is stored but not run.
        val content = activity?.findViewById<View>(android.R.id.content) ?: return
        if (content.isLaidOut) {
            // Content that is already laid out runs the listener after a post; otherwise a
            // one-shot global-layout listener, which removes itself, runs it after the first
            // layout.
            content.post { onShow?.invoke() }
        } else {
            content.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    content.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    onShow?.invoke()
                }
            })
        }
    }

    fun setOnShowListener(listener: () -> Unit) = setOnShow(listener)

    fun setOnDismiss(listener: () -> Unit) {
        onDismiss = listener
    }

    fun addGuide(view: View, layoutId: Int, callback: GuideCallback, shape: HighlightShape) {
        guides.add(ViewPosInfo(view, layoutId, callback, shape))
    }

    fun addHighlight(view: View, layoutId: Int, callback: GuideCallback, shape: HighlightShape) =
        addGuide(view, layoutId, callback, shape)

    fun show() {
        // Restarts from the first guide even if some were shown.
        current = -1
        showNext()
    }

    fun showNext() {
        // Past the last guide nothing changes; the layer stays until a tap or dismiss removes it.
        if (current + 1 >= guides.size) return
        current++
        val decor = activity?.window?.decorView as? ViewGroup ?: return
        // The layer is created and added only once, above the activity's content, and reused for
        // every later guide.
        val shown = layer ?: GuideLayer(context).also {
            decor.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            layer = it
        }
        shown.showGuide(guides[current])
    }

    fun dismiss() {
        // The parent may already be gone; the field is cleared either way so the next showNext
        // builds a new layer.
        layer?.let { (it.parent as? ViewGroup)?.removeView(it) }
        layer = null
    }

    @SuppressLint("ViewConstructor")
    private inner class GuideLayer(context: Context) : FrameLayout(context) {
        private var guide: ViewPosInfo? = null
        private var tip: View? = null
        /**
         * DST_OUT keeps the mask only where the source is transparent, so the opaque hole erases
         * the dim layer and a blurred edge fades it partly.
         */
        private val dstOut = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT) }

        init {
            // FrameLayout skips onDraw by default; the mask is drawn there.
            setWillNotDraw(false)
            // Being clickable makes the layer consume taps, so views underneath get none while it
            // is shown.
            isClickable = true
            setOnClickListener {
                // onDismiss runs on every tap; when cancelable is false the layer stays, so the
                // callback can go on, for example with showNext.
                if (cancelable) dismiss()
                onDismiss?.invoke()
            }
        }

        fun showGuide(info: ViewPosInfo) {
            guide = info
            tip?.let { removeView(it) }
            tip = null
            // Before its first layout the layer has width 0, so placement waits for a post, when
            // its size and window position are known.
            if (width > 0) placeTip() else post { placeTip() }
            invalidate()
        }

        private fun placeTip() {
            val info = guide ?: return
            // Both locations are in window coordinates, so subtracting gives the view's place in
            // the layer. Example: layer at (0, 0), view at (100, 300) sized 200×80, so rect is
            // (100, 300, 300, 380); on a 1080×1920 layer onLayout gets 780 and 1540.
            val layerPos = IntArray(2).also { getLocationInWindow(it) }
            val viewPos = IntArray(2).also { info.view.getLocationInWindow(it) }
            val left = (viewPos[0] - layerPos[0]).toFloat()
            val top = (viewPos[1] - layerPos[1]).toFloat()
            info.rect.set(left, top, left + info.view.width, top + info.view.height)
            info.callback.onLayout(width - info.rect.right, height - info.rect.bottom, info.rect, info.marginInfo)
            val tipView = LayoutInflater.from(context).inflate(info.layoutId, this, false)
            // Inflating with the layer as parent (not attached) keeps the root's width and height
            // from XML, which are copied here; otherwise wrap_content.
            val lp = LayoutParams(tipView.layoutParams ?: LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            val margins = info.marginInfo
            lp.leftMargin = margins.left.toInt()
            lp.topMargin = margins.top.toInt()
            lp.rightMargin = margins.right.toInt()
            lp.bottomMargin = margins.bottom.toInt()
            // A non-zero right or bottom margin pins the tip to that edge; all-zero margins put it
            // at the top left.
            lp.gravity = (if (lp.rightMargin != 0) Gravity.END else Gravity.START) or
                (if (lp.bottomMargin != 0) Gravity.BOTTOM else Gravity.TOP)
            addView(tipView, lp)
            tip = tipView
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            if (width == 0 || height == 0) return
            // Both bitmaps are allocated for each draw and recycled right after use.
            val mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val maskCanvas = Canvas(mask)
            maskCanvas.drawColor(maskColor)
            guide?.let {
                val light = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                // The shape paints the hole into `light`; until placeTip fills the rect, the hole
                // comes from an empty rect at (0, 0).
                it.shape.draw(light, it)
                maskCanvas.drawBitmap(light, 0f, 0f, dstOut)
                light.recycle()
            }
            canvas.drawBitmap(mask, 0f, 0f, null)
            mask.recycle()
        }
    }
}
