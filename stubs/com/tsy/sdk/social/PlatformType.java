// Stand-in for tsy SocialSdk PlatformType (not served): the platforms the app names.
package com.tsy.sdk.social;

public enum PlatformType {
    WEIXIN, WEIXIN_CIRCLE, QQ
}
