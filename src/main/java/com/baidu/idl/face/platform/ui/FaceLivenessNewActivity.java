/*
 * Abstract base activity that hosts a face liveness check on one screen with a title bar and a
 * single fragment container. onCreate keeps the screen on, inflates the layout, records WAY_TX as
 * the verify way, binds and sizes the title bar, registers the activity as its own liveness
 * callback and makes the back icon open a confirmation dialog. Subclasses fill the container
 * through the privacy or open*FaceVerify methods, and may start Baidu SDK initialization, which
 * writes the face config before the caller's callback hears the result. onDestroy releases the SDK
 * singleton.
 */
package com.baidu.idl.face.platform.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.baidu.idl.face.platform.ui.callback.OnBaiduInitCallBack;
import com.baidu.idl.face.platform.ui.callback.OnLivenessCheckCallback;
import com.baidu.idl.face.platform.ui.conf.QualityConfig;
import com.baidu.idl.face.platform.ui.conf.QualityConfigManager;
import com.baidu.idl.face.platform.ui.fragment.BaiduFaceFragment;
import com.baidu.idl.face.platform.ui.fragment.FacePrivacyFragment;
import com.baidu.idl.face.platform.ui.fragment.TXFaceFragment;
import com.baidu.idl.face.platform.ui.fragment.WYFaceFragment;
import com.baidu.idl.face.platform.ui.utils.DeviceUtil;
import com.baidu.idl.face.platform.ui.widget.XDialog;

/**
 * Declared abstract and implements OnLivenessCheckCallback without defining its methods, so
 * concrete subclasses supply them and receive the callbacks registered in initEvent.
 */
public abstract class FaceLivenessNewActivity extends AppCompatActivity implements OnLivenessCheckCallback {

    public static final String TAG = "FaceLivenessNewActivity";

    private RelativeLayout fl_title;
    private ImageView iv_back;
    private TextView tv_title;

    /**
     * Only the value 1 makes the back dialog show dialogMsg as its subtitle; any other value shows
     * an empty subtitle.
     */
    private int dialogSubTitleType = 0;
    private String dialogMsg;

    /**
     * Read only by calcTitleBar, which runs once inside onCreate, so these values must be set
     * before that point to change the bar height.
     */
    private boolean mIsSetTitlebarHeight = false;
    private int titlebarHeight = 0;

    private OnLivenessCheckCallback mOnLivenessCheckCallback = null;

    /**
     * Written on the UI thread by the init callbacks; it becomes true on SDK success even if the
     * config step afterwards reports failure.
     */
    private boolean sdkInitSuccess;

