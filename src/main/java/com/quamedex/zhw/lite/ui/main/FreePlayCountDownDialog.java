/*
 * Countdown dialog for a time-limited offer. newInstance packs a flag and two optional
 * serializable objects into the arguments, and initView takes the RPTimeLimitVO either directly or
 * from the RedPackageVO, depending on that flag. The timer starts from that object's stored
 * seconds and writes the remaining seconds back into it on each tick. Closing or confirming stops
 * the timer, posts the object with its updated countdown on the float-show bus event and
 * dismisses; only confirming also opens the web page and runs the caller's callback. When the
 * timer runs out the dialog just dismisses, without posting.
 */
package com.quamedex.zhw.lite.ui.main;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.quamedex.zhw.lite.R;
import com.quamedex.zhw.lite.base.BaseDialogFragment;
import com.quamedex.zhw.lite.databinding.DialogLimitRedPacketCountDowan2Binding;
import com.quamedex.zhw.lite.helper.AppUtils;
import com.quamedex.zhw.lite.helper.ResourceUtils;
import com.quamedex.zhw.lite.ui.web.WebActivity;
import com.quamedex.zhw.lite.vo.RPTimeLimitVO;
import com.quamedex.zhw.lite.vo.RedPackageVO;
import com.jeremyliao.liveeventbus.LiveEventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.Serializable;

/**
 * 限时倒计时领取对话框
 */
public final class FreePlayCountDownDialog extends BaseDialogFragment<DialogLimitRedPacketCountDowan2Binding> {

    /**
     * Shared by initView, the tick listener and finishCountdown. Ticks mutate it, so the posted
     * object carries the seconds that were left.
     */
    private RPTimeLimitVO timeLimit;
    /**
     * Kept in a field rather than in the arguments Bundle, so only the instance built by
     * newInstance holds it.
     */
    private Function0<Unit> finishCallback;

    public FreePlayCountDownDialog() {
        super(BindingInflater.INSTANCE);
    }

    /**
     * fromButton is true for confirm and false for close. The timer is stopped first so that no
     * tick changes the object after it has been posted.
     */
    private final void finishCountdown(boolean fromButton) {
        getBinding().countDownTimer.stop();
        LiveEventBus.get("index_random_rp_float_show").post(timeLimit);

        if (fromButton) {
            WebActivity.Companion.launch(getHostContext(), ResourceUtils.getString(getHostContext(), R.string.platform_free_play_release));
            if (finishCallback != null) {
                finishCallback.invoke();
            }
        }

        // Reached on both paths, after any callback has run.
        dismissSafely();
    }

    private void onConfirmClicked(View view) {
        finishCountdown(true);
    }

    private void onCloseClicked(View view) {
        finishCountdown(false);
    }

    @Override
    public void initView() {
        // 随机红包来源
        boolean fromClickFloatDialog = AppUtils.isTrue(getArguments() == null ? null : getArguments().getBoolean("isClickFloatDialog"));
        // When true, the object comes straight from limitRedPackage. When false, the tip and timer
        // views are hidden and the object is taken from the RedPackageVO's free-play time.
        if (fromClickFloatDialog) {
            Bundle args = getArguments();
            // 限时红包对象
            Serializable limitRedPackageTemp = args == null ? null : args.getSerializable("limitRedPackage");
            RPTimeLimitVO limitRedPackage = null;
            // A missing key or a value of another type leaves the object null.
            if (limitRedPackageTemp != null && limitRedPackageTemp instanceof RPTimeLimitVO) {
                limitRedPackage = (RPTimeLimitVO) limitRedPackageTemp;
            }

            timeLimit = limitRedPackage;
        } else {
            getBinding().tvCountDownTip.setVisibility(View.GONE);
            getBinding().countDownTimer.setVisibility(View.GONE);
            Bundle args = getArguments();
            Serializable redPackageVOTemp = args == null ? null : args.getSerializable("redPackageVO");
            RedPackageVO pkg = null;
            if (redPackageVOTemp != null && redPackageVOTemp instanceof RedPackageVO) {
                pkg = (RedPackageVO) redPackageVOTemp;
            }

            RPTimeLimitVO timeLimitVo = pkg == null ? null : pkg.getFreePlayTimeVO();
            timeLimit = timeLimitVo;
        }

        // With no object, the timer never starts and neither button gets a listener.
        if (timeLimit != null) {
            // count_down holds seconds and is multiplied into milliseconds; for example, 90
            // becomes 90000.
            getBinding().countDownTimer.start(AppUtils.orZero(timeLimit == null ? null : Integer.valueOf((timeLimit.getCount_down()))) * 1000L, new TickListener(), new FinishListener());
            getBinding().btnConfirm.setOnClickListener(this::onConfirmClicked);
            getBinding().btnClose.setOnClickListener(this::onCloseClicked);
        }
    }

