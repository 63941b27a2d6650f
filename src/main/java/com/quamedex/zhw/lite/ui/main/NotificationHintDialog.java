/*
 * Prompts the user about notifications with a settings button and a cancel button, and records
 * when the prompt was last shown. initView stamps the current time under
 * "notification_recent_time" through AppUtils. onClick handles both buttons: each one dismisses,
 * and only the settings button then opens notification settings for the host context.
 */
package com.quamedex.zhw.lite.ui.main;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.quamedex.zhw.lite.R;
import com.quamedex.zhw.lite.base.BaseDialogFragment;
import com.quamedex.zhw.lite.databinding.DialogNotificationHintBinding;
import com.quamedex.zhw.lite.helper.AppUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NotificationHintDialog extends BaseDialogFragment<DialogNotificationHintBinding> implements View.OnClickListener {
    public static final NotificationHintCompanion Companion = new NotificationHintCompanion(null);

    public NotificationHintDialog() {
      super(NotificationHintBindingInflater.INSTANCE);
   }

   @Override
   public void initView() {
      this.getBinding().btnSetting.setOnClickListener(this);
      this.getBinding().btnCancel.setOnClickListener(this);
      // Written each time the view is set up, so it holds the latest display time in milliseconds
      // since the epoch.
      AppUtils.getInstance().putLong("notification_recent_time", System.currentTimeMillis());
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
         window.setLayout(-1, -2);
      }

      if (window != null) {
         window.setGravity(Gravity.CENTER);
      }

      dialog = this.getDialog();
      if (dialog != null) {
         // Unlike the red-packet dialogs, a touch outside closes this one.
         dialog.setCanceledOnTouchOutside(true);
      }

   }

   @Override
   public void onClick(View v) {
      // Dismisses before branching, so both buttons close the dialog. A null view maps to id 0,
      // which matches no button.
      this.dismissSafely();
      int id;
      if (v == null) {
         id = 0;
      } else {
         id = v.getId();
      }

      if (id == R.id.btn_setting) {
         AppUtils.openNotificationSettings(this.getHostContext());
      }

   }

   @Override
   public int getThemeResId() {
      return R.style.popup_dialog_style;
   }

   public static final class NotificationHintCompanion {
      private NotificationHintCompanion() {
      }

      /**
       * Takes no arguments, since the dialog reads no Bundle data.
       */
      public final NotificationHintDialog create() {
         return new NotificationHintDialog();
      }

      public NotificationHintCompanion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
