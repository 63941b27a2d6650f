// Stand-in for Tencent X5 QbSdk (not served): no X5 core is loaded; the system WebView is used, so init reports at once that X5 is off.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static boolean canLoadX5(Context context) {
        return false;
    }

    public static void setDownloadWithoutWifi(boolean enabled) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback == null) return;
        // Both callbacks run at once on the caller's thread; X5 reports them later, once its
        // asynchronous init ends.
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
