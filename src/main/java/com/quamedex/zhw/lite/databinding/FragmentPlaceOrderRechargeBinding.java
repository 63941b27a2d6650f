/*
 * Wraps a view tree whose root is a BLLinearLayout and exposes a banner image, a nested pay
 * binding, a text button and two text views. inflate builds the tree from a layout resource,
 * optionally adds it to a parent, then calls bind. bind finds the children by id in order and
 * builds the nested binding from the included container. It also casts the root partway through
 * the lookups. Any missing id ends binding with a NullPointerException that names the resource.
 */
package com.quamedex.zhw.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quamedex.zhw.lite.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class FragmentPlaceOrderRechargeBinding implements ViewBinding {
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final ImageView ivBanner;

  /**
   * Built in bind from the view found under layout_pay, so it wraps part of this same tree and is
   * not a separate inflation.
   */
  @NonNull
  public final LayoutPayCommonBinding payBinding;

  @NonNull
  public final BLTextView tvRecharge;

  @NonNull
  public final TextView tvRechargeLayerLessTip;

  @NonNull
  public final TextView tvRechargeMoney;

  /**
   * rootView2 is the same object as rootView, cast a second time in bind; the constructor takes it
   * but stores only rootView.
   */
  private FragmentPlaceOrderRechargeBinding(@NonNull BLLinearLayout rootView,
      @NonNull ImageView ivBanner, @NonNull LayoutPayCommonBinding payBinding,
      @NonNull BLLinearLayout rootView2, @NonNull BLTextView tvRecharge,
      @NonNull TextView tvRechargeLayerLessTip, @NonNull TextView tvRechargeMoney) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
    this.payBinding = payBinding;
    this.tvRecharge = tvRecharge;
    this.tvRechargeLayerLessTip = tvRechargeLayerLessTip;
    this.tvRechargeMoney = tvRechargeMoney;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceOrderRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceOrderRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to the parent afterwards when attachToParent is
    // true; in that case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_place_order_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceOrderRechargeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_banner;
      ImageView ivBanner = rootView.findViewById(R.id.iv_banner);
      if (ivBanner == null) {
        break missingId;
      }

      // The include container is found first and checked for null; only then is it passed to
      // LayoutPayCommonBinding.bind.
      id = R.id.layout_pay;
      View layoutPay = rootView.findViewById(R.id.layout_pay);
      if (layoutPay == null) {
        break missingId;
      }
      LayoutPayCommonBinding payBinding = LayoutPayCommonBinding.bind(layoutPay);

      // This cast runs between lookups, so a root that is not a BLLinearLayout throws
      // ClassCastException before tv_recharge and the later ids are checked.
      BLLinearLayout rootView2 = (BLLinearLayout) rootView;

      id = R.id.tv_recharge;
      BLTextView tvRecharge = rootView.findViewById(R.id.tv_recharge);
      if (tvRecharge == null) {
        break missingId;
      }

      id = R.id.tv_recharge_layer_less_tip;
      TextView tvRechargeLayerLessTip = rootView.findViewById(R.id.tv_recharge_layer_less_tip);
      if (tvRechargeLayerLessTip == null) {
        break missingId;
      }

      id = R.id.tv_recharge_money;
      TextView tvRechargeMoney = rootView.findViewById(R.id.tv_recharge_money);
      if (tvRechargeMoney == null) {
        break missingId;
      }

      // Both the first and third arguments are the same root view; the remaining arguments must
      // follow the constructor's positional order, where two TextView parameters could be swapped
      // without a compile error.
      return new FragmentPlaceOrderRechargeBinding((BLLinearLayout) rootView, ivBanner, payBinding,
          rootView2, tvRecharge, tvRechargeLayerLessTip, tvRechargeMoney);
    }
    // Reached only through a break. For example, if tv_recharge_money is absent, id holds
    // R.id.tv_recharge_money and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
