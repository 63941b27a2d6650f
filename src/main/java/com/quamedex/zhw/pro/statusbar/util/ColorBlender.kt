/*
 * Darkens an RGB colour toward black by a 0–255 alpha and returns it fully opaque.
 */
package com.quamedex.zhw.pro.statusbar.util

object ColorBlender {

    /**
     * 按 alpha（0-255）把颜色压暗，返回不透明色
     */
    fun blend(color: Int, alpha: Int): Int {
        // For grey 0x80 with alpha 51, a is 0.8, and 128 × 0.8 + 0.5 truncates to 102, giving
        // 0xFF666666.
        val a = 1 - alpha / 255f
        val red = ((color shr 16 and 0xff) * a + 0.5).toInt()
        val green = ((color shr 8 and 0xff) * a + 0.5).toInt()
        val blue = ((color and 0xff) * a + 0.5).toInt()
        return 0xff shl 24 or (red shl 16) or (green shl 8) or blue
    }
}
