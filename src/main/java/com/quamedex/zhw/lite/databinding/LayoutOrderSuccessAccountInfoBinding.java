/*
 * Binds a view tree rooted at a BLConstraintLayout to public final fields for the account logo,
 * tag, title and three money TextViews. bind searches ten IDs in a fixed order, casting each
 * result, then casts the root and passes everything to the private constructor. The first ID whose
 * lookup returns null ends bind with a NullPointerException naming that resource.
 */
package com.quamedex.zhw.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quamedex.zhw.lite.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLView;

public final class LayoutOrderSuccessAccountInfoBinding implements ViewBinding {
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final ImageView accountLogo;

  @NonNull
  public final TextView accountTag;

  @NonNull
  public final TextView accountTitle;

  @NonNull
  public final TextView factMoney;

  @NonNull
  public final TextView giveMoney;

  @NonNull
  public final TextView orderMoney;

  /**
   * Parameter order must match the argument list at the end of bind; most parameters are
   * TextViews, so a reordering would compile yet connect the wrong views.
   */
  private LayoutOrderSuccessAccountInfoBinding(@NonNull BLConstraintLayout rootView,
      @NonNull ImageView accountLogo, @NonNull TextView accountTag, @NonNull TextView accountTitle,
      @NonNull TextView factMoney, @NonNull TextView giveMoney, @NonNull TextView tvId1,
      @NonNull TextView tvId2, @NonNull BLView tvId3, @NonNull TextView tvId4,
      @NonNull TextView orderMoney) {
    this.rootView = rootView;
    this.accountLogo = accountLogo;
    this.accountTag = accountTag;
    this.accountTitle = accountTitle;
    this.factMoney = factMoney;
    this.giveMoney = giveMoney;
    this.orderMoney = orderMoney;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderSuccessAccountInfoBinding bind(@NonNull View rootView) {
    int id;
    // Unlike the other bindings here, the root is not cast until the constructor call, so every
    // child lookup runs first and a root of the wrong type surfaces as ClassCastException only
    // after all ten IDs resolved.
    missingId: {
      id = R.id.iv_account_logo;
      ImageView accountLogo = (ImageView) rootView.findViewById(id);
      if (accountLogo == null) {
        break missingId;
      }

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

      id = R.id.tv_fact_money;
      TextView factMoney = (TextView) rootView.findViewById(id);
      if (factMoney == null) {
        break missingId;
      }

      id = R.id.tv_give_money;
      TextView giveMoney = (TextView) rootView.findViewById(id);
      if (giveMoney == null) {
        break missingId;
      }

      id = R.id.tv_id1;
      TextView tvId1 = (TextView) rootView.findViewById(id);
      if (tvId1 == null) {
        break missingId;
      }

      id = R.id.tv_id2;
      TextView tvId2 = (TextView) rootView.findViewById(id);
      if (tvId2 == null) {
        break missingId;
      }

      id = R.id.tv_id3;
      // tv_id3 must be a BLView; a view of another class under this ID throws ClassCastException
      // on the cast before the null check is reached.
      BLView tvId3 = (BLView) rootView.findViewById(id);
      if (tvId3 == null) {
        break missingId;
      }

      id = R.id.tv_id4;
      TextView tvId4 = (TextView) rootView.findViewById(id);
      if (tvId4 == null) {
        break missingId;
      }

      id = R.id.tv_order_money;
      TextView orderMoney = (TextView) rootView.findViewById(id);
      if (orderMoney == null) {
        break missingId;
      }

      return new LayoutOrderSuccessAccountInfoBinding((BLConstraintLayout) rootView, accountLogo,
          accountTag, accountTitle, factMoney, giveMoney, tvId1, tvId2, tvId3, tvId4, orderMoney);
    }
    // id still holds the ID whose lookup failed, for example tv_give_money if it is the first
    // absent view, and getResourceName turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
