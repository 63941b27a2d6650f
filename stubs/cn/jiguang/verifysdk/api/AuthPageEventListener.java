// Stand-in for JiGuang JVerification AuthPageEventListener (not served): events of the one-click auth page, which never opens here.
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
