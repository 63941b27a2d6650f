/*
 * Implements ViewBinding by returning a LinearLayout root field from getRoot; the class declares
 * no child view fields or factory methods.
 */
package com.quamedex.zhw.lite.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class LayoutHomeTutorialSearchBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
