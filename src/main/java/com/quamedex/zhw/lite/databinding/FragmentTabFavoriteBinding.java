/*
 * Wraps a view tree whose root is a FrameLayout and exposes a MagicIndicator, a LinearLayout and a
 * ViewPager2 as typed fields. inflate builds the tree from one layout resource, optionally adds it
 * to a parent, then calls bind. bind looks up four ids in order and stops with a named
 * NullPointerException at the first that is missing. One of the four, tv_login, must exist but is
 * not kept in a field.
 */
package com.quamedex.zhw.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.quamedex.zhw.lite.R;
import com.noober.background.view.BLTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentTabFavoriteBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as FrameLayout; bind's cast sets this type, so the layout's root
   * must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MagicIndicator indicatorCollection;

  @NonNull
  public final LinearLayout llBottomUnlogin;

  @NonNull
  public final ViewPager2 vpCollection;

  /**
   * tvLogin is taken but not stored, so outside code can reach it only through the root view.
   */
  private FragmentTabFavoriteBinding(@NonNull FrameLayout rootView,
      @NonNull MagicIndicator indicatorCollection, @NonNull LinearLayout llBottomUnlogin,
      @NonNull BLTextView tvLogin, @NonNull ViewPager2 vpCollection) {
    this.rootView = rootView;
    this.indicatorCollection = indicatorCollection;
    this.llBottomUnlogin = llBottomUnlogin;
    this.vpCollection = vpCollection;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the root by hand; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_tab_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabFavoriteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.indicator_collection;
      MagicIndicator indicatorCollection = rootView.findViewById(R.id.indicator_collection);
      if (indicatorCollection == null) {
        break missingId;
      }

      id = R.id.ll_bottom_unlogin;
      LinearLayout llBottomUnlogin = rootView.findViewById(R.id.ll_bottom_unlogin);
      if (llBottomUnlogin == null) {
        break missingId;
      }

      // This lookup is still required: a layout without tv_login makes bind throw, even though the
      // view is not exposed as a field.
      id = R.id.tv_login;
      BLTextView tvLogin = rootView.findViewById(R.id.tv_login);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.vp_collection;
      ViewPager2 vpCollection = rootView.findViewById(R.id.vp_collection);
      if (vpCollection == null) {
        break missingId;
      }

      // The cast needs the root to be a FrameLayout, or it throws ClassCastException after all
      // four views were found.
      return new FragmentTabFavoriteBinding((FrameLayout) rootView, indicatorCollection,
          llBottomUnlogin, tvLogin, vpCollection);
    }
    // id still holds the id of the failed lookup; if vp_collection is absent, for example, the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
