/*
 * Binds the user center tab layout, giving each of its interactive or updatable views a public
 * final field. inflate creates the tree from R.layout.fragment_tab_user_center, attaches it to a
 * parent only on request, and delegates to bind. bind walks a fixed list of ids, and that list is
 * longer than the set of fields: header and label texts are looked up and must exist too. The
 * first lookup that returns null ends the walk, and bind throws with that id's resource name. Only
 * when all lookups succeed does it build the binding through the private constructor.
 */
package com.quamedex.zhw.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quamedex.zhw.lite.R;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;
import com.youth.banner.Banner;

@SuppressWarnings("unused")
public final class FragmentTabUserCenterBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to ConstraintLayout; a layout with a different root type
   * fails that cast.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Banner bottomBanners;

  @NonNull
  public final ConstraintLayout rpLayout;

  @NonNull
  public final ConstraintLayout userAmountLayout;

  @NonNull
  public final ImageView headImage;

  @NonNull
  public final LinearLayout personInfoLayout;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView orderAllText;

  @NonNull
  public final TextView orderCancelText;

  @NonNull
  public final TextView orderComplaintText;

  @NonNull
  public final TextView orderFinishText;

  @NonNull
  public final TextView orderRunningText;

  @NonNull
  public final TextView rpNumText;

  @NonNull
  public final TextView serviceCskhText;

  @NonNull
  public final TextView serviceSettingText;

  @NonNull
  public final TextView userAmountText;

  @NonNull
  public final BLTextView userRechargeText;

  @NonNull
  public final BLView rpNoticeDot;

  /**
   * Private; every argument has already been checked against null by bind, so the non-null
   * annotations hold for every instance.
   */
  private FragmentTabUserCenterBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Banner bottomBanners, @NonNull ConstraintLayout rpLayout,
      @NonNull ConstraintLayout userAmountLayout, @NonNull ImageView headImage,
      @NonNull LinearLayout personInfoLayout, @NonNull TextView nicknameText,
      @NonNull TextView orderAllText, @NonNull TextView orderCancelText,
      @NonNull TextView orderComplaintText, @NonNull TextView orderFinishText,
      @NonNull TextView orderHeadText, @NonNull TextView orderRunningText,
      @NonNull TextView rpNumText,
      @NonNull TextView serviceCskhText, @NonNull TextView serviceHeadText,
      @NonNull TextView servicePart1Text, @NonNull TextView servicePart2Text,
      @NonNull TextView serviceSettingText, @NonNull TextView userAmountText,
      @NonNull TextView userAmountLabelText,
      @NonNull BLTextView userRechargeText, @NonNull BLView rpNoticeDot) {
    this.rootLayout = rootLayout;
    this.bottomBanners = bottomBanners;
    this.rpLayout = rpLayout;
    this.userAmountLayout = userAmountLayout;
    this.headImage = headImage;
    this.personInfoLayout = personInfoLayout;
    this.nicknameText = nicknameText;
    this.orderAllText = orderAllText;
    this.orderCancelText = orderCancelText;
    this.orderComplaintText = orderComplaintText;
    this.orderFinishText = orderFinishText;
    this.orderRunningText = orderRunningText;
    this.rpNumText = rpNumText;
    this.serviceCskhText = serviceCskhText;
    this.serviceSettingText = serviceSettingText;
    this.userAmountText = userAmountText;
    this.userRechargeText = userRechargeText;
    this.rpNoticeDot = rpNoticeDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root on every call, the top of the tree this binding was built from.
    return rootLayout;
  }

  @NonNull
  public static FragmentTabUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attachToRoot stays false so inflate
    // returns the new root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_tab_user_center, parent, false);
    if (attachToParent) {
      // Appends the root as the parent's last child; requires a non-null parent whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabUserCenterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Leaving the block with break keeps id set to the lookup that just failed; falling off its
    // end is impossible because it ends in a return.
    missingId: {
      // Lookups run in this order, so when several views are absent, the earliest one is reported:
      // with tv_nickname and view_rp_notice_dot both missing, the message names tv_nickname.
      id = R.id.bottomBanners;
      Banner bottomBanners = rootView.findViewById(id);
      if (bottomBanners == null) {
        break missingId;
      }

      id = R.id.ctl_rp;
      // The typed local casts the found view, so an element with this id but not a
      // ConstraintLayout throws ClassCastException instead of breaking out.
      ConstraintLayout rpLayout = rootView.findViewById(id);
      if (rpLayout == null) {
        break missingId;
      }

      id = R.id.ctl_user_amount;
      ConstraintLayout userAmountLayout = rootView.findViewById(id);
      if (userAmountLayout == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView headImage = rootView.findViewById(id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.ll_person_info;
      LinearLayout personInfoLayout = rootView.findViewById(id);
      if (personInfoLayout == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView nicknameText = rootView.findViewById(id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.tv_order_all;
      TextView orderAllText = rootView.findViewById(id);
      if (orderAllText == null) {
        break missingId;
      }

      id = R.id.tv_order_cancel;
      TextView orderCancelText = rootView.findViewById(id);
      if (orderCancelText == null) {
        break missingId;
      }

      id = R.id.tv_order_complaint;
      TextView orderComplaintText = rootView.findViewById(id);
      if (orderComplaintText == null) {
        break missingId;
      }

      id = R.id.tv_order_finish;
      TextView orderFinishText = rootView.findViewById(id);
      if (orderFinishText == null) {
        break missingId;
      }

      // Required like the views that get public fields; a missing header still fails the whole
      // bind.
      id = R.id.tv_order_head;
      TextView orderHeadText = rootView.findViewById(id);
      if (orderHeadText == null) {
        break missingId;
      }

      id = R.id.tv_order_running;
      TextView orderRunningText = rootView.findViewById(id);
      if (orderRunningText == null) {
        break missingId;
      }

      id = R.id.tv_rp_num;
      TextView rpNumText = rootView.findViewById(id);
      if (rpNumText == null) {
        break missingId;
      }

      id = R.id.tv_service_cskh;
      TextView serviceCskhText = rootView.findViewById(id);
      if (serviceCskhText == null) {
        break missingId;
      }

      id = R.id.tv_service_head;
      TextView serviceHeadText = rootView.findViewById(id);
      if (serviceHeadText == null) {
        break missingId;
      }

      id = R.id.tv_service_p1;
      TextView servicePart1Text = rootView.findViewById(id);
      if (servicePart1Text == null) {
        break missingId;
      }

      id = R.id.tv_service_p2;
      TextView servicePart2Text = rootView.findViewById(id);
      if (servicePart2Text == null) {
        break missingId;
      }

      id = R.id.tv_service_setting;
      TextView serviceSettingText = rootView.findViewById(id);
      if (serviceSettingText == null) {
        break missingId;
      }

      id = R.id.tv_user_amount;
      TextView userAmountText = rootView.findViewById(id);
      if (userAmountText == null) {
        break missingId;
      }

      id = R.id.tv_user_amount_label;
      TextView userAmountLabelText = rootView.findViewById(id);
      if (userAmountLabelText == null) {
        break missingId;
      }

      id = R.id.tv_user_recharge;
      BLTextView userRechargeText = rootView.findViewById(id);
      if (userRechargeText == null) {
        break missingId;
      }

      // Last required id; once it is found, control reaches the return below.
      id = R.id.view_rp_notice_dot;
      BLView rpNoticeDot = rootView.findViewById(id);
      if (rpNoticeDot == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which includes the extra header and
      // label texts between the field views.
      return new FragmentTabUserCenterBinding((ConstraintLayout) rootView, bottomBanners, rpLayout,
          userAmountLayout, headImage, personInfoLayout, nicknameText, orderAllText, orderCancelText,
          orderComplaintText, orderFinishText, orderHeadText, orderRunningText,
          rpNumText, serviceCskhText, serviceHeadText, servicePart1Text, servicePart2Text,
          serviceSettingText, userAmountText, userAmountLabelText, userRechargeText, rpNoticeDot);
    }
    // Turns the failing numeric id into its full resource name, for example one ending in
    // id/tv_rp_num, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning, so no binding with a null field ever leaves this method.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
