// Stand-in for the Baidu face SDK (device face liveness, not served): the SDK's native engine and licence can't be
// had here, so initialize always reports a failure and the SDK never becomes ready.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.idl.face.platform.listener.IInitCallback;

public class FaceSDKManager {
    public static final int ERROR_SDK_UNAVAILABLE = -1;
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig mFaceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.initFailure(ERROR_SDK_UNAVAILABLE, "face SDK unavailable"));
    }

    /**
     * Fixed false; in the SDK it turns true after successful initialization.
     */
    public boolean getInitFlag() {
        return false;
    }

    public FaceConfig getFaceConfig() {
        return mFaceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        mFaceConfig = faceConfig;
    }

    public void release() {
    }
}
