/*
 * Wraps a view tree whose root is a LinearLayout and exposes a RecyclerView and a
 * QMUIPullRefreshLayout from it. inflate builds the tree from a layout resource, optionally adds
 * it to a parent, then calls bind. bind finds both children by id in turn and stops with a named
 * error at the first one missing. The constructor is private, so every instance comes from bind
 * with non-null views.
 */
package com.quamedex.zhw.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quamedex.zhw.lite.R;
import com.quamedex.zhw.lite.widget.qmuirefresh.QMUIPullRefreshLayout;

public final class FragmentOrderStatusTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final QMUIPullRefreshLayout refreshLayout;

  private FragmentOrderStatusTabBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull QMUIPullRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderStatusTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderStatusTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the root detached until it is
    // fully inflated; attachToParent true with a null parent fails on the addView call.
    View root = inflater.inflate(R.layout.fragment_order_status_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderStatusTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The id name differs from the field name: the view found under recyclerViewOrder is stored
      // in the field recyclerView.
      id = R.id.recyclerViewOrder;
      RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewOrder);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      QMUIPullRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even though both
      // children were found.
      return new FragmentOrderStatusTabBinding((LinearLayout) rootView, recyclerView,
          refreshLayout);
    }
    // If refreshLayout is the missing view, id was last set to R.id.refreshLayout before the
    // break, so that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
