/*
 * Detects notched screens with vendor-specific probes and maps the result to a UI scale factor.
 * hasHuaweiNotch and hasVivoNotch look up a system class by name through reflection, while
 * hasOppoNotch asks PackageManager for a feature flag. Each probe catches its own errors and
 * returns false, so a device lacking the vendor class reports no notch. getNotchScale and hasNotch
 * run the probes in different orders, and both stop at the first true result.
 */
package com.quamedex.zhw.pro.util

import android.content.Context
import android.os.Build
import com.orhanobut.logger.Logger

object NotchUtils {

    val instance get() = this

    /**
     * 获取异性屏适配缩放系数
     */
    fun getNotchScale(context: Context):Float {
        // The first probe that reports true decides the value: 1.2 for hasHuaweiNotch, 1.3 for
        // hasOppoNotch or hasVivoNotch, and 1.0 otherwise. A device for which several probes
        // report true gets 1.2.
        val scalePx:Float = when {
            hasHuaweiNotch(context) -> {
                1.2f
            }
            hasOppoNotch(context) -> {
                1.3f
            }
            hasVivoNotch(context) -> {
                1.3f
            }
            else -> {
                1.0f
            }
        }
        return scalePx
    }

    /**
     * 华为是否有刘海屏
     *
     * @param context context
     * @return boolean
     */
    fun hasHuaweiNotch(context: Context): Boolean {
        var ret = false
        // The outer Throwable catch also absorbs errors, such as linkage errors, that the inner
        // Exception handlers do not cover.
        try {
            val cl = context.classLoader

            val HwNotchSizeUtil: Class<*>
            try {
                HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val get = HwNotchSizeUtil.getMethod("hasNotchInScreen")
                // hasNotchInScreen is called as a static method, so the class passed as receiver
                // is ignored. A non-Boolean result fails the cast and lands in the Exception
                // branch.
                ret = get.invoke(HwNotchSizeUtil) as Boolean
            } catch (e: ClassNotFoundException) {
                Logger.e("Notch", "hasNotchAtHuawei ClassNotFoundException")
            } catch (e: NoSuchMethodException) {
                Logger.e("Notch", "hasNotchAtHuawei NoSuchMethodException")
            } catch (e: Exception) {
                Logger.e("Notch", "hasNotchAtHuawei Exception")
            }

        } catch (e: Throwable) {

        }

        return ret
    }

    /**
     * OPPO是否有刘海屏
     *
     * @param context context
     * @return boolean
     */
    fun hasOppoNotch(context: Context): Boolean {
        var ret = false
        try {
            // The feature string is queried through hasSystemFeature with no reflection. Devices
            // without it simply return false.
            ret = context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
        } catch (e: Exception) {
            Logger.e("Notch", "hasNotchAtOPPO Exception")
        }

        return ret
    }

    /**
     * vivo是否有刘海屏
     *
     * @param context context
     * @return boolean
     */
    fun hasVivoNotch(context: Context): Boolean {
        var ret = false

        val model = Build.MODEL

        // This one model is excluded and always reports false without probing.
        if (model.equals("V1911A", ignoreCase = true)) {
            // 该机型不做刘海屏检测
            return false
        } else {
            try {
                val cl = context.classLoader
                val FtFeature: Class<*>
                try {
                    FtFeature = cl.loadClass("android.util.FtFeature")
                    val get = FtFeature.getMethod("isFeatureSupport", Int::class.javaPrimitiveType!!)
                    // vivoFeature is boxed and passed to the static isFeatureSupport(int). Its
                    // result is cast to Boolean the same way as the other reflection probe.
                    ret = get.invoke(FtFeature, vivoFeature) as Boolean
                } catch (e: ClassNotFoundException) {
                    Logger.e("Notch", "hasNotchAtVivo ClassNotFoundException")
                } catch (e: NoSuchMethodException) {
                    Logger.e("Notch", "hasNotchAtVivo NoSuchMethodException")
                } catch (e: Exception) {
                    Logger.e("Notch", "hasNotchAtVivo Exception")
                }

            } catch (e: Throwable) {

            }

            return ret
        }
    }

    /**
     * 是否有刘海屏
     *
     * @param context context
     * @return boolean
     */
    fun hasNotch(context: Context): Boolean {
        // || stops at the first probe that returns true, so later probes are skipped on a match.
        return hasHuaweiNotch(context) || hasVivoNotch(context) || hasOppoNotch(context)
    }


    /**
     * The int argument passed to isFeatureSupport in hasVivoNotch.
     */
    private val vivoFeature = 0x00000020

}
