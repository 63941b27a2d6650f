// Stand-in for Baidu Mobstat StatService (not served): analytics to a host is off; every call does nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void setDebugOn(boolean debugOn) {
    }

    public static void autoTrace(Context context, boolean isTrackWebView, boolean isTrackFragment) {
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
