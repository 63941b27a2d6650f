/*
 * Turns the inflated home tab layout into one object whose public final fields hold its views, so
 * callers reach them without repeated lookups. Either inflate method builds the view tree from
 * R.layout.fragment_tab_home, adds it to a parent only when asked, and then hands the root to
 * bind. bind looks up every required id in a fixed order, wraps the included ordering layout in
 * its own binding, and passes the results to the private constructor. If any lookup comes back
 * null, bind throws instead of returning a partly filled binding, and the message names the first
 * id that was not found.
 */
package com.quamedex.zhw.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.quamedex.zhw.lite.R;
import com.quamedex.zhw.lite.widget.AdvTextSwitcher;
import com.quamedex.zhw.lite.widget.EmptyWidget;
import com.quamedex.zhw.lite.widget.qmuirefresh.QMUIPullRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.youth.banner.Banner;

import net.lucode.hackware.magicindicator.MagicIndicator;

@SuppressWarnings("unused")
public final class FragmentTabHomeBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts the view it is given to FrameLayout, so a layout whose top
   * element has another type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final AdvTextSwitcher advTextSwitcher;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FragmentContainerView floatingFragmentContainer;

  @NonNull
  public final ImageView newRpImage;

  @NonNull
  public final ImageView topActivitiesImage;

  @NonNull
  public final ImageView topCskhImage;

  @NonNull
  public final ShapeableImageView topRightAdsImage;

  /**
   * A nested binding rather than a view: the included layout's own children are reached through
   * this object.
   */
  @NonNull
  public final LayoutMainOrderingBinding layoutOrdering;

  @NonNull
  public final BLConstraintLayout bottomUnloginLayout;

  @NonNull
  public final BLLinearLayout hotSearchLayout;

  @NonNull
  public final LinearLayout topAdLayout;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final QMUIPullRefreshLayout pullRefreshLayout;

  @NonNull
  public final EmptyWidget recommendGameApiErrorView;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final Banner topLeftBanners;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private FragmentTabHomeBinding(@NonNull FrameLayout rootLayout,
      @NonNull AdvTextSwitcher advTextSwitcher, @NonNull AppBarLayout appBarLayout,
      @NonNull CoordinatorLayout coordinator,
      @NonNull FragmentContainerView floatingFragmentContainer, @NonNull ImageView newRpImage,
      @NonNull ImageView topActivitiesImage, @NonNull ImageView topBgImage,
      @NonNull ImageView topCskhImage, @NonNull ShapeableImageView topRightAdsImage,
      @NonNull LayoutMainOrderingBinding layoutOrdering,
      @NonNull BLConstraintLayout bottomUnloginLayout, @NonNull BLLinearLayout hotSearchLayout,
      @NonNull LinearLayout topAdLayout, @NonNull MagicIndicator magicIndicator,
      @NonNull QMUIPullRefreshLayout pullRefreshLayout,
      @NonNull EmptyWidget recommendGameApiErrorView, @NonNull LinearLayout titleBar,
      @NonNull Banner topLeftBanners, @NonNull BLTextView loginText,
      @NonNull ViewPager2 viewPager) {
    this.rootLayout = rootLayout;
    this.advTextSwitcher = advTextSwitcher;
    this.appBarLayout = appBarLayout;
    this.floatingFragmentContainer = floatingFragmentContainer;
    this.newRpImage = newRpImage;
    this.topActivitiesImage = topActivitiesImage;
    this.topCskhImage = topCskhImage;
    this.topRightAdsImage = topRightAdsImage;
    this.layoutOrdering = layoutOrdering;
    this.bottomUnloginLayout = bottomUnloginLayout;
    this.hotSearchLayout = hotSearchLayout;
    this.topAdLayout = topAdLayout;
    this.magicIndicator = magicIndicator;
    this.pullRefreshLayout = pullRefreshLayout;
    this.recommendGameApiErrorView = recommendGameApiErrorView;
    this.titleBar = titleBar;
    this.topLeftBanners = topLeftBanners;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentTabHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root has no parent and the caller must add
    // it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching: the parent still supplies layout
    // params, and inflate returns the new root instead of the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_tab_home, parent, false);
    if (attachToParent) {
      // Adds the root as the last child; when attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the view that failed,
    // and the return at the end of the block runs only once all lookups succeed.
    missingId: {
      // The order of these lookups decides which id is reported: if both appbar_layout and
      // tv_login were absent, the message would name appbar_layout.
      id = R.id.adv_text_switcher;
      // findViewById searches rootView and all its descendants; the result is cast to the local's
      // type, so a view with the right id but a different class throws ClassCastException here.
      AdvTextSwitcher advTextSwitcher = rootView.findViewById(id);
      if (advTextSwitcher == null) {
        break missingId;
      }

      id = R.id.appbar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Required like every other id here: a missing coordinator breaks out just as a missing
      // field view would.
      id = R.id.coordinator;
      CoordinatorLayout coordinator = rootView.findViewById(id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.fcv_floating;
      FragmentContainerView floatingFragmentContainer = rootView.findViewById(id);
      if (floatingFragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_new_rp;
      ImageView newRpImage = rootView.findViewById(id);
      if (newRpImage == null) {
        break missingId;
      }

      id = R.id.iv_top_activities;
      ImageView topActivitiesImage = rootView.findViewById(id);
      if (topActivitiesImage == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView topBgImage = rootView.findViewById(id);
      if (topBgImage == null) {
        break missingId;
      }

      id = R.id.iv_top_cskh;
      ImageView topCskhImage = rootView.findViewById(id);
      if (topCskhImage == null) {
        break missingId;
      }

      id = R.id.iv_top_right_ads;
      ShapeableImageView topRightAdsImage = rootView.findViewById(id);
      if (topRightAdsImage == null) {
        break missingId;
      }

      id = R.id.layout_ordering;
      // Fetched as a plain View because it is the root of an included layout; its own type and
      // children are left to LayoutMainOrderingBinding.bind.
      View layoutOrdering = rootView.findViewById(id);
      if (layoutOrdering == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates directly and is not turned into this
      // method's missing-id message.
      LayoutMainOrderingBinding binding_layoutOrdering = LayoutMainOrderingBinding.bind(layoutOrdering);

      id = R.id.ll_bottom_unlogin;
      BLConstraintLayout bottomUnloginLayout = rootView.findViewById(id);
      if (bottomUnloginLayout == null) {
        break missingId;
      }

      id = R.id.ll_hot_search;
      BLLinearLayout hotSearchLayout = rootView.findViewById(id);
      if (hotSearchLayout == null) {
        break missingId;
      }

      id = R.id.ll_top_ad;
      LinearLayout topAdLayout = rootView.findViewById(id);
      if (topAdLayout == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.pull_refresh_layout;
      QMUIPullRefreshLayout pullRefreshLayout = rootView.findViewById(id);
      if (pullRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recommend_game_api_error_view;
      EmptyWidget recommendGameApiErrorView = rootView.findViewById(id);
      if (recommendGameApiErrorView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.topLeftBanners;
      Banner topLeftBanners = rootView.findViewById(id);
      if (topLeftBanners == null) {
        break missingId;
      }

      id = R.id.tv_login;
      BLTextView loginText = rootView.findViewById(id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the layout's root to be a
      // FrameLayout.
      return new FragmentTabHomeBinding((FrameLayout) rootView, advTextSwitcher, appBarLayout,
          coordinator, floatingFragmentContainer, newRpImage, topActivitiesImage, topBgImage,
          topCskhImage, topRightAdsImage, binding_layoutOrdering, bottomUnloginLayout,
          hotSearchLayout, topAdLayout, magicIndicator, pullRefreshLayout,
          recommendGameApiErrorView, titleBar, topLeftBanners, loginText, viewPager);
    }
    // Converts the numeric id into its full resource name for the message; a missing title bar,
    // for example, is reported by a name ending in id/title_bar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning a binding with a null field, so callers never receive a partly
    // bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
