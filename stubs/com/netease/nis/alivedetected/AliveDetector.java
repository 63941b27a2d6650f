// Stand-in for the NetEase liveness SDK (device camera + cloud check, not served): the detection engine can't run
// here, so startDetect reports that it isn't ready and then an error; a check never passes.
package com.netease.nis.alivedetected;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AliveDetector {
    public static final int ERROR_ENGINE_UNAVAILABLE = -1;
    private static final AliveDetector INSTANCE = new AliveDetector();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DetectedListener mListener;
    private boolean mDetecting;

    public static AliveDetector getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debug) {
    }

    public void init(Context context, NISCameraPreview preview, String businessId) {
    }

    public void setDetectedListener(DetectedListener listener) {
        mListener = listener;
    }

    public void setSensitivity(int sensitivity) {
    }

    /**
     * Unlike the SDK, this stub drops the timeout, so onOverTime never comes.
     */
    public void setTimeOut(long timeOutMillis) {
    }

    public void startDetect() {
        mDetecting = true;
        mHandler.post(() -> {
            DetectedListener listener = mListener;
            if (!mDetecting || listener == null) return;
            listener.onReady(false);
            listener.onError(ERROR_ENGINE_UNAVAILABLE, "活体检测引擎不可用", "");
        });
    }

    public void stopDetect() {
        mDetecting = false;
    }

    public void destroy() {
        mDetecting = false;
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
