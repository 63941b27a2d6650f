/*
 * Binds a time-line view tree rooted at a BLLinearLayout to typed fields: the root (as rootView
 * and container), five TextViews and one BLTextView. bind casts the root, searches six IDs in a
 * fixed order and hands all views to the private constructor; the first lookup that returns null
 * ends bind with a NullPointerException naming that ID.
 */
package com.quamedex.zhw.lite.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quamedex.zhw.lite.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class LayoutOrderDetailTimeLineBinding implements ViewBinding {
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final BLLinearLayout container;

  @NonNull
  public final TextView accountTimeLong;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final BLTextView quickLoginRepair;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView startTime;

  private LayoutOrderDetailTimeLineBinding(@NonNull BLLinearLayout rootView,
      @NonNull BLLinearLayout container, @NonNull TextView accountTimeLong,
      @NonNull TextView endDate, @NonNull TextView endTime, @NonNull BLTextView quickLoginRepair,
      @NonNull TextView startDate, @NonNull TextView startTime) {
    this.rootView = rootView;
    this.container = container;
    this.accountTimeLong = accountTimeLong;
    this.endDate = endDate;
    this.endTime = endTime;
    this.quickLoginRepair = quickLoginRepair;
    this.startDate = startDate;
    this.startTime = startTime;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderDetailTimeLineBinding bind(@NonNull View rootView) {
    int id;
    // Every failing lookup leaves id at the ID it just searched, so with tv_end_date missing the
    // message names tv_end_date even if later views such as tv_start_time are missing too.
    missingId: {
      BLLinearLayout container = (BLLinearLayout) rootView;

      id = R.id.tv_account_time_long;
      TextView accountTimeLong = (TextView) rootView.findViewById(id);
      if (accountTimeLong == null) {
        break missingId;
      }

      id = R.id.tv_end_date;
      TextView endDate = (TextView) rootView.findViewById(id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView endTime = (TextView) rootView.findViewById(id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.tv_quick_login_repair;
      // tv_quick_login_repair must resolve to a BLTextView; any other view class under that ID
      // throws ClassCastException on this cast rather than reaching the null check.
      BLTextView quickLoginRepair = (BLTextView) rootView.findViewById(id);
      if (quickLoginRepair == null) {
        break missingId;
      }

      id = R.id.tv_start_date;
      TextView startDate = (TextView) rootView.findViewById(id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView startTime = (TextView) rootView.findViewById(id);
      if (startTime == null) {
        break missingId;
      }

      // The constructor's parameters run in this same order and several adjacent ones are
      // TextViews, so a reordering here would compile yet bind the wrong views.
      return new LayoutOrderDetailTimeLineBinding((BLLinearLayout) rootView, container,
          accountTimeLong, endDate, endTime, quickLoginRepair, startDate, startTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
