/*
 * Implements ViewBinding with a single LinearLayout root field returned by getRoot; it declares no
 * child fields or factory methods.
 */
package com.quamedex.zhw.lite.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class HomeViewTutorialCskhBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
