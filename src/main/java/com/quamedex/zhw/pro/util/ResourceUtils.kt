/*
 * Converts dp, sp and px, and reads drawables, strings, colors and dimensions through
 * App.instance. It therefore needs the application instance to exist before any call. The short
 * aliases delegate to the *ById and dpToPx methods.
 */
package com.quamedex.zhw.pro.util

import android.graphics.drawable.Drawable
import com.quamedex.zhw.pro.App
import com.quamedex.zhw.pro.login.AppConfig

object ResourceUtils {

    val instance get() = this

    fun dp2px(dp: Float) = dpToPx(dp)

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel, so 12sp at scaledDensity 3.0 gives
     * 36.5, which becomes 36.
     */
    fun sp2px(sp: Float): Int = (sp * App.instance.resources.displayMetrics.scaledDensity + 0.5f).toInt()

    fun getDrawable(resId: Int) = getDrawableById(resId)

    fun getString(resId: Int) = getStringById(resId)

    fun getColor(resId: Int) = getColorById(resId)


    /**
     * dp转px
     */
    fun dpToPx( dp: Float): Int {
        // At density 2.75, 40dp gives 40 * 2.75 + 0.5 = 110.5, which becomes 110.
        val scale = App.instance.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * px转dp
     */
    fun pxToDp(dpi: Float): Int {
        // The parameter is in pixels despite its name. 100 px at density 3.0 gives 33.33 + 0.5 =
        // 33.83, which becomes 33.
        val scale = App.instance.resources.displayMetrics.density
        return (dpi / scale + 0.5f).toInt()
    }

    /**
     * 通过id读取image资源
     */
    fun getDrawableById(resId: Int): Drawable {
        return App.instance.resources.getDrawable(resId)
    }

    /**
     * 通过id读取字符串
     */
    fun getStringById(resId: Int): String {
        return App.instance.resources.getString(resId)
    }

    /**
     * 通过id读取颜色值
     */
    fun getColorById(resId: Int): Int {
        return App.instance.resources.getColor(resId)
    }

    /**
     * 获取像素
     */
    fun getDimensionById(resId: Int): Float {
        return App.instance.resources.getDimension(resId)
    }

    /**
     * 非https开头的图片地址补全前缀
     */
    fun toFullImageUrl(imgurl: String): String {
        // Only a literal "https" prefix is returned unchanged. Every other string is appended to
        // AppConfig.getBaseUrl() as is, with no separator added.
        if (imgurl.startsWith("https")) {
            return imgurl
        }
        return AppConfig.getBaseUrl() + imgurl
    }


}
