/*
 * Wraps a view tree whose root is a NestedScrollView and exposes buttons, images, text views,
 * lists and five nested bindings for included sub-layouts. inflate builds the tree from one layout
 * resource, optionally adds it to a parent, and then calls bind. bind walks twenty required ids in
 * a fixed order. For each included sub-layout, it first finds the container view and then builds
 * the nested binding from it. The first id that resolves to null ends binding with a
 * NullPointerException naming that resource. A few required views are checked and passed to the
 * private constructor but are not kept in fields.
 */
package com.quamedex.zhw.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quamedex.zhw.lite.R;
import com.quamedex.zhw.lite.widget.AutoLinkStyleTextView;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;
import com.robinhood.ticker.TickerView;

public final class FragmentPlaceOrderBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final BLTextView btnRent;

  @NonNull
  public final ImageView ivGame;

  /**
   * Like the other four nested bindings, this is built in bind from the included container view,
   * not inflated by itself, so it shares views with this binding's tree.
   */
  @NonNull
  public final LayoutPlaceOrderChannelDiscountBinding channelDiscountBinding;

  @NonNull
  public final LayoutPlaceOrderDepositBinding depositBinding;

  @NonNull
  public final LayoutPlaceOrderRentHBinding rentHBinding;

  @NonNull
  public final LayoutPlaceOrderRpBinding rpBinding;

  @NonNull
  public final LayoutPlaceOrderRpSetMealBinding setMealBinding;

  @NonNull
  public final LinearLayout llFreePlayTime;

  @NonNull
  public final LinearLayout llNormalHourRent;

  @NonNull
  public final LinearLayout llQlTip;

  @NonNull
  public final RecyclerView recyclerViewRentGive;

  @NonNull
  public final RelativeLayout rlRentGive;

  @NonNull
  public final AutoLinkStyleTextView tvAgreement;

  @NonNull
  public final TickerView tvFactMoney;

  @NonNull
  public final TextView tvGameTitle;

  @NonNull
  public final TextView tvItemTagInfo;

  @NonNull
  public final TextView tvRentItemAmount;

  /**
   * The constructor receives twenty-one views but stores only the root and those with a matching
   * field. id1, llBottomLine, llContent and tvAdHint are accepted and dropped, so they can be
   * reached only through getRoot and findViewById.
   */
  private FragmentPlaceOrderBinding(@NonNull NestedScrollView rootView,
      @NonNull BLTextView btnRent, @NonNull TextView id1, @NonNull ImageView ivGame,
      @NonNull LayoutPlaceOrderChannelDiscountBinding channelDiscountBinding,
      @NonNull LayoutPlaceOrderDepositBinding depositBinding,
      @NonNull LayoutPlaceOrderRentHBinding rentHBinding,
      @NonNull LayoutPlaceOrderRpBinding rpBinding,
      @NonNull LayoutPlaceOrderRpSetMealBinding setMealBinding, @NonNull BLView llBottomLine,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llFreePlayTime,
      @NonNull LinearLayout llNormalHourRent, @NonNull LinearLayout llQlTip,
      @NonNull RecyclerView recyclerViewRentGive, @NonNull RelativeLayout rlRentGive,
      @NonNull TextView tvAdHint, @NonNull AutoLinkStyleTextView tvAgreement,
      @NonNull TickerView tvFactMoney, @NonNull TextView tvGameTitle,
      @NonNull TextView tvItemTagInfo, @NonNull TextView tvRentItemAmount) {
    this.rootView = rootView;
    this.btnRent = btnRent;
    this.ivGame = ivGame;
    this.channelDiscountBinding = channelDiscountBinding;
    this.depositBinding = depositBinding;
    this.rentHBinding = rentHBinding;
    this.rpBinding = rpBinding;
    this.setMealBinding = setMealBinding;
    this.llFreePlayTime = llFreePlayTime;
    this.llNormalHourRent = llNormalHourRent;
    this.llQlTip = llQlTip;
    this.recyclerViewRentGive = recyclerViewRentGive;
    this.rlRentGive = rlRentGive;
    this.tvAgreement = tvAgreement;
    this.tvFactMoney = tvFactMoney;
    this.tvGameTitle = tvGameTitle;
    this.tvItemTagInfo = tvItemTagInfo;
    this.tvRentItemAmount = tvRentItemAmount;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added by hand when attachToParent is true, which
    // requires parent to be non-null then.
    View root = inflater.inflate(R.layout.fragment_place_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceOrderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the listed order, and id is reassigned before each one, so a break always
    // leaves it pointing at the view that was not found.
    missingId: {
      id = R.id.btn_rent;
      BLTextView btnRent = rootView.findViewById(R.id.btn_rent);
      if (btnRent == null) {
        break missingId;
      }

      // Required even though no field keeps it: if id1 is absent from the layout, binding fails
      // here.
      id = R.id.id1;
      TextView id1 = rootView.findViewById(R.id.id1);
      if (id1 == null) {
        break missingId;
      }

      id = R.id.iv_game;
      ImageView ivGame = rootView.findViewById(R.id.iv_game);
      if (ivGame == null) {
        break missingId;
      }

      // An included sub-layout is first found as a plain View under the include's id; a null here
      // breaks out before any nested binding is built.
      id = R.id.layout_channel_discount;
      View layoutChannelDiscount = rootView.findViewById(R.id.layout_channel_discount);
      if (layoutChannelDiscount == null) {
        break missingId;
      }
      // The container view is handed to the nested binding type's bind, and the result is stored
      // in channelDiscountBinding; the next four includes follow the same two-step pattern.
      LayoutPlaceOrderChannelDiscountBinding channelDiscountBinding = LayoutPlaceOrderChannelDiscountBinding.bind(layoutChannelDiscount);

      id = R.id.layout_deposit;
      View layoutDeposit = rootView.findViewById(R.id.layout_deposit);
      if (layoutDeposit == null) {
        break missingId;
      }
      LayoutPlaceOrderDepositBinding depositBinding = LayoutPlaceOrderDepositBinding.bind(layoutDeposit);

      id = R.id.layout_rent_h;
      View layoutRentH = rootView.findViewById(R.id.layout_rent_h);
      if (layoutRentH == null) {
        break missingId;
      }
      LayoutPlaceOrderRentHBinding rentHBinding = LayoutPlaceOrderRentHBinding.bind(layoutRentH);

      id = R.id.layout_rp;
      View layoutRp = rootView.findViewById(R.id.layout_rp);
      if (layoutRp == null) {
        break missingId;
      }
      LayoutPlaceOrderRpBinding rpBinding = LayoutPlaceOrderRpBinding.bind(layoutRp);

      id = R.id.layout_set_meal;
      View layoutSetMeal = rootView.findViewById(R.id.layout_set_meal);
      if (layoutSetMeal == null) {
        break missingId;
      }
      LayoutPlaceOrderRpSetMealBinding setMealBinding = LayoutPlaceOrderRpSetMealBinding.bind(layoutSetMeal);

      // llBottomLine, llContent and tvAdHint are also required only for the null check and the
      // constructor call; removing any of them from the layout makes bind throw.
      id = R.id.ll_bottom_line;
      BLView llBottomLine = rootView.findViewById(R.id.ll_bottom_line);
      if (llBottomLine == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(R.id.ll_content);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_free_play_time;
      LinearLayout llFreePlayTime = rootView.findViewById(R.id.ll_free_play_time);
      if (llFreePlayTime == null) {
        break missingId;
      }

      id = R.id.ll_normal_hour_rent;
      LinearLayout llNormalHourRent = rootView.findViewById(R.id.ll_normal_hour_rent);
      if (llNormalHourRent == null) {
        break missingId;
      }

      id = R.id.ll_ql_tip;
      LinearLayout llQlTip = rootView.findViewById(R.id.ll_ql_tip);
      if (llQlTip == null) {
        break missingId;
      }

      id = R.id.recycler_view_rent_give;
      RecyclerView recyclerViewRentGive = rootView.findViewById(R.id.recycler_view_rent_give);
      if (recyclerViewRentGive == null) {
        break missingId;
      }

      id = R.id.rl_rent_give;
      RelativeLayout rlRentGive = rootView.findViewById(R.id.rl_rent_give);
      if (rlRentGive == null) {
        break missingId;
      }

      id = R.id.tv_ad_hint;
      TextView tvAdHint = rootView.findViewById(R.id.tv_ad_hint);
      if (tvAdHint == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      AutoLinkStyleTextView tvAgreement = rootView.findViewById(R.id.tv_agreement);
      if (tvAgreement == null) {
        break missingId;
      }

      // tvFactMoney is typed as TickerView, so the layout must declare that view class under
      // tv_fact_money.
      id = R.id.tv_fact_money;
      TickerView tvFactMoney = rootView.findViewById(R.id.tv_fact_money);
      if (tvFactMoney == null) {
        break missingId;
      }

      id = R.id.tv_game_title;
      TextView tvGameTitle = rootView.findViewById(R.id.tv_game_title);
      if (tvGameTitle == null) {
        break missingId;
      }

      id = R.id.tv_item_tag_info;
      TextView tvItemTagInfo = rootView.findViewById(R.id.tv_item_tag_info);
      if (tvItemTagInfo == null) {
        break missingId;
      }

      id = R.id.tv_rent_item_amount;
      TextView tvRentItemAmount = rootView.findViewById(R.id.tv_rent_item_amount);
      if (tvRentItemAmount == null) {
        break missingId;
      }

      // The arguments are positional, and several share the type TextView or LinearLayout.
      // Swapping tvGameTitle, tvItemTagInfo and tvRentItemAmount would still compile and would
      // silently bind the wrong views. The root must be a NestedScrollView, or the cast throws.
      return new FragmentPlaceOrderBinding((NestedScrollView) rootView, btnRent, id1, ivGame,
          channelDiscountBinding, depositBinding, rentHBinding, rpBinding, setMealBinding,
          llBottomLine, llContent, llFreePlayTime, llNormalHourRent, llQlTip, recyclerViewRentGive,
          rlRentGive, tvAdHint, tvAgreement, tvFactMoney, tvGameTitle, tvItemTagInfo,
          tvRentItemAmount);
    }
    // Looks up the resource name for the id left by the last lookup; for a missing layout_rp, for
    // example, the message names layout_rp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
