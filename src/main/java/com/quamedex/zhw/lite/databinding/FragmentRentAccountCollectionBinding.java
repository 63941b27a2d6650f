/*
 * Wraps a view tree whose root is a LinearLayout and exposes eight required children as typed
 * fields. These are three TextViews, a BLTextView, a nested LinearLayout, a RecyclerView, a
 * QMUIPullRefreshLayout and a FrameLayout. inflate builds the tree from one layout resource,
 * optionally attaches it, and delegates to bind. bind finds each child by id in a fixed order,
 * which here is alphabetical by id name. It stops at the first null with a NullPointerException
 * that names the resource. Every looked-up view is stored, and the private constructor is reached
 * only through bind.
 */
package com.quamedex.zhw.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quamedex.zhw.lite.R;
import com.quamedex.zhw.lite.widget.qmuirefresh.QMUIPullRefreshLayout;
import com.noober.background.view.BLTextView;

public final class FragmentRentAccountCollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain TextView, while collectDelok beside it must be a BLTextView in the layout; the
   * field types decide which view classes the layout may declare under these ids.
   */
  @NonNull
  public final TextView collectDelnum;

  @NonNull
  public final BLTextView collectDelok;

  @NonNull
  public final LinearLayout collectLlbot;

  @NonNull
  public final TextView collectLlts;

  @NonNull
  public final RecyclerView rcvRent;

  @NonNull
  public final QMUIPullRefreshLayout refreshLayout;

  /**
   * Declared as FrameLayout, so the view under title_area_view must be a FrameLayout or a
   * subclass.
   */
  @NonNull
  public final FrameLayout titleAreaView;

  @NonNull
  public final TextView tvEdit;

  /**
   * Each of the eight children is stored as given; the order of parameters matches the order of
   * lookups in bind, and the call there must keep it.
   */
  private FragmentRentAccountCollectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView collectDelnum, @NonNull BLTextView collectDelok,
      @NonNull LinearLayout collectLlbot, @NonNull TextView collectLlts,
      @NonNull RecyclerView rcvRent, @NonNull QMUIPullRefreshLayout refreshLayout,
      @NonNull FrameLayout titleAreaView, @NonNull TextView tvEdit) {
    this.rootView = rootView;
    this.collectDelnum = collectDelnum;
    this.collectDelok = collectDelok;
    this.collectLlbot = collectLlbot;
    this.collectLlts = collectLlts;
    this.rcvRent = rcvRent;
    this.refreshLayout = refreshLayout;
    this.titleAreaView = titleAreaView;
    this.tvEdit = tvEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRentAccountCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRentAccountCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; the root is added separately, and that
    // step needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_rent_account_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRentAccountCollectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Before each lookup id is set first, so when a break leaves the block, id names exactly the
    // view that was missing and not an earlier one.
    missingId: {
      id = R.id.collect_delnum;
      TextView collectDelnum = rootView.findViewById(R.id.collect_delnum);
      if (collectDelnum == null) {
        break missingId;
      }

      id = R.id.collect_delok;
      BLTextView collectDelok = rootView.findViewById(R.id.collect_delok);
      if (collectDelok == null) {
        break missingId;
      }

      id = R.id.collect_llbot;
      LinearLayout collectLlbot = rootView.findViewById(R.id.collect_llbot);
      if (collectLlbot == null) {
        break missingId;
      }

      id = R.id.collect_llts;
      TextView collectLlts = rootView.findViewById(R.id.collect_llts);
      if (collectLlts == null) {
        break missingId;
      }

      id = R.id.rcv_rent;
      RecyclerView rcvRent = rootView.findViewById(R.id.rcv_rent);
      if (rcvRent == null) {
        break missingId;
      }

      // R.id constants are shared across the app's layouts, so this is the same refresh_layout id
      // that other layouts use; it matches the child within this root's subtree.
      id = R.id.refresh_layout;
      QMUIPullRefreshLayout refreshLayout = rootView.findViewById(R.id.refresh_layout);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.title_area_view;
      FrameLayout titleAreaView = rootView.findViewById(R.id.title_area_view);
      if (titleAreaView == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = rootView.findViewById(R.id.tv_edit);
      if (tvEdit == null) {
        break missingId;
      }

      // Casting to LinearLayout happens only after all eight lookups succeed; a different root
      // type throws ClassCastException here.
      return new FragmentRentAccountCollectionBinding((LinearLayout) rootView, collectDelnum,
          collectDelok, collectLlbot, collectLlts, rcvRent, refreshLayout, titleAreaView, tvEdit);
    }
    // getResourceName turns the failing id into its full resource name; with no tv_edit child, the
    // message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
