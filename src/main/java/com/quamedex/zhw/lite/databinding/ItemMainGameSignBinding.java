/*
 * Implements ViewBinding for a layout whose root field is an AppCompatTextView, returned from
 * getRoot; it declares no other views.
 */
package com.quamedex.zhw.lite.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class ItemMainGameSignBinding implements ViewBinding {
  @NonNull
  private AppCompatTextView rootView;

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }
}
