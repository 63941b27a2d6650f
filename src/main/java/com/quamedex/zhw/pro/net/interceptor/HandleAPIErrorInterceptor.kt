/*
 * Checks each decoded response body after the base interceptor reads it. It parses the body as a
 * JSON object, logs it, and logs errors for non-200 codes or bodies that AppVersionUtil rejects,
 * then returns the response unchanged.
 */
package com.quamedex.zhw.pro.net.interceptor

import com.quamedex.zhw.pro.util.AppVersionUtil
import com.orhanobut.logger.Logger
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class HandleAPIErrorInterceptor : ResponseBodyInterceptor() {
	override fun intercept(response: Response, url: String, body: String): Response {
		var json: JSONObject? = null
		try {
			json = JSONObject(body)
			Logger.d("response value->$json")
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		if (response.code != 200) {
			Logger.e("API Response No 200")
		}
		// Runs only when parsing succeeded; a body that is not a JSON object leaves json null and
		// skips this check.
		json?.let {
			if (!AppVersionUtil.isValidJson(it.toString())) {
				Logger.e("API Response No Json")
			}
		}
		return response
	}
}
