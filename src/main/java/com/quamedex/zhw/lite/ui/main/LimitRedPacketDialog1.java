/*
 * Lists the time-limited red packets of a RedPackageVO. When the user closes it, taps the action
 * button or taps a child view in a row, it posts the default packet with the shortest count-down
 * to "index_random_rp_float_show" and dismisses. The package arrives in the Bundle under
 * "redPackageVO" and is stored in redPackage, which also feeds LimitRedPackageAdapter. All three
 * click paths share showDefaultLimitRedPacket, so the outcome does not depend on which row or
 * button was touched.
 */
package com.quamedex.zhw.lite.ui.main;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quamedex.zhw.lite.R;
import com.quamedex.zhw.lite.adapter.LimitRedPackageAdapter;
import com.quamedex.zhw.lite.base.BaseDialogFragment;
import com.quamedex.zhw.lite.databinding.DialogLimitRedPacket1Binding;
import com.quamedex.zhw.lite.vo.RPTimeLimitVO;
import com.quamedex.zhw.lite.vo.RedPackageVO;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LimitRedPacketDialog1 extends BaseDialogFragment<DialogLimitRedPacket1Binding> {
    public static final RedPacketDialog1Companion Companion = new RedPacketDialog1Companion(null);
    /**
     * Can also be set from outside through setRedPackage. initView overwrites it only when the
     * Bundle holds a non-null value under "redPackageVO".
     */
    private RedPackageVO redPackage;

    public LimitRedPacketDialog1() {
      super(RedPacketDialog1BindingInflater.INSTANCE);
   }

   // Posts the default red packet that runs out first, then closes the dialog
   private void showDefaultLimitRedPacket() {
      RedPackageVO redPackage = this.redPackage;
      if (redPackage != null) {
         List<RPTimeLimitVO> limitRedPackages = redPackage.getLimitRedPackages();
         RPTimeLimitVO defaultRedPacket = null;
         Collection<RPTimeLimitVO> defaults;
         if (limitRedPackages == null) {
            defaults = null;
         } else {
            defaults = new ArrayList<>();
            for (RPTimeLimitVO item : limitRedPackages) {
               // Only entries whose isDefault() returns 1 are candidates; any other value leaves
               // the entry out.
               if (item.isDefault() == 1) {
                  defaults.add(item);
               }
            }
         }

         if (defaults != null && !defaults.isEmpty()) {
            // sortedWith is stable, so equal count-downs keep list order. Example: defaults with
            // count_down 40, 15 and 90 sort to 15, 40, 90, and the 15-second packet is posted.
            defaultRedPacket = (RPTimeLimitVO)CollectionsKt.sortedWith(defaults, new CountDownComparator<>()).get(0);
         }

         // If redPackage is null, the list is null or no entry is a default, nothing is posted,
         // but the dialog still dismisses below.
         if (defaultRedPacket != null) {
            LiveEventBus.get("index_random_rp_float_show").post(defaultRedPacket);
         }
      }

      this.dismissSafely();
   }

   /**
    * position and view are ignored, so every row click posts the same default packet.
    */
   private static void onItemClick(LimitRedPacketDialog1 dialog, BaseQuickAdapter adapter, View view, int position) {
      dialog.showDefaultLimitRedPacket();
   }

   private static void onCloseClick(LimitRedPacketDialog1 dialog, View view) {
      dialog.showDefaultLimitRedPacket();
   }

   private static void onActionClick(LimitRedPacketDialog1 dialog, View view) {
      dialog.showDefaultLimitRedPacket();
   }

   @Override
   public void initView() {
      Bundle args = this.getArguments();
      if (args != null) {
         Serializable data = args.getSerializable("redPackageVO");
         if (data != null) {
            RedPackageVO parsed;
            if (data instanceof RedPackageVO) {
               parsed = (RedPackageVO)data;
            } else {
               parsed = null;
            }

            this.setRedPackage(parsed);
         }
      }

      RedPackageVO redPackage = this.redPackage;
      // The adapter gets the same list that showDefaultLimitRedPacket filters later; a null
      // redPackage passes null.
      BaseQuickAdapter mAdapter = new LimitRedPackageAdapter(redPackage != null ? redPackage.getLimitRedPackages() : null);
      this.getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this.getHostContext()));
      this.getBinding().recyclerView.setAdapter(mAdapter);
      // Registered as an item-child listener, so it reacts to clicks on child views inside a row.
      mAdapter.setOnItemChildClickListener((adapter, view, position) -> LimitRedPacketDialog1.onItemClick(LimitRedPacketDialog1.this, adapter, view, position));
      this.getBinding().btnClose.setOnClickListener((v) -> {
         LimitRedPacketDialog1.onCloseClick(LimitRedPacketDialog1.this, v);
      });
      this.getBinding().btnAction.setOnClickListener((v) -> {
         LimitRedPacketDialog1.onActionClick(LimitRedPacketDialog1.this, v);
      });
   }

   @Override
   public void initEvent() {
      Dialog dialog = this.getDialog();
      Window window;
      if (dialog == null) {
         window = null;
      } else {
         window = dialog.getWindow();
      }

      if (window != null) {
         window.setLayout(-1, -2);
      }

      if (window != null) {
         window.setGravity(Gravity.CENTER);
      }

      dialog = this.getDialog();
      if (dialog != null) {
         // Outside touches are ignored, so closing goes through a handler that posts the default
         // packet.
         dialog.setCanceledOnTouchOutside(false);
      }

   }

   public final void setRedPackage(RedPackageVO redPackage) {
      this.redPackage = redPackage;
   }

   @Override
   public int getThemeResId() {
      return R.style.popup_dialog_style;
   }

   public static final class RedPacketDialog1Companion {
      private RedPacketDialog1Companion() {
      }

      /**
       * Stores the VO under "redPackageVO", the key initView reads back.
       */
      public final LimitRedPacketDialog1 newInstance(RedPackageVO redPackageVO) {
         Bundle args = new Bundle();
         args.putSerializable("redPackageVO", redPackageVO);
         LimitRedPacketDialog1 fragment = new LimitRedPacketDialog1();
         fragment.setArguments(args);
         return fragment;
      }

      public RedPacketDialog1Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
