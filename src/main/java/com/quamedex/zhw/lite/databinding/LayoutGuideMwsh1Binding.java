/*
 * Provides a ViewBinding whose getRoot returns a LinearLayout root field; no child views, inflate
 * or bind are declared.
 */
package com.quamedex.zhw.lite.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class LayoutGuideMwsh1Binding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
