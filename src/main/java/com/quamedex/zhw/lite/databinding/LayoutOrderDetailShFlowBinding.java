/*
 * Binds a view tree rooted at a BLLinearLayout to the root, exposed as both rootView and
 * container, and four TextViews found by tv_sh1, tv_sh2, tv_sh3 and tv_sh_help. bind searches
 * those IDs in that order and throws a NullPointerException naming the first that has no view.
 */
package com.quamedex.zhw.lite.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quamedex.zhw.lite.R;
import com.noober.background.view.BLLinearLayout;

public final class LayoutOrderDetailShFlowBinding implements ViewBinding {
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final BLLinearLayout container;

  @NonNull
  public final TextView sh1Text;

  @NonNull
  public final TextView sh2Text;

  @NonNull
  public final TextView sh3Text;

  @NonNull
  public final TextView shHelpText;

  private LayoutOrderDetailShFlowBinding(@NonNull BLLinearLayout rootView,
      @NonNull BLLinearLayout container, @NonNull TextView sh1Text, @NonNull TextView sh2Text,
      @NonNull TextView sh3Text, @NonNull TextView shHelpText) {
    this.rootView = rootView;
    this.container = container;
    this.sh1Text = sh1Text;
    this.sh2Text = sh2Text;
    this.sh3Text = sh3Text;
    this.shHelpText = shHelpText;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderDetailShFlowBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id holds the ID whose lookup returned null; for instance, if tv_sh1 and
    // tv_sh2 exist but tv_sh3 does not, the message names tv_sh3 and tv_sh_help is never searched.
    missingId: {
      // A root that is not a BLLinearLayout throws ClassCastException here, before any lookup.
      BLLinearLayout container = (BLLinearLayout) rootView;

      id = R.id.tv_sh1;
      TextView sh1Text = (TextView) rootView.findViewById(id);
      if (sh1Text == null) {
        break missingId;
      }

      id = R.id.tv_sh2;
      TextView sh2Text = (TextView) rootView.findViewById(id);
      if (sh2Text == null) {
        break missingId;
      }

      id = R.id.tv_sh3;
      TextView sh3Text = (TextView) rootView.findViewById(id);
      if (sh3Text == null) {
        break missingId;
      }

      id = R.id.tv_sh_help;
      TextView shHelpText = (TextView) rootView.findViewById(id);
      if (shHelpText == null) {
        break missingId;
      }

      return new LayoutOrderDetailShFlowBinding((BLLinearLayout) rootView, container, sh1Text,
          sh2Text, sh3Text, shHelpText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
