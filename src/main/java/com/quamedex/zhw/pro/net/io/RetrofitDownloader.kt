/*
 * Streams a URL into a file on a new thread. before() runs on the caller's thread, and then
 * onStart, onProgress and onFinish, or onFailure, run on the worker. Any exception reaches
 * onFailure with its message, including a null URL or a non-2xx reply, whose null body gives a
 * message such as "HTTP 404".
 */
package com.quamedex.zhw.pro.net.io

import android.os.Environment
import com.quamedex.zhw.pro.App
import com.quamedex.zhw.pro.net.Api
import java.io.File

/**
 * Downloads a file through Api.io() on its own thread into the app's download folder, reporting
 * progress in percent (0 when the length is unknown).
 */
class RetrofitDownloader {

    fun downloadFile(url: String?, listener: ProgressListener) {
        listener.before()
        Thread {
            try {
                val response = Api.io().download(url!!).execute()
                val body = response.body() ?: throw IllegalStateException("HTTP ${response.code()}")
                val dir = App.instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: App.instance.filesDir
                // Takes the last path segment without its query, so .../app.apk?v=3 gives app.apk
                // and a trailing / gives update.apk. An existing file of that name is overwritten.
                val file = File(dir, url.substringAfterLast('/').substringBefore('?').ifEmpty { "update.apk" })
                listener.onStart()
                val total = body.contentLength()
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var read = 0L
                        var percent = -1
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            read += n
                            // For example, 1000 of 2000 bytes gives 50, and only changes are
                            // reported. An unknown length (-1) keeps the value at 0, so
                            // onProgress(0) fires just once.
                            val p = if (total > 0) (read * 100 / total).toInt() else 0
                            if (p != percent) {
                                percent = p
                                listener.onProgress(p)
                            }
                        }
                    }
                }
                listener.onFinish(file.absolutePath)
            } catch (e: Exception) {
                listener.onFailure(e.message)
            }
        }.start()
    }
}
