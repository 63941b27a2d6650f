/*
 * Implements ViewBinding around a BLConstraintLayout root field that getRoot returns; it offers no
 * child views and no factory methods.
 */
package com.quamedex.zhw.lite.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLConstraintLayout;

@SuppressWarnings("unused")
public final class ItemComplaintBinding implements ViewBinding {
  @NonNull
  private BLConstraintLayout rootView;

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }
}
