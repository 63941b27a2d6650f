/*
 * Runs a face liveness check inside a FaceLivenessNewActivity. It inflates a camera preview
 * layout, initializes the AliveDetector singleton with that preview and a business ID, and starts
 * detection as soon as the view is created. The detector's listener first receives the action
 * sequence, then state tips as each action is attempted. These drive a step indicator, an animated
 * GIF, a voice prompt and a tip line that switches to a blurred error overlay. Progress is shared
 * between callbacks through mActions, mCurrentCheckStepIndex and mCurrentActionType, and final
 * outcomes go to the host's OnLivenessCheckCallback, while onDestroyView stops the detector and
 * releases the MediaPlayer created in onAttach.
 */
package com.baidu.idl.face.platform.ui.fragment;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.baidu.idl.face.platform.ui.FaceLivenessNewActivity;
import com.baidu.idl.face.platform.ui.R;
import com.baidu.idl.face.platform.ui.callback.OnLivenessCheckCallback;
import com.bumptech.glide.Glide;
import com.github.mmin18.widget.RealtimeBlurView;
import com.netease.nis.alivedetected.ActionType;
import com.netease.nis.alivedetected.AliveDetector;
import com.netease.nis.alivedetected.DetectedListener;
import com.netease.nis.alivedetected.NISCameraPreview;

import java.io.IOException;
import java.util.HashMap;

public class WYFaceFragment extends Fragment {

    private final String TAG = "WYFaceFragment";
    private final boolean DEBUG = false;
    private final boolean isUsedCustomStateTip = true;
    /**
     * Maps the detector's action keys to the prompt shown under the preview; it is filled in
     * initSDK and read in onStateTipChanged, so a lookup before initSDK returns null.
     */
    private final HashMap<String, String> stateTipMap = new HashMap<>();
    /**
     * Taken from the host activity in initData; every final result (passed, failed, error,
     * timeout) is reported through it.
     */
    public OnLivenessCheckCallback mOnLivenessCheckCallback = null;
    /**
     * Set only when the host activity is a FaceLivenessNewActivity; UI posting, asset access,
     * toasts and verifyWay all go through it.
     */
    private FaceLivenessNewActivity mContext;
    private NISCameraPreview mCameraPreview;
    private AliveDetector mAliveDetector;
    private String businessId;
    /**
     * Action sequence delivered by onActionCommands; the indexes used by playSounds and updateGif
     * point into this array.
     */
    private ActionType[] mActions;
    /**
     * Index into mActions of the action now expected; it is advanced by one for each qualifying
     * passed event in onStateTipChanged.
     */
    private int mCurrentCheckStepIndex = 0;
    /**
     * Action the user is currently asked to perform; it starts as straight ahead and follows
     * mActions as the index advances.
     */
    private ActionType mCurrentActionType = ActionType.ACTION_STRAIGHT_AHEAD;
    private final boolean isOpenVoice = true;
    /**
     * Created in onAttach, reused for every prompt, and released and nulled in onDestroyView.
     */
    private MediaPlayer mPlayer = null;
    /**
     * Detector error text that showTip swaps for the friendlier straight-ahead prompt.
     */
    private static final String FRONT_ERROR_TIP = "请移动人脸到摄像头视野中间";

    private static final String KEY_STRAIGHT_AHEAD = "straight_ahead";
    private static final String KEY_TURN_HEAD_TO_LEFT = "turn_head_to_left";
    private static final String KEY_TURN_HEAD_TO_RIGHT = "turn_head_to_right";
    private static final String KEY_OPEN_MOUTH = "open_mouth";
    private static final String KEY_BLINK_EYES = "blink_eyes";
    // 活体检测提示语
    private static final String TIP_STRAIGHT_AHEAD = "请正对手机屏幕\n将面部移入框内";
    private static final String TIP_TURN_HEAD_TO_LEFT = "慢慢左转头";
    private static final String TIP_TURN_HEAD_TO_RIGHT = "慢慢右转头";
    private static final String TIP_OPEN_MOUTH = "张张嘴";
    private static final String TIP_BLINK_EYES = "眨眨眼";

    private View view;

    private TextView tvStateTip;
    private TextView tvErrorTip;

    private TextView tvStep1;
    private TextView tvStep2;
    private TextView tvStep3;
    private TextView tvStep4;

