// Stand-in for the Baidu face UI module (not served): the end of a liveness check, with the way it ran (the host's
// verifyWay) and, on a pass, the recorded video's path.
package com.baidu.idl.face.platform.ui.callback;

public interface OnLivenessCheckCallback {
    void onLivenessCheckStatus(boolean success, String msg, int verifyWay, String videoPath);

    void onLivenessCheckTimeout();
}
