/*
 * Streams one HTTP GET body into a file, reporting to callbacks that the init block sets. start()
 * launches on a supervisor scope bound to Main, moves the blocking download to the IO dispatcher,
 * and switches back to Main for each callback. cancelIO cancels that scope, and the copy loop
 * checks for cancellation before each read. The callbacks are plain fields read when each step
 * fires, so they must be set in init or before start.
 */
package com.quamedex.zhw.lite.net.io

import android.os.Environment
import com.quamedex.zhw.lite.context.ContextProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.ensureActive
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import kotlin.coroutines.coroutineContext

/**
 * Downloads [url] into the app's download folder. The callbacks, set in the init block, run on
 * the main thread: before, start, progress in percent (0 while the length is unknown), then
 * finish with the file's path or failure with a message. [cancelIO] stops the download and
 * every later callback.
 */
class DownLoadScope(private val url: String, init: DownLoadScope.() -> Unit) {

    private var before: () -> Unit = {}
    private var started: () -> Unit = {}
    private var progress: (Int) -> Unit = {}
    private var finished: (String) -> Unit = {}
    private var failed: (String?) -> Unit = {}

    /**
     * The scope is tied to no lifecycle; once cancelIO has run, a later start() runs nothing.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    init {
        init()
    }

    fun onBefore(block: () -> Unit) { before = block }

    fun onStart(block: () -> Unit) { started = block }

    fun onProgress(block: (Int) -> Unit) { progress = block }

    fun onFinish(block: (String) -> Unit) { finished = block }

    fun onFailure(block: (String?) -> Unit) { failed = block }

    fun start() {
        scope.launch {
            before()
            try {
                val path = withContext(Dispatchers.IO) { download() }
                finished(path)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                failed(e.message)
            }
        }
    }

    fun cancelIO() {
        scope.cancel()
    }

    private suspend fun download(): String {
        val response = client.newCall(Request.Builder().url(url).build()).execute()
        response.use {
            val body = it.body
            if (!it.isSuccessful || body == null) throw IOException("HTTP ${it.code}")
            val context = ContextProvider.mAppContext
            // getExternalFilesDir returns null when external storage is unavailable, and the
            // internal filesDir is used instead.
            val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir
            // a/b/app.apk?v=3 gives app.apk, and a URL ending in a slash gives the fallback name;
            // an existing file of that name is overwritten.
            val name = url.substringAfterLast('/').substringBefore('?').ifEmpty { "update.apk" }
            val file = File(dir, name)
            withContext(Dispatchers.Main) { started() }
            val total = body.contentLength()
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var read = 0L
                    var percent = -1
                    while (true) {
                        coroutineContext.ensureActive()
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        read += n
                        // contentLength is -1 when the length is unknown. The math is done in
                        // Long: 2,500,000 of 10,000,000 bytes gives 25.
                        val p = if (total > 0) (read * 100 / total).toInt() else 0
                        // percent starts at -1, so the first chunk always reports; after that only
                        // a changed value is posted, not one per 8 KiB buffer.
                        if (p != percent) {
                            percent = p
                            withContext(Dispatchers.Main) { progress(p) }
                        }
                    }
                }
            }
            return file.absolutePath
        }
    }

    private companion object {
        val client = OkHttpClient()
    }
}
