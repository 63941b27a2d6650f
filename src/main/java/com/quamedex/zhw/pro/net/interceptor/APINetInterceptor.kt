/*
 * An abstract OkHttp interceptor that rewrites each outgoing request and buffers the response
 * body. It sets a fixed User-Agent and app-type header on every request. Form bodies are rebuilt
 * with trimmed values plus channel and device identifiers. Subclasses implement the two-argument
 * intercept, which runs only when a response has a body whose reported length is not zero;
 * otherwise the response is returned as is.
 */
package com.quamedex.zhw.pro.net.interceptor

import com.quamedex.zhw.pro.App
import com.quamedex.zhw.pro.util.ChannelHelper
import com.quamedex.zhw.pro.util.DeviceInfo
import java.nio.charset.StandardCharsets
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import okio.GzipSource

internal abstract class APINetInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        //统一 UA
        val builder = request.newBuilder().url(request.url.toString().replace("%3F", "?")).removeHeader("User-Agent")
            .header("User-Agent", DeviceInfo.userAgent).header("quamedex-app-type", "400100200")
        // Only form bodies are rebuilt; any other body type passes through with just the header
        // changes.
        if (request.body is FormBody) {
            val oldForm = request.body as FormBody?
            val newForm = FormBody.Builder()
            for (i in 0 until oldForm!!.size) {
                // Names and values are copied in their already-encoded form so they are not
                // encoded a second time.
                newForm.addEncoded(oldForm.encodedName(i), oldForm.encodedValue(i).trim())
            }
            // These fields go after the original ones; if the form already had a field with the
            // same name, both are sent.
            newForm.add("channelName", ChannelHelper.getChannelName(App.instance))
            newForm.add("android_imei", DeviceInfo.getImei(App.instance))
            builder.method(request.method, newForm.build())
        }
        val proceed = chain.proceed(builder.build())
        val responseBody = proceed.body
        if (responseBody != null) {
            // Unknown lengths come back as -1, so those responses still reach the subclass hook;
            // only an explicit 0 skips it.
            val contentLength = responseBody.contentLength()
            val source = responseBody.source()
            // Loads the whole body into the source buffer without consuming it, so the subclass
            // can still read the body.
            source.request(Long.MAX_VALUE) // Buffer the entire body.
            val buffer = source.buffer

            if ("gzip" == proceed.headers["Content-Encoding"]) {
                val gzippedResponseBody = GzipSource(buffer.clone())
                Buffer().writeAll(gzippedResponseBody)
            }

            var charset = responseBody.contentType()?.charset(StandardCharsets.UTF_8)

            charset = charset ?: StandardCharsets.UTF_8

            if (charset != null && contentLength != 0L) {
                return intercept(chain, proceed)
            }
        }
        return proceed
    }

    /**
     * Subclass hook that receives the chain and the already-received response, and returns the
     * response to deliver.
     */
    internal abstract fun intercept(chain: Interceptor.Chain, proceed: Response): Response
}
