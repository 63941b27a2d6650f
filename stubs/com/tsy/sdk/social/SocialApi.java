// Stand-in for tsy SocialSdk SocialApi (not served): hands out one handler per platform.
package com.tsy.sdk.social;

import android.content.Context;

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
}
