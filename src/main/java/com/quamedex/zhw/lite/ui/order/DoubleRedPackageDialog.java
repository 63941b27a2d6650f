/*
 * Centered dialog that shows a discount amount passed in through its arguments and closes when
 * either button is tapped. Companion.newInstance stores the amount under "money". initView builds
 * the styled text from that amount and binds both buttons, and initEvent sizes the window to full
 * width and lets outside taps cancel it.
 */
package com.quamedex.zhw.lite.ui.order;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.quamedex.zhw.lite.R;
import com.quamedex.zhw.lite.base.BaseDialogFragment;
import com.quamedex.zhw.lite.databinding.DialogDoubleRedPackageBinding;
import com.quamedex.zhw.lite.helper.ResourceUtils;
import com.quamedex.zhw.lite.util.SpanUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DoubleRedPackageDialog extends BaseDialogFragment<DialogDoubleRedPackageBinding> {

  public static final Companion Companion = new Companion(null);

  public DoubleRedPackageDialog() {
    super(DoubleRedPackageDialog$Inflater.INSTANCE);
  }

  /**
   * Both buttons only dismiss; dismissAllowingStateLoss avoids the exception a plain dismiss
   * raises after the host's state has been saved.
   */
  private static final void onCancelClick(DoubleRedPackageDialog redPacketDialog, View view) {
    redPacketDialog.dismissAllowingStateLoss();
  }

  private static final void onDismissClick(DoubleRedPackageDialog redPacketDialog, View view) {
    redPacketDialog.dismissAllowingStateLoss();
  }

  @Override
  public void initView() {
    Bundle arguments = getArguments();
    // Bundle.getDouble returns 0.0 for a missing key, so money is null only when there are no
    // arguments at all; a dialog without the key shows 立减0.0元.
    Double money = arguments == null ? null : arguments.getDouble("money");
    if (money != null) {
      TextView tvDoubleRedPackage = getBinding().tvMoney;
      SpanUtils spanUtils = new SpanUtils();
      spanUtils.append("立减");
      // Double.toString keeps a decimal point, so an amount of 5 becomes 5.0 and the text reads
      // 立减5.0元.
      spanUtils.append(money.toString());
      spanUtils.setForegroundColor(
          ResourceUtils.getColor(this.getHostContext(), R.color.color_df_ffeb24));
      spanUtils.append("元");
      tvDoubleRedPackage.setText(spanUtils.create());
    }

    getBinding().btnCancel.setOnClickListener(view -> onCancelClick(DoubleRedPackageDialog.this, view));
    getBinding().btnConfirm.setOnClickListener(view -> onDismissClick(DoubleRedPackageDialog.this, view));
  }


  @Override
  public void initEvent() {
    Dialog dialog = getDialog();
    Window window = dialog == null ? null : dialog.getWindow();

    if (window != null) {
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    if (window != null) {
      window.setGravity(Gravity.CENTER);
    }

    Dialog dialog1 = getDialog();

    if (dialog1 != null) {
      dialog1.setCanceledOnTouchOutside(true);
    }
  }

  @Override
  public int getThemeResId() {
    return R.style.popup_dialog_style;
  }


  public static final class Companion {

    private Companion() {
    }

    /**
     * The only place the money argument is written; the key must match the one initView reads.
     */
    public static DoubleRedPackageDialog newInstance(final double money) {
      DoubleRedPackageDialog dialog = new DoubleRedPackageDialog();
      Bundle bundle = new Bundle();
      bundle.putDouble("money", money);
      dialog.setArguments(bundle);
      return dialog;
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

  }
}
