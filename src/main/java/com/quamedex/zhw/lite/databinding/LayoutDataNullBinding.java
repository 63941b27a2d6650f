/*
 * Implements ViewBinding whose root field is the EmptyWidget itself, returned from getRoot, with
 * no child views or factory methods.
 */
package com.quamedex.zhw.lite.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quamedex.zhw.lite.widget.EmptyWidget;

@SuppressWarnings("unused")
public final class LayoutDataNullBinding implements ViewBinding {
  @NonNull
  private EmptyWidget rootView;

  @Override
  @NonNull
  public EmptyWidget getRoot() {
    return rootView;
  }
}
