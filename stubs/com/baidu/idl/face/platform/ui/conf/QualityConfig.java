// Stand-in for the Baidu face UI module's quality settings (not served): image-quality thresholds of one level.
package com.baidu.idl.face.platform.ui.conf;

/**
 * These thresholds are fixed constants whatever level readQualityFile was given, whereas the Baidu
 * module reads each level's values from its quality config file.
 */
public class QualityConfig {
    private final float mBlur = 0.5f;
    private final float mMinIllum = 30f;
    private final float mMaxIllum = 220f;
    private final float mLeftEyeOcclusion = 0.5f;
    private final float mRightEyeOcclusion = 0.5f;
    private final float mNoseOcclusion = 0.5f;
    private final float mMouseOcclusion = 0.5f;
    private final float mLeftContourOcclusion = 0.5f;
    private final float mRightContourOcclusion = 0.5f;
    private final float mChinOcclusion = 0.5f;
    private final int mPitch = 20;
    private final int mYaw = 18;
    private final int mRoll = 20;

    public float getBlur() {
        return mBlur;
    }

    public float getMinIllum() {
        return mMinIllum;
    }

    public float getMaxIllum() {
        return mMaxIllum;
    }

    public float getLeftEyeOcclusion() {
        return mLeftEyeOcclusion;
    }

    public float getRightEyeOcclusion() {
        return mRightEyeOcclusion;
    }

    public float getNoseOcclusion() {
        return mNoseOcclusion;
    }

    public float getMouseOcclusion() {
        return mMouseOcclusion;
    }

    public float getLeftContourOcclusion() {
        return mLeftContourOcclusion;
    }

    public float getRightContourOcclusion() {
        return mRightContourOcclusion;
    }

    public float getChinOcclusion() {
        return mChinOcclusion;
    }

    public int getPitch() {
        return mPitch;
    }

    public int getYaw() {
        return mYaw;
    }

    public int getRoll() {
        return mRoll;
    }
}
