// Stand-in for JiGuang JVerification (not served): carrier one-click login is not available, so the check says no and pre-login and login report failure.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean enable) {
    }

    /**
     * Always false here; the real SDK checks the carrier network.
     */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        if (listener != null) MAIN.post(() -> listener.onResult(7001, "one-click login not available"));
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig uiConfig) {
    }

    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener, AuthPageEventListener eventListener) {
        if (listener != null) MAIN.post(() -> listener.onResult(6001, "one-click login not available", null));
    }

    public static void dismissLoginAuthActivity() {
    }
}
