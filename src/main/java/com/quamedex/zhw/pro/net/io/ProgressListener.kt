package com.quamedex.zhw.pro.net.io

/**
 * Download callbacks; they arrive on the download thread.
 */
interface ProgressListener {
    fun before()
    fun onStart()
    /**
     * RetrofitDownloader passes a percent from 0 to 100 here, not a byte count.
     */
    fun onProgress(currentLength: Int)
    fun onFailure(message: String?)
    fun onFinish(localPath: String?)
}
