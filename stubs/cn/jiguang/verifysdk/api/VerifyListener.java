// Stand-in for JiGuang JVerification VerifyListener (not served): result of a one-click login.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
