/*
 * Shows a centered complaint dialog that describes one order's FAQ entry and forwards the two
 * button taps to callbacks supplied by the caller. Companion.newInstance puts the OrderTsLevel2VO
 * into the arguments bundle, and a lazy delegate reads it back when initView first needs it.
 * initView binds clicks and fills the text and the photo helper, while initEvent sizes and centers
 * the window. setCallBacks must be called before a tap for that tap to reach the caller, and
 * either button dismisses the dialog whether or not a callback is set.
 */
package com.quamedex.zhw.lite.ui.order;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quamedex.zhw.lite.R;
import com.quamedex.zhw.lite.base.BaseDialogFragment;
import com.quamedex.zhw.lite.databinding.DialogComplaintBinding;
import com.quamedex.zhw.lite.vo.OrderTsLevel2VO;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 投诉弹框.
 */
public final class ComplaintDialog extends BaseDialogFragment<DialogComplaintBinding> implements View.OnClickListener {

  public static final Companion Companion = new Companion(null);

  /**
   * Read at most once; a dialog created without newInstance has no arguments and resolves to null,
   * which initView tolerates.
   */
  private final Lazy orderTsLevel2VO$delegate =
      LazyKt.lazy(new ComplaintDialog$ArgSerializableLookup(this, "orderTsLevel2VO"));

  /**
   * Both callbacks are optional and are not kept when the fragment is recreated, since only the VO
   * travels in the arguments.
   */
  private Function0<Unit> complaintCallBack;

  private Function0<Unit> cancelCallBack;

  public ComplaintDialog() {
    super(ComplaintDialog$Inflater.INSTANCE);
  }

  private OrderTsLevel2VO getOrderTsLevel2VO() {
    return (OrderTsLevel2VO) orderTsLevel2VO$delegate.getValue();
  }

  @Override
  public void initView() {
    getBinding().btnComplaint.setOnClickListener(this);
    getBinding().btnContact.setOnClickListener(this);

    Bundle arguments = getArguments();
    Serializable serializable = arguments == null ? null : arguments.getSerializable("orderTsLevel2VO");

    if (serializable instanceof OrderTsLevel2VO) {

    }

    // Each level may be null, so a missing VO or FAQ leaves the text empty instead of throwing.
    getBinding().tvContent.setText(
        getOrderTsLevel2VO() == null ? null
            : getOrderTsLevel2VO().getTs_faq() == null ?
                null : getOrderTsLevel2VO().getTs_faq().getContent());


    getBinding().complaintPhotoHelper.setData(
        getOrderTsLevel2VO() == null ? null : getOrderTsLevel2VO().getTs_faq()
    );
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
  public void onClick(View v) {
    // Boxing the id lets a null view return early, before the id comparisons below.
    Integer id = v == null ? null : v.getId();
    if (id == null) {
      return;
    }

    if (id == R.id.btn_complaint) {
      if (complaintCallBack != null) {
        complaintCallBack.invoke();
      }
      dismiss();
    } else if (id == R.id.btn_contact) {
      if (cancelCallBack != null) {
        cancelCallBack.invoke();
      }
      dismiss();
    }
  }

  public void setCallBacks(
      Function0<Unit> complaintCallBack,
      Function0<Unit> cancelCallBack
  ) {
    this.complaintCallBack = complaintCallBack;
    this.cancelCallBack = cancelCallBack;
  }

  @Override
  public int getThemeResId() {
    return R.style.popup_dialog_style;
  }

  public static final class Companion {

    private Companion() {
    }

    /**
     * The key must match the one the lazy lookup reads.
     */
    public final ComplaintDialog newInstance(OrderTsLevel2VO orderTsLevel2VO) {
      Bundle bundle = new Bundle();
      bundle.putSerializable("orderTsLevel2VO", orderTsLevel2VO);
      ComplaintDialog complaintDialog = new ComplaintDialog();
      complaintDialog.setArguments(bundle);
      return complaintDialog;
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
