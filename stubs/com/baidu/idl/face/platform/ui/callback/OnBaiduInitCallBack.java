// Stand-in for the Baidu face UI module (not served): the result of starting the face SDK.
package com.baidu.idl.face.platform.ui.callback;

public interface OnBaiduInitCallBack {
    void onInitResult(boolean success, String msg);
}