    /**
     * Holds one of the WAY_ codes below; the initial 100 (WAY_BD) is overwritten with WAY_TX in
     * onCreate.
     */
    public int verifyWay = 100;
    public int WAY_BD = 100;
    public int WAY_WY = 200;
    public int WAY_TX = 300;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_face_liveness_new);

        // initView must run before initEvent, because initEvent attaches the click listener to
        // iv_back, which initView looks up.
        initFaceWay(WAY_TX);
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        // Runs whether or not initialization ever succeeded.
        FaceSDKManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * 初始化百度SDK，结果在主线程回调
     */
    protected void initBaiduSdk(String appName, String snCodePath,
                                final OnBaiduInitCallBack onBaiduInitCallBack) {
        // Both SDK callbacks are routed through runOnUiThread, so onBaiduInitCallBack and the
        // toast always run on the main thread.
        FaceSDKManager.getInstance().initialize(this, appName, snCodePath, new IInitCallback() {
            @Override
            public void initSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "初始化成功");
                        sdkInitSuccess = true;
                        // The && evaluates setBaiduFaceConfig first, so the config is written
                        // before getInitFlag is checked; if the quality file yields no config, the
                        // flag is not checked and the failure text still names getInitFlag.
                        if (setBaiduFaceConfig() && FaceSDKManager.getInstance().getInitFlag()) {
                            onBaiduInitCallBack.onInitResult(true, "success");
                        } else {
                            onBaiduInitCallBack.onInitResult(false, "FaceSDKManager getInitFlag fail");
                        }
                    }
                });
            }

            @Override
            public void initFailure(final int errCode, final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "初始化失败 = " + errCode + " " + errMsg);
                        sdkInitSuccess = false;
                        // Code and message are joined with no separator, e.g. code 5 with "x"
                        // gives "fail=5x".
                        onBaiduInitCallBack.onInitResult(false, "fail=" + errCode + errMsg);
                        showToast("检测初始化失败");
                    }
                });
            }
        });
    }

    protected void initFaceWay(int way) {
        verifyWay = way;
    }

    /**
     * Uses add, so earlier fragments stay in the container; the open* methods use replace, which
     * removes whatever the container holds, the privacy page included.
     */
    protected void initPrivacyHomePage(String agreeUrl, String disagreeUrl) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_fragment_container, FacePrivacyFragment.newInstance(agreeUrl, disagreeUrl))
                .commit();
    }

    protected void openBaiduFaceVerify() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_fragment_container, BaiduFaceFragment.newInstance())
                .commit();
    }

    protected void openTXFaceVerify(String userName, String idCard, String nonce, String token,
                                    String appId, String sign, String version, String extra) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_fragment_container, TXFaceFragment.newInstance(userName, idCard,
                        nonce, token, appId, sign, version, extra))
                .commit();
    }

    protected void openWYFaceVerify(String agreeUrl) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_fragment_container, WYFaceFragment.newInstance(agreeUrl))
                .commit();
    }

    /**
     * Stored only; dialogTip reads both values when the back icon is clicked, so they can be
     * changed at any time.
     */
    protected void setMessageData(int dialogSubTitleType, String dialogMsg) {
        this.dialogSubTitleType = dialogSubTitleType;
        this.dialogMsg = dialogMsg;
    }

    /**
     * 设置标题文字
     */
    protected void setTitle(String strTitle) {
        // An empty or null title leaves the current text in place; tv_title is bound in onCreate,
        // so calling this before then fails.
        if (!TextUtils.isEmpty(strTitle)) {
            tv_title.setText(strTitle);
        }
    }

    /**
     * 设置标题栏高度
     */
    protected void setTitlebarHeight(boolean mIsSetTitlebarHeight, int height) {
        this.mIsSetTitlebarHeight = mIsSetTitlebarHeight;
        this.titlebarHeight = height;
    }

    /**
     * 设置活体检测回调函数
     */
    public void setLivenessCheckListener(OnLivenessCheckCallback onLivenessCheckCallback) {
        mOnLivenessCheckCallback = onLivenessCheckCallback;
    }

    /**
     * 获取活体检测回调函数
     */
    public OnLivenessCheckCallback getOnLivenessCheckCallback() {
        return mOnLivenessCheckCallback;
    }

    /**
     * 设置基本参数
     */
    private boolean setBaiduFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        QualityConfigManager mQualityConfigManager = QualityConfigManager.getInstance();
        // Loads the quality thresholds into the manager singleton before getConfig reads them.
        mQualityConfigManager.readQualityFile(getApplicationContext(), 0);
        QualityConfig qualityConfig = mQualityConfigManager.getConfig();
        // Returns before touching FaceConfig, so a missing quality config leaves the SDK settings
        // unchanged.
        if (qualityConfig == null) {
            return false;
        }

        // 模糊度阈值
        config.setBlurnessValue(qualityConfig.getBlur());
        // 最小光照阈值
        config.setBrightnessValue(qualityConfig.getMinIllum());
        // 最大光照阈值
        config.setBrightnessMaxValue(qualityConfig.getMaxIllum());
        // 左眼遮挡阈值
        config.setOcclusionLeftEyeValue(qualityConfig.getLeftEyeOcclusion());
        // 右眼遮挡阈值
        config.setOcclusionRightEyeValue(qualityConfig.getRightEyeOcclusion());
        // 鼻子遮挡阈值
        config.setOcclusionNoseValue(qualityConfig.getNoseOcclusion());
        // 嘴巴遮挡阈值
        config.setOcclusionMouthValue(qualityConfig.getMouseOcclusion());
        // 左脸颊遮挡阈值
        config.setOcclusionLeftContourValue(qualityConfig.getLeftContourOcclusion());
        // 右脸颊遮挡阈值
        config.setOcclusionRightContourValue(qualityConfig.getRightContourOcclusion());
        // 下颚遮挡阈值
        config.setOcclusionChinValue(qualityConfig.getChinOcclusion());
        // 头部姿态角度
        config.setHeadPitchValue(qualityConfig.getPitch());
        // Yaw and roll limits come from the quality file like pitch; the settings after them are
        // fixed values.
        config.setHeadYawValue(qualityConfig.getYaw());
        config.setHeadRollValue(qualityConfig.getRoll());
        // 设置可检测的最小人脸
        config.setMinFaceSize(200);
        // 人脸检测阈值
        config.setNotFaceValue(0.6f);
        // 设置闭眼阈值
        config.setEyeClosedValue(0.7f);
        // 设置图片缓存数量
        config.setCacheImageNum(3);
        // 活体动作随机
        config.setLivenessRandom(true);
        config.setSound(true);
        config.setScale(1.0f);
        // 抠图高
        config.setCropHeight(640);
        // 抠图宽
        config.setCropWidth(480);
        // 设置人脸框外扩的大小
        config.setEnlargeRatio(1.5f);
        // 设置安全模式
        config.setSecType(0);

        // 检测超时时间
        config.setTimeDetectModule(15000L);
        // 人脸有多远才进行活体检测
        config.setFaceFarRatio(0.4f);
        // 人脸有多近才进行活体检测
        config.setFaceClosedRatio(1f);
        // The modified config is written back so the SDK picks up every value set above.
        FaceSDKManager.getInstance().setFaceConfig(config);

        return true;
    }

    /**
     * 标题的返回，弹出提示框
     */
    private void initEvent() {
        // Registers this activity as the callback that fragments can fetch through
        // getOnLivenessCheckCallback.
        setLivenessCheckListener(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip();
            }
        });
    }

    private void initView() {
        fl_title = findViewById(R.id.fl_title);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);

        calcTitleBar();
    }

    /**
     * 标题栏高度设置
     */
    private void calcTitleBar() {
        // Width fills the parent; the WRAP_CONTENT height is replaced at once by either the
        // caller-supplied height or the value from DeviceUtil.getTitlebar.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mIsSetTitlebarHeight) {
            linearParams.height = titlebarHeight;
        } else {
            linearParams.height = DeviceUtil.getTitlebar(this);
        }
        fl_title.setLayoutParams(linearParams);
    }

    /**
     * 顶部标题栏的点击返回创建提示弹框
     */
    private void dialogTip() {
        String dialogSubTitleStr = "";
        // Any type other than 1 keeps the empty subtitle even when dialogMsg is set.
        if (dialogSubTitleType == 1) {
            dialogSubTitleStr = dialogMsg;
        }
        // Shows the dialog through the platform fragment manager, not the support manager that
        // holds the verification fragments.
        XDialog.newInstance(dialogSubTitleStr).show(getFragmentManager(), "x_dialog");
    }

    /**
     * show toast
     *
     * @param message content of showing
     */
    public void showToast(final String message) {
        // Uses LENGTH_LONG; the SDK failure path calls this only after moving to the UI thread.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
