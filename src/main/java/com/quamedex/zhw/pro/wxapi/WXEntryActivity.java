/*
 * Receives WeChat callbacks for the app. It hands each incoming intent first to its own WeChat API
 * instance and, if that does not handle it, to the social SDK's WeChat handler API; both route
 * results to onReq or onResp here. onResp opens the recharge status screen for a mini-program
 * payment return, then passes every response on to both the WEIXIN and WEIXIN_CIRCLE handlers.
 * Both callbacks finish the activity once done.
 */
package com.quamedex.zhw.pro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quamedex.zhw.pro.ui.wallet.RechargeStateActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tsy.sdk.social.PlatformConfig;
import com.tsy.sdk.social.PlatformType;
import com.tsy.sdk.social.SocialApi;
import com.tsy.sdk.social.weixin.WXHandler;

import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI wxApi;
    // 微信回调接口
    protected WXHandler wxHandler = null;
    protected WXHandler wxCircleHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument false turns off signature checking for this API instance.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",false);
        boolean handled = false;
        try {
            Intent intent = getIntent();
            // handleIntent returns false when the intent is not a WeChat callback; an exception
            // here is caught so that handler setup below still runs.
            handled = wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SocialApi sapiWeixin = SocialApi.get(getApplicationContext());
        //微信授权
        wxHandler= (WXHandler) sapiWeixin.getSSOHandler(PlatformType.WEIXIN);
        wxHandler.onCreate(getApplicationContext(), PlatformConfig.getPlatformConfig(PlatformType.WEIXIN));

        wxCircleHandler= (WXHandler) sapiWeixin.getSSOHandler(PlatformType.WEIXIN_CIRCLE);
        wxCircleHandler.onCreate(getApplicationContext(), PlatformConfig.getPlatformConfig(PlatformType.WEIXIN_CIRCLE));


        // 注册该activity监听微信回调
        if (!handled) {
            // Fallback: the SDK handler's own API gets the same intent, still reporting to this
            // activity.
            wxHandler.getWXApi().handleIntent(this.getIntent(), this);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the fallback below read the new intent, not the one
        // the activity was created with.
        setIntent(intent);
        boolean handled = wxApi.handleIntent(intent, this);
        SocialApi sapiWeixin = SocialApi.get(getApplicationContext());
        //微信授权
        wxHandler= (WXHandler) sapiWeixin.getSSOHandler(PlatformType.WEIXIN);
        wxHandler.onCreate(getApplicationContext(), PlatformConfig.getPlatformConfig(PlatformType.WEIXIN));

        wxCircleHandler= (WXHandler) sapiWeixin.getSSOHandler(PlatformType.WEIXIN_CIRCLE);
        wxCircleHandler.onCreate(getApplicationContext(), PlatformConfig.getPlatformConfig(PlatformType.WEIXIN_CIRCLE));

        // 注册该activity监听微信回调
        if (!handled) {
            wxHandler.getWXApi().handleIntent(this.getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // The null check covers a request delivered by the first handleIntent in onCreate, which
        // runs before the handlers are assigned.
        if (wxHandler != null) {
            wxHandler.getWXEventHandler().onReq(baseReq);
        }
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {

        if(baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){

            // extMsg carries the parameter string sent back by the mini program.
            String extMsg = ((WXLaunchMiniProgram.Resp)baseResp).extMsg; //对应小程序组件 <button open-type="launchApp"> 中的 app-parameter 属性
            Gson gson = new Gson();
            HashMap<String, String> resultMap = new HashMap<>();
            // Gson returns null for a null or empty extMsg, which the check below skips.
            Map<String, String> map = gson.fromJson(extMsg, Map.class);
            // Only a "minipay" result with no action_from opens the status screen, e.g.
            // {"from":"minipay","status":"1","msg":"ok"} starts it with status 1 and msg "ok".
            if(map != null && "minipay".equals(map.get("from")) && TextUtils.isEmpty(map.get("action_from"))){
                Intent it = new Intent();
                it.setClass(this, RechargeStateActivity.class);
                // status must be a digit string, since Integer.parseInt converts it.
                it.putExtra("status", Integer.parseInt(map.get("status")));
                it.putExtra("msg", map.get("msg"));
                startActivity(it);
            }


        }else{
            if ( baseResp.getType()== ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp sendAuthResp = ((SendAuth.Resp) baseResp);
                int errCode = sendAuthResp.errCode;
            }
        }
        // Every non-null response, mini-program ones included, also reaches the SDK handlers; each
        // call is caught on its own, so one failure still lets the other handler run and the
        // activity finish.
        if (wxHandler != null && baseResp != null) {
            try {
                wxHandler.getWXEventHandler().onResp(baseResp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (wxCircleHandler != null && baseResp != null) {
            try {
                wxCircleHandler.getWXEventHandler().onResp(baseResp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        finish();
    }
}
