// Stand-in for the telvarix social core LoginManager (only R and config are in the commit): QQ/WeChat sign-in never succeeds here; it reports start, failure, then completion.
package com.telvarix.social.core.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telvarix.social.core.listener.OnLoginStateListener;
import com.telvarix.social.core.model.LoginResult;

public class LoginManager {
    public static void login(final int loginTarget, final OnLoginStateListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onState(null, new LoginResult(LoginResult.STATE_START));
            listener.onState(null, new LoginResult(LoginResult.STATE_FAIL));
            listener.onState(null, new LoginResult(LoginResult.STATE_COMPLETE));
        });
    }

    public static void clearAllToken(Context context) {
    }
}