    private ViewStub vsStep2;
    private ViewStub vsStep3;
    private ViewStub vsStep4;

    private ImageView givAction;

    private RelativeLayout viewTipBackground;
    private RealtimeBlurView blurView;

    /**
     * With isError true, the message goes to the error line and the tip background and blur become
     * visible. Otherwise the overlay is hidden, the message goes to the state line and the error
     * line is cleared. Must run on the UI thread, which is why callers go through setTipText.
     */
    private void showTip(boolean isError, String stateTip) {
        if (isError) {
            // Exact-match check: only this one detector message is replaced, and any other error
            // text is shown as received.
            if (FRONT_ERROR_TIP.equals(stateTip)) {
                tvErrorTip.setText(TIP_STRAIGHT_AHEAD);
            } else {
                tvErrorTip.setText(stateTip);
            }
            viewTipBackground.setVisibility(View.VISIBLE);
            blurView.setVisibility(View.VISIBLE);
        } else {
            viewTipBackground.setVisibility(View.INVISIBLE);
            blurView.setVisibility(View.INVISIBLE);
            tvStateTip.setText(stateTip);
            tvErrorTip.setText("");
        }
    }

    /**
     * 将生成的动作序列(ActionType数组)转为由动作ID拼接成的字符串序列 <br>
     *
     * @param onceActions 不可传null
     */
    public static String buildActionCommand(ActionType[] onceActions) {
        // Concatenates each action's ID in array order; an empty array yields an empty string, and
        // a null array throws when the loop starts.
        StringBuilder command = new StringBuilder();
        for (ActionType actionType : onceActions) {
            command.append(actionType.getActionID());
        }
        return command.toString();
    }

