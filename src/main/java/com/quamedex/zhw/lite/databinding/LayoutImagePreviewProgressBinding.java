/*
 * Implements ViewBinding by returning its single RelativeLayout field, rootView, from getRoot; the
 * class has no other members.
 */
package com.quamedex.zhw.lite.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutImagePreviewProgressBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
