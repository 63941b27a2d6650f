/*
 * Stops requests early when the device is offline or has a proxy set. In that case it shows a
 * toast and returns a made-up response instead of calling the network.
 */
package com.quamedex.zhw.pro.net.interceptor

import com.quamedex.zhw.pro.App
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.util.NetworkStateUtils
import com.quamedex.zhw.pro.util.ResourceUtils
import com.hjq.toast.ToastUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody

class ProxyExceptionInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return if (!NetworkStateUtils.isNetworkConnected(App.instance) || NetworkStateUtils.isProxyEnabled(App.instance)) {
            // The proxy check decides the message, so a device that is both offline and proxied
            // shows the proxy toast.
            if (NetworkStateUtils.isProxyEnabled(App.instance)) {
                ToastUtils.show(ResourceUtils.getString(R.string.proxy_neterror))
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.neterror))
            }

            // The HTTP code stays 200; the failure is signalled only by status "0" in this JSON
            // text, which is labelled text/html.
            val body =
                "{\"status\":\"0\",\"message\":\"APP ProxyExceptionInterceptor网络或开代理了\"}"
            Response.Builder().code(200).protocol(Protocol.HTTP_2).message("ProxyException")
                .body(ResponseBody.create("text/html; charset=utf-8".toMediaType(), body))
                .request(chain.request()).build()

        } else {
            // Online with no proxy: the request is forwarded unchanged.
            chain.proceed(chain.request())
        }
    }

}
