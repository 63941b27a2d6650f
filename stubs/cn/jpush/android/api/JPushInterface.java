// Stand-in for the JPush SDK (push service, not served): there is no push service here, so reports go nowhere.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** Tells the push service that a vendor-channel notification was opened; the stand-in has no service to tell. */
    public static void reportNotificationOpened(Context context, String msgId, byte platform) {
    }

    /** Starts the push service; the stand-in has none to start. */
    public static void init(Context context) {
    }

    /** Binds this device to an alias (the user id); no result arrives from the stand-in. */
    public static void setAlias(Context context, int sequence, String alias) {
    }

    /** Unbinds the alias; no result arrives from the stand-in. */
    public static void deleteAlias(Context context, int sequence) {
    }
}
