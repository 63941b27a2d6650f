// Stand-in for the Shenma merchant-assist SDK (an owner-helper service that drives the rented game on the device, not
// served): nothing is started, so the order page goes on waiting for the owner's help as it does without the SDK.
package com.shenma.merchantassist;

import android.content.Context;

public class AssistUtils {
    public static void start(Context context, String domain, int versionCode, String versionName, String channel,
                             String unlockCode, String helperId) {
    }

    public static void setStop() {
    }
}
