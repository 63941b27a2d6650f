// Stand-in for Tencent Bugly CrashReport (not served): crash reporting to a host is off; init does nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
