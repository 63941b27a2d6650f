// Stand-in for tsy SocialSdk WXHandler (not served): holds the WeChat api for its app id; it never starts a sign-in, so WeChat's callbacks have nothing to finish.
package com.tsy.sdk.social.weixin;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tsy.sdk.social.PlatformConfig;
import com.tsy.sdk.social.SSOHandler;

public class WXHandler extends SSOHandler {
    private IWXAPI mWXApi;

    private final IWXAPIEventHandler mEventHandler = new IWXAPIEventHandler() {
        @Override
        public void onReq(BaseReq req) {
        }

        @Override
        public void onResp(BaseResp resp) {
        }
    };

    @Override
    public void onCreate(Context context, PlatformConfig.Platform config) {
        String appId = ((PlatformConfig.Weixin) config).appId;
        mWXApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        mWXApi.registerApp(appId);
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }

    public IWXAPIEventHandler getWXEventHandler() {
        return mEventHandler;
    }
}
