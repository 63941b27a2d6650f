// Stand-in for tsy SocialSdk SocialApi (not served): hands out one handler per platform; there is no QQ or WeChat
// app to sign in with, so a sign-in reports an error.
package com.tsy.sdk.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tsy.sdk.social.listener.AuthListener;

import com.tsy.sdk.social.weixin.WXHandler;

import java.util.EnumMap;
import java.util.Map;

public class SocialApi {
    private static SocialApi mApi;
    private final Map<PlatformType, SSOHandler> mMapSSOHandler = new EnumMap<>(PlatformType.class);

    public static synchronized SocialApi get(Context context) {
        if (mApi == null) mApi = new SocialApi();
        return mApi;
    }

    public SSOHandler getSSOHandler(PlatformType platformType) {
        SSOHandler handler = mMapSSOHandler.get(platformType);
        if (handler == null) {
            handler = new WXHandler();
            mMapSSOHandler.put(platformType, handler);
        }
        return handler;
    }

    public void doOauthVerify(Activity activity, PlatformType platformType, AuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(platformType, "sign-in not available"));
    }

    /** Hands a sign-in screen's result to the platform; no platform screen is ever started here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