    /**
     * Opens a file from the app's assets; on failure it logs and returns null rather than
     * throwing.
     */
    private AssetFileDescriptor getAssetFileDescriptor(String path) {
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            assetFileDescriptor = mContext.getApplication().getAssets().openFd(path);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "getAssetFileDescriptor error" + e.toString());
        }
        return assetFileDescriptor;
    }

    private void initData() {
        // Must run before startLivenessCheck, because the listener's notify methods call this
        // callback without a null check.
        mOnLivenessCheckCallback = mContext.getOnLivenessCheckCallback();
        // 初始化活体识别SDK
        initSDK();
    }

    private void initSDK() {
        if (isUsedCustomStateTip) {
            stateTipMap.put(KEY_STRAIGHT_AHEAD, TIP_STRAIGHT_AHEAD);
            stateTipMap.put(KEY_TURN_HEAD_TO_LEFT, TIP_TURN_HEAD_TO_LEFT);
            stateTipMap.put(KEY_TURN_HEAD_TO_RIGHT, TIP_TURN_HEAD_TO_RIGHT);
            stateTipMap.put(KEY_OPEN_MOUTH, TIP_OPEN_MOUTH);
            stateTipMap.put(KEY_BLINK_EYES, TIP_BLINK_EYES);
        }

        // The detector is a shared singleton, initialized here with the preview found in
        // onViewCreated, so mCameraPreview must already be set.
        mAliveDetector = AliveDetector.getInstance();
        mAliveDetector.setDebugMode(true);
        mAliveDetector.init(mContext, mCameraPreview, businessId);
    }

    /**
     * The business ID is stored straight on the field and later passed to AliveDetector.init.
     */
    public static WYFaceFragment newInstance(String businessId) {
        WYFaceFragment fragment = new WYFaceFragment();
        fragment.businessId = businessId;
        return fragment;
    }

    /**
     * Runs reset, setDataSource, prepare, start in that order, which MediaPlayer's state machine
     * requires. Reset returns the player to idle, so a new clip can load even while the previous
     * one is playing. A null descriptor from getAssetFileDescriptor throws inside the try and is
     * only logged.
     */
    private void playSound(AssetFileDescriptor assetFileDescriptor) {
        try {
            mPlayer.reset();
            mPlayer.setDataSource(
                    assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "playSound error" + e.toString());
        }
    }

    /**
     * Plays the voice prompt for mActions[step]; straight ahead and any other action type fall
     * through to default and play nothing.
     */
    private void playSounds(int step) {
        switch (mActions[step]) {
            case ACTION_OPEN_MOUTH:
                playSound(getAssetFileDescriptor("open_mouth.wav"));

                break;
            case ACTION_TURN_HEAD_TO_LEFT:
                playSound(getAssetFileDescriptor("turn_head_to_left.wav"));

                break;
            case ACTION_TURN_HEAD_TO_RIGHT:
                playSound(getAssetFileDescriptor("turn_head_to_right.wav"));

                break;
            case ACTION_BLINK_EYES:
                playSound(getAssetFileDescriptor("blink_eyes.wav"));

                break;
            default:
                break;
        }
    }

    private void setTextViewFocus(TextView textView) {
        textView.setBackgroundDrawable(
                ContextCompat.getDrawable(
                        mContext.getApplicationContext(), R.drawable.circle_tv_focus));
    }

    private void setTextViewUnFocus(TextView textView) {
        textView.setBackgroundDrawable(
                ContextCompat.getDrawable(
                        mContext.getApplicationContext(), R.drawable.circle_tv_un_focus));
    }

    /**
     * Posts to the UI thread so that the detector's listener can update the tip views from
     * whatever thread it calls on.
     */
    private void setTipText(String tip, boolean isError) {
        mContext.runOnUiThread(() -> showTip(isError, tip));
    }

    /**
     * Makes the step labels beyond the first visible for the given count. It relies on
     * showViewStub having run first, because tvStep2 to tvStep4 stay null until their stubs are
     * inflated.
     */
    private void showIndicator(int ActionsLength) {
        switch (ActionsLength) {
            case 2:
                vsStep2.setVisibility(View.VISIBLE);
                tvStep2.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvStep2.setVisibility(View.VISIBLE);
                tvStep3.setVisibility(View.VISIBLE);
                break;
            case 4:
                tvStep2.setVisibility(View.VISIBLE);
                tvStep3.setVisibility(View.VISIBLE);
                tvStep4.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Runs showViewStub then showIndicator on the UI thread; the order matters because the first
     * assigns the TextView fields the second uses.
     */
    private void showIndicatorOnUiThread(int ActionLength) {
        mContext.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        showViewStub(ActionLength);
                        showIndicator(ActionLength);
                    }
                });
    }

    /**
     * Setting a ViewStub to VISIBLE inflates its layout in place, and only after that can
     * tv_step_N be found in the view tree. A count of 4 inflates stubs 2 to 4, and counts outside
     * 2 to 4 inflate nothing.
     */
    private void showViewStub(int ActionsLength) {
        switch (ActionsLength) {
            case 2:
                vsStep2.setVisibility(View.VISIBLE);
                tvStep2 = view.findViewById(R.id.tv_step_2);
                break;
            case 3:
                vsStep2.setVisibility(View.VISIBLE);
                tvStep2 = view.findViewById(R.id.tv_step_2);

                vsStep3.setVisibility(View.VISIBLE);
                tvStep3 = view.findViewById(R.id.tv_step_3);
                break;
            case 4:
                vsStep2.setVisibility(View.VISIBLE);
                tvStep2 = view.findViewById(R.id.tv_step_2);

                vsStep3.setVisibility(View.VISIBLE);
                tvStep3 = view.findViewById(R.id.tv_step_3);

                vsStep4.setVisibility(View.VISIBLE);
                tvStep4 = view.findViewById(R.id.tv_step_4);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the demonstration GIF for mActions[step] into givAction with Glide; straight ahead and
     * other types leave the current image unchanged.
     */
    private void updateGif(int step) {
        switch (mActions[step]) {
            case ACTION_OPEN_MOUTH:
                Glide.with(mContext).asGif().load(R.drawable.open_mouth).into(givAction);
                break;
            case ACTION_TURN_HEAD_TO_LEFT:
                Glide.with(mContext).asGif().load(R.drawable.turn_left).into(givAction);
                break;
            case ACTION_TURN_HEAD_TO_RIGHT:
                Glide.with(mContext).asGif().load(R.drawable.turn_right).into(givAction);
                break;
            case ACTION_BLINK_EYES:
                Glide.with(mContext).asGif().load(R.drawable.open_eyes).into(givAction);
                break;
            default:
                break;
        }
    }

    /**
     * Marks finished steps with an empty focused circle and shows the number only on the current
     * step. For step 3, labels 1 and 2 are cleared, 2 and 3 get the focus background, and 3 reads
     * "3". Steps 0 and 1 match no case and change nothing.
     */
    private void updateIndicator(int step) {
        switch (step) {
            case 2:
                tvStep1.setText("");
                tvStep2.setText("2");
                setTextViewFocus(tvStep2);
                break;
            case 3:
                tvStep1.setText("");
                tvStep2.setText("");
                setTextViewFocus(tvStep2);
                tvStep3.setText("3");
                setTextViewFocus(tvStep3);

                break;
            case 4:
                tvStep1.setText("");
                tvStep2.setText("");
                setTextViewFocus(tvStep2);
                tvStep3.setText("");
                setTextViewFocus(tvStep3);
                tvStep4.setText("4");
                setTextViewFocus(tvStep4);
                break;
            default:
                break;
        }
    }

    /**
     * Indicator and GIF are updated together on the UI thread for the same step index.
     */
    private void updateIndicatorOnUiThread(int step) {
        mContext.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        updateIndicator(step);
                        updateGif(step);
                    }
                });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any other host leaves mContext unset, and later calls through it rely on this cast.
        if (context instanceof FaceLivenessNewActivity) {
            this.mContext = (FaceLivenessNewActivity) context;
        }
        // The player is created here rather than in onCreateView so that it lives from attach
        // until onDestroyView releases it.
        mPlayer = new MediaPlayer();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_face_liveness_wy, container, /* attachToRoot= */ false);
    }

    @Override
    public void onDestroyView() {
        // Stops detection before destroying the detector, so no more listener callbacks arrive
        // while the view is torn down.
        if (mAliveDetector != null) {
            mAliveDetector.stopDetect();
            mAliveDetector.destroy();
        }
        // Stop only if playing, then reset and release; any exception in this sequence is printed
        // and swallowed so that super.onDestroyView still runs.
        try {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so that showViewStub can look up the step labels that exist only after their stubs
        // are inflated.
        this.view = view;

        mCameraPreview = view.findViewById(R.id.surface_view);
        // Makes the preview surface translucent so that overlays drawn above it can show through.
        mCameraPreview.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        tvStateTip = view.findViewById(R.id.tv_tip);
        tvErrorTip = view.findViewById(R.id.tv_error_tip);

        tvStep1 = view.findViewById(R.id.tv_step_1);

        vsStep2 = view.findViewById(R.id.vs_step_2);
        vsStep3 = view.findViewById(R.id.vs_step_3);
        vsStep4 = view.findViewById(R.id.vs_step_4);

        givAction = view.findViewById(R.id.gif_action);

        viewTipBackground = view.findViewById(R.id.view_tip_background);

        // 初始化动态模糊组件
        blurView = view.findViewById(R.id.blur_view);

        // Order matters: initData needs mCameraPreview to initialize the detector, and
        // startLivenessCheck needs the detector initData creates.
        initData();
        startLivenessCheck();
    }

    private void initCountTimeView() {
    }

    /**
     * Registers the listener, then applies sensitivity 1 and a timeout value of 30 * 1000 = 30000
     * before starting. The detector must already be initialized by initSDK.
     */
    public void startLivenessCheck() {
        mAliveDetector.setDetectedListener(
                new DetectedListener() {
                    @Override
                    public void onReady(boolean ready) {
                        // On failure, a toast is shown on the UI thread unless the activity is
                        // finishing; success is only logged.
                        if (ready) {
                            Log.d(TAG, "活体检测引擎初始化完成");
                        } else {
                            Log.e(TAG, "活体检测引擎初始化失败");
                            if (!mContext.isFinishing()) {
                                mContext.runOnUiThread(this::showInitError);
                            }
                        }
                    }

                    @Override
                    public void onActionCommands(ActionType[] actions) {
                        mActions = actions;
                        String actionsCommand = buildActionCommand(actions);
                        // The command string length minus one is passed as the step count. For
                        // example, a command of length 4 passes 3, so stubs 2 and 3 are inflated
                        // and shown.
                        showIndicatorOnUiThread(actionsCommand.length() - 1);
                        Log.e(TAG, "活体检测动作序列为:" + actionsCommand);
                    }

                    @Override
                    public void onCheck() {
                        Log.e(TAG, "云检测中");
                    }

                    @Override
                    public void onStateTipChanged(ActionType actionType, String tip) {
                        Log.d(
                                TAG,
                                "actionType:"
                                        + actionType.getActionTip()
                                        + " stateTip:"
                                        + actionType
                                        + " CurrentCheckStepIndex:"
                                        + mCurrentCheckStepIndex);
                        // Advances only on a passed event whose ID differs from the action now
                        // expected. Example with four actions: the first pass moves the index to
                        // 1, which plays the voice and shows the GIF for mActions[1] but leaves
                        // the indicator unchanged. The next pass moves it to 2 and focuses label
                        // 2.
                        if (actionType == ActionType.ACTION_PASSED
                                && actionType.getActionID() != mCurrentActionType.getActionID()) {
                            mCurrentCheckStepIndex++;
                            // Once the index reaches mActions.length, nothing is updated, and
                            // mCurrentActionType keeps the last action.
                            if (mCurrentCheckStepIndex < mActions.length) {
                                updateIndicatorOnUiThread(mCurrentCheckStepIndex);
                                playSounds(mCurrentCheckStepIndex);
                                mCurrentActionType = mActions[mCurrentCheckStepIndex];
                            }
                        }
                        // Non-error action types show the mapped prompt with the overlay hidden,
                        // straight ahead clears the prompt, and only ACTION_ERROR shows the
                        // detector's own tip text. Other types, including passed, leave the tip as
                        // it is.
                        switch (actionType) {
                            case ACTION_STRAIGHT_AHEAD:
                                setTipText("", false);
                                break;
                            case ACTION_OPEN_MOUTH:
                                setTipText(stateTipMap.get(KEY_OPEN_MOUTH), false);
                                break;
                            case ACTION_TURN_HEAD_TO_LEFT:
                                setTipText(stateTipMap.get(KEY_TURN_HEAD_TO_LEFT), false);
                                break;
                            case ACTION_TURN_HEAD_TO_RIGHT:
                                setTipText(stateTipMap.get(KEY_TURN_HEAD_TO_RIGHT), false);
                                break;
                            case ACTION_BLINK_EYES:
                                setTipText(stateTipMap.get(KEY_BLINK_EYES), false);
                                break;
                            case ACTION_ERROR:
                                setTipText(tip, true);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onPassed(boolean result, String videoPath) {
                        // Every outcome callback skips posting while the activity is finishing, so
                        // no UI or callback work runs on a closing host.
                        if (!mContext.isFinishing()) {
                            mContext.runOnUiThread(() -> notifyPassed(result, videoPath));
                        }
                    }

                    @Override
                    public void onError(int error, String msg, String token) {
                        Log.e(TAG, "listener [onError] 活体检测出错,原因:" + msg + " token:" + token);
                        if (!mContext.isFinishing()) {
                            mContext.runOnUiThread(() -> notifyError());
                        }
                    }

                    @Override
                    public void onOverTime() {
                        Log.e(TAG, "检测超时");
                        if (!mContext.isFinishing()) {
                            mContext.runOnUiThread(() -> notifyTimeout());
                        }
                    }

                    // The video path is forwarded only on success; a failed result reports an
                    // empty path.
                    private void notifyPassed(boolean result, String videoPath) {
                        if (result) {
                            mOnLivenessCheckCallback.onLivenessCheckStatus(true,
                                    "", mContext.verifyWay, videoPath);
                        } else {
                            mOnLivenessCheckCallback.onLivenessCheckStatus(false,
                                    "", mContext.verifyWay, "");
                        }
                    }

                    // The error code, message and token are only logged in onError; the callback
                    // receives the same failure shape as a failed pass.
                    private void notifyError() {
                        mOnLivenessCheckCallback.onLivenessCheckStatus(false,
                                "", mContext.verifyWay, "");
                    }

                    // Resets the action image to the front-facing picture before telling the host
                    // about the timeout.
                    private void notifyTimeout() {
                        Glide.with(mContext)
                                .load(R.mipmap.pic_front_2x)
                                .into(givAction);
                        mOnLivenessCheckCallback.onLivenessCheckTimeout();
                    }

                    private void showInitError() {
                        mContext.showToast("活体SDK初始化失败");
                    }
                });

        // These settings are applied after the listener is registered and before startDetect.
        mAliveDetector.setSensitivity(1);
        mAliveDetector.setTimeOut(30 * 1000);
        mAliveDetector.startDetect();
    }
}
