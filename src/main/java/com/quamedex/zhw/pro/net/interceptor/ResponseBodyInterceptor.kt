/*
 * Base OkHttp interceptor that rewrites each request and hands the decoded response text to a
 * subclass. It replaces the User-Agent header, and for form bodies it rebuilds the form with
 * trimmed values plus the channel and device parameters. After proceeding, it buffers the whole
 * response body and, if the response says gzip, unzips a copy. It decodes the text with the
 * declared charset or UTF-8 and passes it to the abstract intercept, whose return value becomes
 * the result.
 */
package com.quamedex.zhw.pro.net.interceptor

import com.quamedex.zhw.pro.App
import com.quamedex.zhw.pro.util.ChannelHelper
import com.quamedex.zhw.pro.util.DeviceInfo
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import okio.GzipSource
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

abstract class ResponseBodyInterceptor : Interceptor {
	override fun intercept(chain: Interceptor.Chain): Response {
		val originalRequest = chain.request()
		val builder = originalRequest.newBuilder()
			.removeHeader("User-Agent")
			.header("User-Agent", DeviceInfo.userAgent)

		if (originalRequest.body is FormBody) {
			val formBodyBuilder = FormBody.Builder()
			val formBody = originalRequest.body as FormBody
			// Existing fields keep their already-encoded names, and only their values are trimmed,
			// so " 12 " becomes "12".
			for (i in 0 until formBody.size) {
				formBodyBuilder.addEncoded(
					formBody.encodedName(i),
					formBody.encodedValue(i).trim())
			}
			//在这里添加公共参数
			formBodyBuilder.add("channelName", ChannelHelper.getChannelName(App.instance))
			formBodyBuilder.add("android_imei", DeviceInfo.imeiSafe)

			builder.method(originalRequest.method, formBodyBuilder.build())
		}

		val request = builder.build()
		val url = request.url.toString()
		val response = chain.proceed(request)
		val responseBody = response.body
		if (null != responseBody) {
			val contentLength = responseBody.contentLength()
			val source = responseBody.source()
			// The source's buffer then holds the whole body; only clones of it are read below, so
			// that buffer stays intact for downstream readers.
			source.request(Long.MAX_VALUE) // Buffer the entire body.
			var buffer = source.buffer()
			if ("gzip" == response.headers["Content-Encoding"]) {
				val gzippedResponseBody = GzipSource(buffer.clone())
				buffer = Buffer()
				buffer.writeAll(gzippedResponseBody)
			}

			var charset: Charset? = StandardCharsets.UTF_8
			val contentType = responseBody.contentType()
			if (null != contentType) {
				charset = contentType.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
			}

			// A contentLength of 0 skips the subclass, while -1 (unknown length) still goes
			// through.
			if (charset != null && contentLength != 0L) {
				val body = buffer.clone().readString(charset)
				return intercept(response, url, body)
			}
		}
		return response
	}

	internal abstract fun intercept(response: Response, url: String, body: String): Response

}
