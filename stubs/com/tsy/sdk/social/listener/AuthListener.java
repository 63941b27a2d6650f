// Stand-in for tsy SocialSdk AuthListener (not served): the result of a sign-in.
package com.tsy.sdk.social.listener;

import com.tsy.sdk.social.PlatformType;

import java.util.Map;

public interface AuthListener {
    void onComplete(PlatformType platformType, Map<String, String> map);

    void onError(PlatformType platformType, String errMsg);

    void onCancel(PlatformType platformType);
}
