// Stand-in for the telvarix social core SocialSdk (only R and config are in the commit): nothing to set up, as the stand-in sign-in never reaches QQ or WeChat.
package com.telvarix.social.core;

import android.content.Context;

public class SocialSdk {
    public static void init(Context context, SocialOptions options) {
    }
}
