/*
 * Binds an inflated view tree whose root is a FrameLayout to typed references. bind looks up each
 * required child by resource ID, casts it to its widget type and hands the views to the private
 * constructor, which stores them in public final fields. The root serves both as getRoot's result
 * and as the frameLayout field. A null lookup makes bind throw, naming the missing ID.
 */
package com.quamedex.zhw.lite.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quamedex.zhw.lite.R;
import com.quamedex.zhw.lite.widget.CountDownTimerWidget;
import com.noober.background.view.BLTextView;

public final class LayoutMainOrderingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CountDownTimerWidget accountTimerDown;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final BLTextView ingDoText;

  @NonNull
  public final TextView orderGameName;

  @NonNull
  public final TextView orderName;

  private LayoutMainOrderingBinding(@NonNull FrameLayout rootView,
      @NonNull CountDownTimerWidget accountTimerDown, @NonNull FrameLayout frameLayout,
      @NonNull BLTextView ingDoText, @NonNull TextView orderGameName, @NonNull TextView orderName) {
    this.rootView = rootView;
    this.accountTimerDown = accountTimerDown;
    this.frameLayout = frameLayout;
    this.ingDoText = ingDoText;
    this.orderGameName = orderGameName;
    this.orderName = orderName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainOrderingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID just
    // searched, so the message below names that view; the lookups run in a fixed order, so when
    // several are missing only the first is reported.
    missingId: {
      id = R.id.account_timer_down;
      CountDownTimerWidget accountTimerDown = (CountDownTimerWidget) rootView.findViewById(id);
      if (accountTimerDown == null) {
        break missingId;
      }

      // The root is cast here, after the timer lookup, so a missing account_timer_down is reported
      // before a non-FrameLayout root could raise ClassCastException.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.tv_ing_do;
      BLTextView ingDoText = (BLTextView) rootView.findViewById(id);
      if (ingDoText == null) {
        break missingId;
      }

      id = R.id.tv_order_game_name;
      TextView orderGameName = (TextView) rootView.findViewById(id);
      if (orderGameName == null) {
        break missingId;
      }

      id = R.id.tv_order_name;
      TextView orderName = (TextView) rootView.findViewById(id);
      if (orderName == null) {
        break missingId;
      }

      return new LayoutMainOrderingBinding((FrameLayout) rootView, accountTimerDown, frameLayout,
          ingDoText, orderGameName, orderName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