    @Override
    public void onDestroyView() {
        // Stopped before super so that ticks no longer update the object once the view is torn
        // down.
        getBinding().countDownTimer.stop();
        super.onDestroyView();
    }

    @Override
    public void initEvent() {
        final Dialog dialog = getDialog();
        final Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setLayout(-1, -2);
        }
        if (window != null) {
            window.setGravity(17);
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            dialog2.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public int getThemeResId() {
        return R.style.popup_dialog_style;
    }

    private final class TickListener extends Lambda<Unit> implements Function1<Long, Unit> {
        public TickListener() {
            super(1);
        }

        @Override
        public Unit invoke(Long millis) {
            onTick(millis.longValue());
            return Unit.INSTANCE;
        }

        public final void onTick(long milliseconds) {
            if (timeLimit != null) {
                // Integer division truncates; for example, 45500 ms left stores 45 seconds.
                timeLimit.setCount_down((int) (milliseconds / 1000L));
            }
        }
    }

    private final class FinishListener extends Lambda<Unit> implements Function0<Unit> {
        public FinishListener() {
            super(0);
        }

        @Override
        public Unit invoke() {
            onFinish();
            return Unit.INSTANCE;
        }

        /**
         * Expiry only dismisses: nothing is posted and the callback is not run.
         */
        public final void onFinish() {
            dismissSafely();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static FreePlayCountDownDialog newInstance(boolean isClickFloatDialog, RPTimeLimitVO limitRedPackage, RedPackageVO redPackage, Function0<Unit> callback) {
            Intrinsics.checkNotNullParameter(callback, "callback");

            // Either object may be null, since initView reads only the one the flag selects.
            Bundle arguments = new Bundle();
            arguments.putBoolean("isClickFloatDialog", isClickFloatDialog);
            arguments.putSerializable("limitRedPackage", limitRedPackage);
            arguments.putSerializable("redPackageVO", redPackage);

            FreePlayCountDownDialog dialogFragment = new FreePlayCountDownDialog();
            dialogFragment.setArguments(arguments);
            dialogFragment.finishCallback = callback;

            return dialogFragment;
        }

        // Replaces the arguments flagged in mask with their default values.
        public static FreePlayCountDownDialog newInstance$default(Companion companion, boolean isClickFloatDialog, RPTimeLimitVO limitRedPackage, RedPackageVO redPackage, Function0 callback, int mask, Object marker) {
            // Bit 1 resets the flag to false, and bits 2 and 4 null the two objects; the callback
            // has no default. For example, mask 6 keeps the given flag and passes both objects as
            // null.
            if ((mask & 1) != 0) {
                isClickFloatDialog = false;
            }
            if ((mask & 2) != 0) {
                limitRedPackage = null;
            }
            if ((mask & 4) != 0) {
                redPackage = null;
            }
            return companion.newInstance(isClickFloatDialog, limitRedPackage, redPackage, callback);
        }
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Stateless singleton given to the base constructor to inflate the dialog's binding.
     */
    static final class BindingInflater implements Function1<LayoutInflater, DialogLimitRedPacketCountDowan2Binding> {
        public static final BindingInflater INSTANCE = new BindingInflater();

        BindingInflater() {
        }

        @Override
        public final DialogLimitRedPacketCountDowan2Binding invoke(LayoutInflater inflater) {
            Intrinsics.checkNotNullParameter(inflater, "p0");
            return DialogLimitRedPacketCountDowan2Binding.inflate(inflater);
        }
    }
}
