package com.quamedex.zhw.lite.widget.guide.shape

import android.graphics.Bitmap
import android.graphics.Canvas
import com.quamedex.zhw.lite.widget.guide.GuideBuilder

/**
 * A round hole centred on the highlighted view, wide enough for its longer side, grown by dx.
 */
class CenterOptions(dx: Float, dy: Float, blurRadius: Float) : HighlightShape(dx, dy, blurRadius) {

    override fun draw(bitmap: Bitmap, viewPosInfo: GuideBuilder.ViewPosInfo) {
        val rect = viewPosInfo.rect
        // Half the longer side plus dx. For example, a 100 × 60 view with dx 10 gives a radius of
        // 60.
        val radius = maxOf(rect.width(), rect.height()) / 2 + dx
        Canvas(bitmap).drawCircle(rect.centerX(), rect.centerY(), radius, newPaint())
    }
}
