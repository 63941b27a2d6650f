/*
 * Asks for screen-capture consent, mirrors the screen into an ImageReader through a virtual
 * display, and saves the first frame as a PNG. onCreate only opens the system consent screen.
 * onActivityResult builds the projection, the reader and the display. The reader's listener runs
 * on the main looper, copies the frame, releases each capture object and finishes. While capture
 * runs, the projection is held in FloatMenuHelper, so the service can stop it if it goes away
 * first.
 */
package com.quamedex.floamenu

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.quamedex.floamenu.helper.FloatMenuHelper
import java.io.File

/**
 * Asks for screen capture, grabs one frame of the screen and saves it as a PNG in the app's
 * pictures folder, then closes.
 */
class ScreenshotActivity : Activity() {
    private lateinit var manager: MediaProjectionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        manager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        // The answer comes back to onActivityResult under REQUEST_CAPTURE.
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CAPTURE) return
        // Any result other than RESULT_OK, or missing data, shows a toast and closes the activity
        // without capturing.
        val projection = if (resultCode == RESULT_OK && data != null) manager.getMediaProjection(resultCode, data) else null
        if (projection == null) {
            Toast.makeText(this, "未获得截屏权限", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        FloatMenuHelper.projection = projection
        val metrics = resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val handler = Handler(Looper.getMainLooper())
        // One buffer is enough because a single frame is taken, and RGBA_8888 puts four bytes per
        // pixel in plane 0.
        val reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1)
        // Recent Android releases require a callback to be registered before createVirtualDisplay,
        // and this empty one meets that.
        projection.registerCallback(object : MediaProjection.Callback() {}, handler)
        val display = projection.createVirtualDisplay(
            "screenshot", width, height, metrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.surface, null, handler
        )
        reader.setOnImageAvailableListener({ r ->
            val image = r.acquireLatestImage() ?: return@setOnImageAvailableListener
            val plane = image.planes[0]
            // Rows can be padded past the screen width, so the bitmap is as wide as the row stride
            // in pixels. For example, a row stride of 4352 bytes at 4 bytes per pixel gives 1088
            // columns on a 1080-pixel screen.
            val padded = Bitmap.createBitmap(plane.rowStride / plane.pixelStride, height, Bitmap.Config.ARGB_8888)
            padded.copyPixelsFromBuffer(plane.buffer)
            image.close()
            // Everything is released after the first frame, so the listener does not save a second
            // one.
            display.release()
            r.close()
            projection.stop()
            FloatMenuHelper.projection = null
            // Falls back to internal storage when getExternalFilesDir returns null because
            // external storage is unavailable.
            val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: filesDir
            val file = File(dir, "screenshot_${System.currentTimeMillis()}.png")
            // The crop keeps the first width columns and drops the row padding, so 1088 columns
            // become 1080.
            file.outputStream().use { Bitmap.createBitmap(padded, 0, 0, width, height).compress(Bitmap.CompressFormat.PNG, 100, it) }
            Toast.makeText(this, "截图已保存：${file.absolutePath}", Toast.LENGTH_LONG).show()
            finish()
        }, handler)
    }

    companion object {
        private const val REQUEST_CAPTURE = 1001
    }
}
