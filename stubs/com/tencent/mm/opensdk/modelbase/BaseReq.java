// Stand-in for the WeChat OpenSDK BaseReq (not served): a request sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
