/*
 * Logs each outgoing request and its response to logcat under one tag. intercept logs the request,
 * passes it down the chain, then logs the response; the two constructor flags switch request and
 * response logging separately. Reading a response body consumes it, so the response logger
 * rebuilds the response around the text it read, and later consumers still get a body.
 */
package com.quamedex.zhw.pro.net.interceptor

import android.text.TextUtils
import android.util.Log
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import java.io.IOException

class LoggerInterceptor(tag: String, showRquestBody: Boolean, showResponseBody: Boolean) : Interceptor {
	private val tag: String
	private val showRquestBody: Boolean
	private val showResponseBody: Boolean

	/**
	 * Writes the request body into an in-memory buffer and decodes it as UTF-8; logForRequest
	 * calls it only after checking that the body is non-null.
	 */
	private fun bodyToString(request: Request): String {
		try {
			val copy = request.newBuilder().build()
			val buffer = Buffer()
			if (copy.body != null) copy.body!!.writeTo(buffer) else throw NullPointerException()
			return buffer.readUtf8()
		} catch (e: IOException) {
			return "something error when show requestBody."
		}
	}

	/**
	 * 打印请求信息
	 *
	 * @param request request
	 */
	private fun logForRequest(request: Request) {
		try {
			val uri = request.url.toString()
			val headers = request.headers
			if (showRquestBody) {
				Log.d(tag, "========request start========")
				Log.d(tag, "method : " + request.method)
				Log.d(tag, "url : $uri")
				if (headers != null && headers.size > 0) {
					Log.d(tag, "headers : $headers")
				}
				val requestBody = request.body
				if (requestBody != null) {
					val mediaType = requestBody.contentType()
					// The body content is logged only when the body declares a media type.
					if (mediaType != null) {
						Log.d(tag, "requestBody's contentType : $mediaType")
						Log.d(tag, "requestBody's content : " + bodyToString(request))
					}
				}
				Log.d(tag, "========request end========")
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	private fun logForResponse(response: Response): Response {
		try {
			val builder = response.newBuilder()
			// The built copy shares the original's body object, so reading clone.body below also
			// consumes the original response's body.
			val clone = builder.build()
			if (showResponseBody) {
				Log.d(tag, "========response start========")
				Log.d(tag, "url : " + clone.request.url)
				Log.d(tag, "code : " + clone.code)
				Log.d(tag, "protocol : " + clone.protocol)
				if (!TextUtils.isEmpty(clone.message)) Log.d(tag, "message : " + clone.message)
				val body = clone.body
				if (body != null) {
					val mediaType = body.contentType()
					// Only bodies with a media type are read; the text is wrapped in a new body
					// with the same media type and returned in place of the original, and on that
					// path the end marker is not logged.
					if (mediaType != null) {
						Log.d(tag, "responseBody's contentType : $mediaType")
						val resp = body.string()
						Log.d(tag, "responseBody's content : $resp")
						val requestBody = ResponseBody.create(mediaType, resp)
						return response.newBuilder().body(requestBody).build()
					}
				}
				Log.d(tag, "========response end========")
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
		// Reached when response logging is off, the body has no media type, or logging threw; the
		// response is passed on unchanged.
		return response
	}

	@Throws(IOException::class)
	override fun intercept(chain: Interceptor.Chain): Response {
		val request = chain.request()
		logForRequest(request)
		val response = chain.proceed(request)
		return logForResponse(response)
	}

	companion object {
		val TAG = "zhw_api"
	}

	init {
		// An empty or null tag falls back to TAG.
		this.tag = if (TextUtils.isEmpty(tag)) TAG else tag
		this.showRquestBody = showRquestBody
		this.showResponseBody = showResponseBody
	}
}
