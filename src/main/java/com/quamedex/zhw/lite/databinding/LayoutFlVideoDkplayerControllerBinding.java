/*
 * Exposes a FrameLayout root field through getRoot as a ViewBinding; the class declares no child
 * view fields or factory methods.
 */
package com.quamedex.zhw.lite.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class LayoutFlVideoDkplayerControllerBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
