// Stand-in for the WeChat OpenSDK BaseResp (not served): a response from WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
