/*
 * Shows one time-limited red packet with its money, its threshold text and a live count-down, then
 * hands it back through LiveEventBus. The companion stores the RPTimeLimitVO in the Bundle under
 * "limitRedPackage". initView reads it into rpTimeLimit, fills the views and starts
 * CountDownTimerWidget. Each tick writes the remaining seconds back into rpTimeLimit, so the
 * object later posted to "index_random_rp_float_show" carries the time left, not the starting
 * value. The close and action buttons stop the timer, post and dismiss; when the timer runs out
 * the dialog dismisses without posting.
 */
package com.quamedex.zhw.lite.ui.main;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quamedex.zhw.lite.R;
import com.quamedex.zhw.lite.base.BaseDialogFragment;
import com.quamedex.zhw.lite.databinding.DialogLimitRedPacketCountDowan1Binding;
import com.quamedex.zhw.lite.helper.AppUtils;
import com.quamedex.zhw.lite.helper.ResourceUtils;
import com.quamedex.zhw.lite.vo.RPTimeLimitVO;
import com.quamedex.zhw.lite.widget.CountDownTimerWidget;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LimitRedPacketCountDownDialog extends BaseDialogFragment<DialogLimitRedPacketCountDowan1Binding> {
    public static final CountDownDialogCompanion Companion = new CountDownDialogCompanion(null);
    /**
     * Set only from the arguments in initView, changed by the timer's tick callback and posted by
     * the button handlers.
     */
    private RPTimeLimitVO rpTimeLimit;

    public LimitRedPacketCountDownDialog() {
      super(CountDownDialogBindingInflater.INSTANCE);
   }

   /**
    * Stopping the timer before posting keeps a later tick from changing count_down on the object
    * the receiver gets.
    */
   private void postRedPacketAndDismiss() {
      this.getBinding().countDownTimer.stop();
      LiveEventBus.get("index_random_rp_float_show").post(this.rpTimeLimit);
      this.dismissSafely();
   }

   private static void onCloseClick(LimitRedPacketCountDownDialog dialog, View view) {
      dialog.postRedPacketAndDismiss();
   }

   /**
    * Same effect as the close button: stop, post, dismiss.
    */
   private static void onActionClick(LimitRedPacketCountDownDialog dialog, View view) {
      dialog.postRedPacketAndDismiss();
   }

   @Override
   public void initView() {
      Bundle args = this.getArguments();
      if (args != null) {
         // The key must match the one written by newInstance; a value of any other type sets
         // rpTimeLimit to null.
         Serializable data = args.getSerializable("limitRedPackage");
         if (data != null) {
            RPTimeLimitVO parsed;
            if (data instanceof RPTimeLimitVO) {
               parsed = (RPTimeLimitVO)data;
            } else {
               parsed = null;
            }

            this.rpTimeLimit = parsed;
            TextView moneyView = this.getBinding().layoutRedPacket.tvMoney;
            RPTimeLimitVO vo = this.rpTimeLimit;
            moneyView.setText(ResourceUtils.formatMoney(vo == null ? null : vo.getMoney(), 10));
            vo = this.rpTimeLimit;
            boolean noThreshold = false;
            boolean thresholdEmpty;
            if (vo == null) {
               thresholdEmpty = true;
            } else {
               CharSequence threshold = vo.getUse_threshold();
               if (threshold == null) {
                  thresholdEmpty = true;
               } else if (threshold.length() == 0) {
                  thresholdEmpty = true;
               } else {
                  thresholdEmpty = false;
               }
            }

            // A threshold of "0" counts as no threshold
            checkThreshold: {
               if (!thresholdEmpty) {
                  vo = this.rpTimeLimit;
                  if (!Intrinsics.areEqual("0", vo == null ? null : vo.getUse_threshold())) {
                     break checkThreshold;
                  }
               }

               noThreshold = true;
            }

            // Example: use_threshold "20" gives the text "满20元可用", while null, "" and "0" all give
            // the no-threshold label.
            if (noThreshold) {
               this.getBinding().layoutRedPacket.tvThreshold.setText("无门槛红包");
            } else {
               vo = this.rpTimeLimit;
               this.getBinding().layoutRedPacket.tvThreshold.setText("满" + (vo == null ? null : vo.getUse_threshold()) + "元可用");
            }

            vo = this.rpTimeLimit;
            // The label comes from the starting count_down, so 30 gives "30s". It is set once here
            // and is not refreshed by the tick callback.
            this.getBinding().layoutRedPacket.tvCountDown.setText((vo == null ? null : Integer.valueOf(vo.getCount_down())) + "s");
            this.getBinding().layoutRedPacket.extraView.setVisibility(View.GONE);
         }
      }

      CountDownTimerWidget timer = this.getBinding().countDownTimer;
      RPTimeLimitVO current = this.rpTimeLimit;
      // The duration is count_down seconds times 1000, so 30 becomes 30000 ms. The 1000L literal
      // makes the product a long. When rpTimeLimit is null, AppUtils.orZero receives null.
      timer.start(AppUtils.orZero(current != null ? Integer.valueOf(current.getCount_down()) : null) * 1000L, new Function1<Long, Unit>() {
         @Override
         public Unit invoke(Long millisLeft) {
            RPTimeLimitVO vo = LimitRedPacketCountDownDialog.getRpTimeLimit(LimitRedPacketCountDownDialog.this);
            if (vo != null) {
               // Integer division truncates, so 12500 ms left stores 12 and the posted count_down
               // is rounded down to whole seconds.
               vo.setCount_down((int)(millisLeft / 1000));
            }
            return Unit.INSTANCE;
         }
      }, new Function0<Unit>() {
         @Override
         public Unit invoke() {
            LimitRedPacketCountDownDialog.this.dismissSafely();
            return Unit.INSTANCE;
         }
      });
      this.getBinding().btnClose.setOnClickListener((v) -> {
         LimitRedPacketCountDownDialog.onCloseClick(LimitRedPacketCountDownDialog.this, v);
      });
      this.getBinding().btnAction.setOnClickListener((v) -> {
         LimitRedPacketCountDownDialog.onActionClick(LimitRedPacketCountDownDialog.this, v);
      });
   }

   @Override
   public void initEvent() {
      Dialog dialog = this.getDialog();
      Window window;
      if (dialog == null) {
         window = null;
      } else {
         window = dialog.getWindow();
      }

      if (window != null) {
         // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, and only as tall as the
         // content.
         window.setLayout(-1, -2);
      }

      if (window != null) {
         window.setGravity(Gravity.CENTER);
      }

      dialog = this.getDialog();
      if (dialog != null) {
         // A touch outside does not dismiss, so the button handlers' stop-post-dismiss sequence
         // cannot be bypassed that way.
         dialog.setCanceledOnTouchOutside(false);
      }

   }

   @Override
   public void onDestroyView() {
      // Stops the timer before delegating to the base class, so tick and finish callbacks stop
      // firing once the view is gone.
      this.getBinding().countDownTimer.stop();
      super.onDestroyView();
   }

   @Override
   public int getThemeResId() {
      return R.style.popup_dialog_style;
   }

   /**
    * Static accessor the anonymous tick callback uses to reach the private rpTimeLimit field.
    */
   public static final RPTimeLimitVO getRpTimeLimit(LimitRedPacketCountDownDialog dialog) {
      return dialog.rpTimeLimit;
   }

   public static final class CountDownDialogCompanion {
      private CountDownDialogCompanion() {
      }

      /**
       * Stores the VO under "limitRedPackage", the key initView reads. Nothing else is configured,
       * so this VO is the dialog's only input.
       */
      public final LimitRedPacketCountDownDialog newInstance(RPTimeLimitVO rpTimeLimitVO) {
         Bundle args = new Bundle();
         args.putSerializable("limitRedPackage", rpTimeLimitVO);
         LimitRedPacketCountDownDialog fragment = new LimitRedPacketCountDownDialog();
         fragment.setArguments(args);
         return fragment;
      }

      public CountDownDialogCompanion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
