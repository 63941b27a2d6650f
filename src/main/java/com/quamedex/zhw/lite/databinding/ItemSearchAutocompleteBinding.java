/*
 * Implements ViewBinding by returning a TextView root field from getRoot; no child fields or
 * factory methods are declared.
 */
package com.quamedex.zhw.lite.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class ItemSearchAutocompleteBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
