// Stand-in for tsy SocialSdk SSOHandler (not served): base of the per-platform handlers.
package com.tsy.sdk.social;

import android.content.Context;

public abstract class SSOHandler {
    public abstract void onCreate(Context context, PlatformConfig.Platform config);
}
