/*
 * Binds an order-detail info view tree, rooted at a BLLinearLayout, to typed fields. bind searches
 * the root and its descendants for fourteen IDs in a fixed order, casts each result to its widget
 * type and passes them all to the private constructor, which keeps the root, the child views that
 * have fields, and the root again as detailLayout. The first ID that finds no view ends bind with
 * a NullPointerException naming that resource.
 */
package com.quamedex.zhw.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quamedex.zhw.lite.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class LayoutOrderDetailInfoBinding implements ViewBinding {
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final ImageView accountLogo;

  @NonNull
  public final LinearLayout returnMoneyLayout;

  @NonNull
  public final LinearLayout returnServiceLayout;

  /**
   * Refers to the same object as rootView, since bind assigns both from the root.
   */
  @NonNull
  public final BLLinearLayout detailLayout;

  @NonNull
  public final TextView accountTag;

  @NonNull
  public final TextView accountTitle;

  @NonNull
  public final TextView orderMoney;

  @NonNull
  public final TextView payMoney;

  @NonNull
  public final TextView returnMoney;

  @NonNull
  public final TextView yajinMoney;

  @NonNull
  public final TextView youhuiMoney;

  @NonNull
  public final LinearLayout yajinLine;

  /**
   * Parameter order must match the argument order at the return in bind, since many adjacent
   * parameters share the TextView type and a swap would compile but bind the wrong views.
   */
  private LayoutOrderDetailInfoBinding(@NonNull BLLinearLayout rootView,
      @NonNull ImageView accountLogo, @NonNull LinearLayout returnMoneyLayout,
      @NonNull LinearLayout returnServiceLayout, @NonNull BLLinearLayout detailLayout,
      @NonNull TextView accountTag, @NonNull TextView accountTitle, @NonNull TextView tvCircle,
      @NonNull TextView orderMoney, @NonNull TextView payMoney, @NonNull TextView returnMoney,
      @NonNull BLTextView tvReturnMoneyService, @NonNull TextView tvTextYajin,
      @NonNull TextView yajinMoney, @NonNull TextView youhuiMoney, @NonNull LinearLayout yajinLine) {
    this.rootView = rootView;
    this.accountLogo = accountLogo;
    this.returnMoneyLayout = returnMoneyLayout;
    this.returnServiceLayout = returnServiceLayout;
    this.detailLayout = detailLayout;
    this.accountTag = accountTag;
    this.accountTitle = accountTitle;
    this.orderMoney = orderMoney;
    this.payMoney = payMoney;
    this.returnMoney = returnMoney;
    this.yajinMoney = yajinMoney;
    this.youhuiMoney = youhuiMoney;
    this.yajinLine = yajinLine;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderDetailInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each findViewById, so after a break it holds the ID that returned null;
    // for example, with tv_pay_money absent but every earlier view present, the message ends with
    // that resource's name.
    missingId: {
      id = R.id.iv_account_logo;
      ImageView accountLogo = (ImageView) rootView.findViewById(id);
      if (accountLogo == null) {
        break missingId;
      }

      id = R.id.ll_return_money;
      LinearLayout returnMoneyLayout = (LinearLayout) rootView.findViewById(id);
      if (returnMoneyLayout == null) {
        break missingId;
      }

      id = R.id.ll_return_service;
      LinearLayout returnServiceLayout = (LinearLayout) rootView.findViewById(id);
      if (returnServiceLayout == null) {
        break missingId;
      }

      // The root is cast only after three lookups succeed, so a missing iv_account_logo,
      // ll_return_money or ll_return_service is reported before a root of the wrong type raises
      // ClassCastException.
      BLLinearLayout detailLayout = (BLLinearLayout) rootView;

      id = R.id.tv_account_tag;
      TextView accountTag = (TextView) rootView.findViewById(id);
      if (accountTag == null) {
        break missingId;
      }

      id = R.id.tv_account_title;
      TextView accountTitle = (TextView) rootView.findViewById(id);
      if (accountTitle == null) {
        break missingId;
      }

      id = R.id.tv_circle;
      TextView tvCircle = (TextView) rootView.findViewById(id);
      if (tvCircle == null) {
        break missingId;
      }

      id = R.id.tv_order_money;
      TextView orderMoney = (TextView) rootView.findViewById(id);
      if (orderMoney == null) {
        break missingId;
      }

      id = R.id.tv_pay_money;
      TextView payMoney = (TextView) rootView.findViewById(id);
      if (payMoney == null) {
        break missingId;
      }

      id = R.id.tv_return_money;
      TextView returnMoney = (TextView) rootView.findViewById(id);
      if (returnMoney == null) {
        break missingId;
      }

      id = R.id.tv_return_money_service;
      // This view must be a BLTextView; a view of another class with this ID throws
      // ClassCastException on the cast, before the null check runs.
      BLTextView tvReturnMoneyService = (BLTextView) rootView.findViewById(id);
      if (tvReturnMoneyService == null) {
        break missingId;
      }

      id = R.id.tv_text_yajin;
      TextView tvTextYajin = (TextView) rootView.findViewById(id);
      if (tvTextYajin == null) {
        break missingId;
      }

      id = R.id.tv_yajin_money;
      TextView yajinMoney = (TextView) rootView.findViewById(id);
      if (yajinMoney == null) {
        break missingId;
      }

      id = R.id.tv_youhui_money;
      TextView youhuiMoney = (TextView) rootView.findViewById(id);
      if (youhuiMoney == null) {
        break missingId;
      }

      id = R.id.yajin_line;
      // The last required lookup; reaching the return below means all fourteen IDs resolved to
      // views of the expected types.
      LinearLayout yajinLine = (LinearLayout) rootView.findViewById(id);
      if (yajinLine == null) {
        break missingId;
      }

      return new LayoutOrderDetailInfoBinding((BLLinearLayout) rootView, accountLogo,
          returnMoneyLayout, returnServiceLayout, detailLayout, accountTag, accountTitle, tvCircle,
          orderMoney, payMoney, returnMoney, tvReturnMoneyService, tvTextYajin, yajinMoney,
          youhuiMoney, yajinLine);
    }
    // getResourceName turns the numeric id back into its package-qualified name for the message;
    // it throws Resources.NotFoundException instead if the ID is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
