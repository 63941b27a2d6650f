/*
 * Gets a bitmap from an ImageView, either its drawable or a fresh rendering of the view, and saves
 * a bitmap as PNG into the gallery.
 */
package com.quamedex.zhw.pro.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import java.io.File
import java.io.FileOutputStream

object QrImageUtil {

    /**
     * ImageView 当前显示的位图
     */
    fun getBitmap(imageView: ImageView): Bitmap? = (imageView.drawable as? BitmapDrawable)?.bitmap

    /**
     * 把 ImageView 绘制成位图
     */
    fun createBitmap(imageView: ImageView): Bitmap? {
        // Before layout the view has no size, so this returns null rather than creating a bitmap.
        if (imageView.width <= 0 || imageView.height <= 0) return null
        val bitmap = Bitmap.createBitmap(imageView.width, imageView.height, Bitmap.Config.ARGB_8888)
        imageView.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * 保存为 PNG 并加入系统相册
     */
    fun saveBitmap(filePath: String, fileName: String, bitmap: Bitmap, context: Context) {
        val file = File(filePath)
        // filePath names the file itself. PNG is lossless, so the quality of 100 has no effect,
        // and open or write errors reach the caller.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Copies the image into MediaStore with fileName as its title; the broadcast below then
        // asks the scanner to index the written file itself.
        MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, fileName, null)
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
    }
}
