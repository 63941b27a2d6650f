package com.quamedex.zhw.pro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat Pay results; only a successful payment is broadcast as WXPAYSUCCESS, anything
 * else just closes this transparent page.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String WXPAYSUCCESS = "com.quamedex.zhw.pro.WXPAYSUCCESS";
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
        // handleIntent answers synchronously when it answers at all; nothing is left to wait for.
        if (!isFinishing()) finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent on the newest intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests are not handled here; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // errCode 0 is the SDK's success code. Cancelled or failed payments only close the page.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && baseResp.errCode == 0) {
            // setPackage limits the broadcast to this app's own receivers.
            sendBroadcast(new Intent(WXPAYSUCCESS).setPackage(getPackageName()));
        }
        finish();
    }
}
