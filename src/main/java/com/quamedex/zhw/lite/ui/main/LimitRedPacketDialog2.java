/*
 * Lists the time-limited red packets of a RedPackageVO. On each exit it posts whichever candidate
 * runs out first, the earliest default packet or the free-play entry, to
 * "index_random_rp_float_show" and then dismisses. Row child clicks and the close button call
 * postRedPacket(false). The action button calls postRedPacket(true), which also opens WebActivity
 * with the platform_free_play_release string and runs onCloseCallback. The package comes from the
 * Bundle under "redPackageVO"; the callback is set directly on the instance by newInstance.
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
import com.quamedex.zhw.lite.databinding.DialogLimitRedPacket2Binding;
import com.quamedex.zhw.lite.helper.ResourceUtils;
import com.quamedex.zhw.lite.ui.web.WebActivity;
import com.quamedex.zhw.lite.vo.RPTimeLimitVO;
import com.quamedex.zhw.lite.vo.RedPackageVO;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LimitRedPacketDialog2 extends BaseDialogFragment<DialogLimitRedPacket2Binding> {
    public static final RedPacketDialog2Companion Companion = new RedPacketDialog2Companion(null);
    private RedPackageVO redPackage;
   /**
    * Set by newInstance or setOnCloseCallback. It runs only on the action-button path, right after
    * the web page is launched.
    */
   private Function0<Unit> onCloseCallback;

    public LimitRedPacketDialog2() {
      super(RedPacketDialog2BindingInflater.INSTANCE);
   }

   // Posts whichever runs out first: the earliest default red packet or the free-play time
   private void postRedPacket(boolean sureCommit) {
      // With a null redPackage the method returns without posting or dismissing, so the dialog
      // stays open.
      RedPackageVO redPackage = this.redPackage;
      if (redPackage != null) {
         List<RPTimeLimitVO> cacheList = redPackage.getLimitRedPackages();
         RPTimeLimitVO defaultCacheRedPackage = null;
         Collection<RPTimeLimitVO> defaults;
         if (cacheList == null) {
            defaults = null;
         } else {
            defaults = new ArrayList<>();
            for (RPTimeLimitVO item : cacheList) {
               // An entry takes part only when isDefault() equals 1.
               if (item.isDefault() == 1) {
                  defaults.add(item);
               }
            }
         }

         RPTimeLimitVO earliestDefault;
         if (defaults == null || defaults.isEmpty()) {
            earliestDefault = null;
         } else {
            // Ascending count_down puts the shortest first; ties keep list order because
            // sortedWith is stable.
            earliestDefault = (RPTimeLimitVO)CollectionsKt.sortedWith(defaults, new RedPacketDialog2CountDownComparator<>()).get(0);
         }

         if (earliestDefault != null) {
            defaultCacheRedPackage = earliestDefault;
         }

         RPTimeLimitVO freePlayTime = redPackage.getFreePlayTimeVO();
         // The free-play entry wins only with a strictly smaller count_down, or when there is no
         // default. Example: default 30 and free play 20 posts free play, while 30 against 30
         // keeps the default.
         if (freePlayTime != null && (defaultCacheRedPackage == null || freePlayTime.getCount_down() < defaultCacheRedPackage.getCount_down())) {
            defaultCacheRedPackage = freePlayTime;
         }

         if (sureCommit) {
            // Runs before the post and the dismiss, using the host context both to look up the
            // string and to launch the page.
            WebActivity.Companion.launch(this.getHostContext(), ResourceUtils.getString(this.getHostContext(), R.string.platform_free_play_release));
            Function0<Unit> callback = this.getOnCloseCallback();
            if (callback != null) {
               callback.invoke();
            }
         }

         // Posts null when there is neither a default entry nor a free-play entry.
         LiveEventBus.get("index_random_rp_float_show").post(defaultCacheRedPackage);
         this.dismissSafely();
      }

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
      // The adapter gets the same list that postRedPacket filters later; a null redPackage passes
      // null.
      BaseQuickAdapter mAdapter = new LimitRedPackageAdapter(redPackage != null ? redPackage.getLimitRedPackages() : null);
      this.getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this.getHostContext()));
      this.getBinding().recyclerView.setAdapter(mAdapter);
      // Registered as an item-child listener, so it reacts to clicks on child views inside a row.
      mAdapter.setOnItemChildClickListener((adapter, view, position) -> LimitRedPacketDialog2.onItemClick(LimitRedPacketDialog2.this, adapter, view, position));
      this.getBinding().btnAction.setOnClickListener((v) -> {
         LimitRedPacketDialog2.onActionClick(LimitRedPacketDialog2.this, v);
      });
      this.getBinding().btnClose.setOnClickListener((v) -> {
         LimitRedPacketDialog2.onCloseClick(LimitRedPacketDialog2.this, v);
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
         // Outside touches are ignored, so every exit goes through postRedPacket.
         dialog.setCanceledOnTouchOutside(false);
      }

   }

   public final Function0<Unit> getOnCloseCallback() {
      return this.onCloseCallback;
   }

   public final void setOnCloseCallback(Function0<Unit> onCloseCallback) {
      this.onCloseCallback = onCloseCallback;
   }

   public final void setRedPackage(RedPackageVO redPackage) {
      this.redPackage = redPackage;
   }

   @Override
   public int getThemeResId() {
      return R.style.popup_dialog_style;
   }

   private static void onItemClick(LimitRedPacketDialog2 dialog, BaseQuickAdapter adapter, View view, int position) {
      dialog.postRedPacket(false);
   }

   private static void onActionClick(LimitRedPacketDialog2 dialog, View view) {
      dialog.postRedPacket(true);
   }

   private static void onCloseClick(LimitRedPacketDialog2 dialog, View view) {
      dialog.postRedPacket(false);
   }

   public static final class RedPacketDialog2Companion {
      private RedPacketDialog2Companion() {
      }

      /**
       * Only the VO goes into the arguments; the callback is stored as a field on the new
       * instance.
       */
      public final LimitRedPacketDialog2 newInstance(RedPackageVO redPackageVO, Function0<Unit> onCloseCallback) {
         Bundle args = new Bundle();
         args.putSerializable("redPackageVO", redPackageVO);
         LimitRedPacketDialog2 dialog = new LimitRedPacketDialog2();
         dialog.setArguments(args);
         dialog.setOnCloseCallback(onCloseCallback);
         return dialog;
      }

      public RedPacketDialog2Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
