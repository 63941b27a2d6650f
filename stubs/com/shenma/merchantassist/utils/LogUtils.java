// Stand-in for the Shenma merchant-assist SDK (not served): its log switch; the stand-in logs nothing.
package com.shenma.merchantassist.utils;

public class LogUtils {
    public static void setDebug(boolean enabled) {
    }
}
