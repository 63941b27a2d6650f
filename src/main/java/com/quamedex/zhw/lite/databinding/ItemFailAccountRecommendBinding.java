/*
 * Presents a BLLinearLayout root field through getRoot as this layout's ViewBinding; no child
 * views or factory methods are declared.
 */
package com.quamedex.zhw.lite.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLLinearLayout;

@SuppressWarnings("unused")
public final class ItemFailAccountRecommendBinding implements ViewBinding {
  @NonNull
  private BLLinearLayout rootView;

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }
}
