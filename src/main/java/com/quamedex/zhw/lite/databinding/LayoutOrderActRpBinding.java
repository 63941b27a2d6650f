/*
 * Binds a view tree rooted at a ConstraintLayout, exposing the root as container and the tv_act
 * child as actText; bind throws a NullPointerException naming tv_act's resource when that child is
 * absent.
 */
package com.quamedex.zhw.lite.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quamedex.zhw.lite.R;

public final class LayoutOrderActRpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView actText;

  private LayoutOrderActRpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView actText) {
    this.rootView = rootView;
    this.container = container;
    this.actText = actText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderActRpBinding bind(@NonNull View rootView) {
    int id;
    // Only one lookup can fail, so when control leaves this block id is always R.id.tv_act.
    missingId: {
      // A root that is not a ConstraintLayout fails here with ClassCastException before any
      // lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_act;
      TextView actText = (TextView) rootView.findViewById(id);
      if (actText == null) {
        break missingId;
      }

      return new LayoutOrderActRpBinding((ConstraintLayout) rootView, container, actText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
