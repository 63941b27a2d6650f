/*
 * Binds an order-info view tree rooted at a BLLinearLayout to public final fields: the root (as
 * rootView and container), the unlock-code layout, four order TextViews, the unlock-code TextView
 * and a BLTextView under tv_unlock_copy. bind searches seven IDs in a fixed order, casting each
 * result, and passes every view to the private constructor. The first ID whose lookup returns null
 * ends bind with a NullPointerException naming that resource.
 */
package com.quamedex.zhw.lite.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quamedex.zhw.lite.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class LayoutOrderInfoLineInOrderDetailBinding implements ViewBinding {
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final LinearLayout unlockCodeLayout;

  @NonNull
  public final BLLinearLayout container;

  @NonNull
  public final TextView orderEndTime;

  @NonNull
  public final TextView orderId;

  @NonNull
  public final TextView orderPayTime;

  @NonNull
  public final TextView orderStartTime;

  @NonNull
  public final TextView unlockCode;

  @NonNull
  public final BLTextView unlockCopy;

  private LayoutOrderInfoLineInOrderDetailBinding(@NonNull BLLinearLayout rootView,
      @NonNull LinearLayout unlockCodeLayout, @NonNull BLLinearLayout container,
      @NonNull TextView orderEndTime, @NonNull TextView orderId, @NonNull TextView orderPayTime,
      @NonNull TextView orderStartTime, @NonNull TextView unlockCode,
      @NonNull BLTextView unlockCopy) {
    this.rootView = rootView;
    this.unlockCodeLayout = unlockCodeLayout;
    this.container = container;
    this.orderEndTime = orderEndTime;
    this.orderId = orderId;
    this.orderPayTime = orderPayTime;
    this.orderStartTime = orderStartTime;
    this.unlockCode = unlockCode;
    this.unlockCopy = unlockCopy;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderInfoLineInOrderDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so the exception below names the ID that failed, for
    // example tv_order_pay_time when it is the first absent view.
    missingId: {
      id = R.id.ll_unlock_code;
      LinearLayout unlockCodeLayout = (LinearLayout) rootView.findViewById(id);
      if (unlockCodeLayout == null) {
        break missingId;
      }

      // The root is cast after the ll_unlock_code lookup, so a missing unlock layout is reported
      // even if the root is not a BLLinearLayout; otherwise a wrong root type throws
      // ClassCastException here.
      BLLinearLayout container = (BLLinearLayout) rootView;

      id = R.id.tv_order_end_time;
      TextView orderEndTime = (TextView) rootView.findViewById(id);
      if (orderEndTime == null) {
        break missingId;
      }

      id = R.id.tv_order_id;
      TextView orderId = (TextView) rootView.findViewById(id);
      if (orderId == null) {
        break missingId;
      }

      id = R.id.tv_order_pay_time;
      TextView orderPayTime = (TextView) rootView.findViewById(id);
      if (orderPayTime == null) {
        break missingId;
      }

      id = R.id.tv_order_start_time;
      TextView orderStartTime = (TextView) rootView.findViewById(id);
      if (orderStartTime == null) {
        break missingId;
      }

      id = R.id.tv_unlock_code;
      TextView unlockCode = (TextView) rootView.findViewById(id);
      if (unlockCode == null) {
        break missingId;
      }

      id = R.id.tv_unlock_copy;
      BLTextView unlockCopy = (BLTextView) rootView.findViewById(id);
      if (unlockCopy == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; five TextView parameters sit next to
      // each other there, so a swap would still compile but bind the wrong views.
      return new LayoutOrderInfoLineInOrderDetailBinding((BLLinearLayout) rootView,
          unlockCodeLayout, container, orderEndTime, orderId, orderPayTime, orderStartTime,
          unlockCode, unlockCopy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
