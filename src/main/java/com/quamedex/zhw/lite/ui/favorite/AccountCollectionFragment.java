/*
 * Shows the user's paginated list of collected accounts, with a skeleton placeholder while
 * loading, pull-to-refresh, load-more paging, an edit mode for picking items to delete, and a
 * title bar that turns white as the list scrolls. Lazy load, login, refresh and load-more each ask
 * CollectVM for data via syncAccountCollection. The fragment applies each PaginationDataWrapper it
 * gets back to the adapter. Deletion sends the picked id string to the view model, and the ids it
 * returns are then removed from the adapter. initEvent uses the adapter and skeleton builder
 * created in initViews, so initViews must run first.
 */
package com.quamedex.zhw.lite.ui.favorite;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.quamedex.zhw.lite.R;
import com.quamedex.zhw.lite.base.BaseLazyFragment;
import com.quamedex.zhw.lite.databinding.FragmentRentAccountCollectionBinding;
import com.quamedex.zhw.lite.helper.AppUtils;
import com.quamedex.zhw.lite.helper.EventTracker;
import com.quamedex.zhw.lite.helper.ResourceUtils;
import com.quamedex.zhw.lite.net.DataLoadState;
import com.quamedex.zhw.lite.net.PaginationDataWrapper;
import com.quamedex.zhw.lite.ui.order.AccountDetailDialog;
import com.quamedex.zhw.lite.util.ClickUtils;
import com.quamedex.zhw.lite.util.SpanUtils;
import com.quamedex.zhw.lite.vo.IndexGameListVO;
import com.quamedex.zhw.lite.widget.EmptyWidget;
import com.quamedex.zhw.lite.widget.qmuirefresh.QMUIPullRefreshLayout;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.noober.background.view.BLTextView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

/**
 * 账号收藏
 */
public final class AccountCollectionFragment extends BaseLazyFragment<FragmentRentAccountCollectionBinding> {

  /** 列表是否为空 */
  private boolean isListEmpty() {
    // Reads the adapter's count, so it needs accountAdapter from initViews; each load request
    // passes this result as syncAccountCollection's first argument.
    return accountAdapter.getItemCount() == 0;
  }

  /** 列表适配器 */
  private AccountCollectionAdapter accountAdapter;
  /** 列表骨架屏构造者 */
  private RecyclerViewSkeletonScreen.Builder skeletonBuilder;
  /** 列表骨架屏 */
  private RecyclerViewSkeletonScreen skeletonScreen;

  /**
   * Lazily creates CollectVM in this fragment's own ViewModelStore (see the owner producer in the
   * constructor), so it is not shared with the activity.
   */
  private final Lazy viewModel$delegate;

  /** 标题栏背景切换的滚动距离 */
  private final Lazy headerHeight$delegate;

  /**
   * The first call builds the view model; later calls return the same instance.
   */
  private final CollectVM getViewModel() {
    return (CollectVM)this.viewModel$delegate.getValue();
  }

  /**
   * Builds a new empty widget on each call, because both the empty first page and the removal of
   * the last item install an empty view.
   */
  private final View createEmptyView() {
    EmptyWidget widget = new EmptyWidget(getHostContext());
    String string = getHostContext().getString(R.string.empty_no_data_hint2);
    widget.setEmptyInfo(R.drawable.img_data_null, string);
    return widget;
  }

  public AccountCollectionFragment() {
    // The base class receives the inflate reference and uses it to create the view binding.
    super(FragmentRentAccountCollectionBinding::inflate);
    headerHeight$delegate = LazyKt.lazy(new Function0<Integer>() {
        @Override
        public final Integer invoke() {
          // Status bar height plus 54dp converted to pixels; e.g. a 72px status bar at density 3
          // gives 72 + 162 = 234. Being lazy, it is computed on first scroll, when a context
          // exists.
          return ResourceUtils.getStatusBarHeight() + ResourceUtils.dp2px(AccountCollectionFragment.getContextOf(AccountCollectionFragment.this), 54.0F);
        }
      });
    // Returns this fragment, so the view model store below is the fragment's own store.
    final Function0<Fragment> ownerProducer = new Function0<Fragment>() {
        @Override
        public final Fragment invoke() {
          return AccountCollectionFragment.this;
        }
      };
    viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(CollectVM.class), new Function0<ViewModelStore>() {
        @Override
        public final ViewModelStore invoke() {
          return ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
        }
      }, this::getDefaultViewModelCreationExtras, null);
  }

  /**
   * Returns the cached value from the lazy delegate, so the height is worked out only once.
   */
  private final int getHeaderHeight() {
    return ((Number)this.headerHeight$delegate.getValue()).intValue();
  }

  /** 懒加载时请求收藏列表 */
  @Override protected void lazyLoad() {
    super.lazyLoad();
    // The false second argument marks a first-page load; only the load-more listener passes true.
    getViewModel().syncAccountCollection(this.isListEmpty(), false);
  }

  @Override protected void initViews() {
    // 绑定标题栏PaddingTop
    getBinding().titleAreaView.setPadding(0, ResourceUtils.getStatusBarHeight() + ResourceUtils.dp2px(getHostContext(), 10F), 0, 0);
    // 账号收藏列表适配器
    accountAdapter = new AccountCollectionAdapter();
    // 绑定列表
    getBinding().rcvRent.setLayoutManager(new LinearLayoutManager(getHostContext()));
    getBinding().rcvRent.setAdapter(accountAdapter);
    // Passes the absolute vertical scroll offset, not dy, so the title background depends on the
    // total distance scrolled.
    getBinding().rcvRent.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(
          RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        dispatchScrollOffset(AccountCollectionFragment.this, getBindingOf(AccountCollectionFragment.this).rcvRent.computeVerticalScrollOffset());
      }
    });

    // 初始化列表骨架屏
    skeletonBuilder = Skeleton.bind(getBinding().rcvRent).adapter(accountAdapter).shimmer(true).angle(10)
        .duration(1000).color(R.color.color_df_shimmer).frozen(true).count(10)
        .load(R.layout.item_main_game_list_skeleton);
  }

  @Override public void initEvent() {
    AccountCollectionFragment fragment = this;
    // 登录状态监听
    LiveEventBus.get("login_state", boolean.class)
        .observe(getViewLifecycleOwner(), new Observer<Boolean>() {
          @Override public void onChanged(Boolean isLogin) {
            // Only a login triggers a reload; a logout leaves the current list in place.
            if (isLogin) {
              getViewModelOf(fragment).syncAccountCollection(AccountCollectionFragment.isListEmptyOf(fragment), false);
            }
          }
        });
    // 监听列表骨架屏状态
    getViewModel().getLoadingState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
      @Override public void onChanged(Boolean it) {
        // show() returns a new screen, which is kept so the false branch can hide it; if the
        // builder is null nothing is shown or hidden.
        if (it) {
          skeletonScreen =
              skeletonBuilder == null ? null : skeletonBuilder.show();
        } else {
          if (skeletonScreen != null) {
            skeletonScreen.hide();
          }
        }
      }
    });
    // 监听下拉刷新
    getBinding().refreshLayout.setRefreshListener(new QMUIPullRefreshLayout.RefreshListener() {
      @Override public void onRefresh() {
        getViewModelOf(fragment).syncAccountCollection(AccountCollectionFragment.isListEmptyOf(fragment), false);
      }
    });
    // 监听加载更多
    accountAdapter.getLoadMoreModule().setOnLoadMoreListener(() ->
        getViewModelOf(fragment).syncAccountCollection(AccountCollectionFragment.isListEmptyOf(fragment), true));
    // Switches load-more off when the loaded items don't fill the screen, so a short first page
    // doesn't trigger a paging request.
    accountAdapter.getLoadMoreModule().checkDisableLoadMoreIfNotFullPage();
    // 用户点击账号相关事件
    accountAdapter.setOnItemChildClickListener((adapter, view, position) -> {
        // In edit mode, taps on an item's children open nothing.
        if (accountAdapter.isEditMode()) {
          return;
        }

        // Ignores rapid repeat taps, so the same dialog is not opened twice.
        if (ClickUtils.isFastClick()) {
          return;
        }

        IndexGameListVO vo = (IndexGameListVO) accountAdapter.getData().get(position);

        final String itemId = AppUtils.toSafeString(vo.getId());
        // An item without an id only shows a toast and never opens a dialog.
        if (TextUtils.isEmpty(itemId)) {
          AppUtils.showToast("数据ID有误");
          return;
        }

        switch (view.getId()) {
          case R.id.ll_root:
            // Tapping the row opens the detail dialog with the final flag true; the rent button
            // below passes false.
            AccountDetailDialog.newInstance(itemId, null, "account_collection", vo.getFbdhc2(), vo.getHifoTrk(), null, true).showSafely(getChildFragmentManager());
            break;
          case R.id.tv_do_rent:
            EventTracker.onEvent("zhwlitehomerent");
            // The event is tracked on every rent tap, but the dialog opens only when zt is not 1
            // and maintenance_status is not 0; e.g. zt=0 with maintenance_status=1 opens it, while
            // zt=1 does not.
            if (vo.getZt() != 1 && vo.getMaintenance_status() != 0) {
              AccountDetailDialog.newInstance(itemId, null, "account_collection", vo.getFbdhc2(), vo.getHifoTrk(), null, false).showSafely(getChildFragmentManager());
            }
            break;
        }
    });
    // 监听收藏列表更新
    getViewModel().getAccountCollections().observe(getViewLifecycleOwner(), new Observer<PaginationDataWrapper<IndexGameListVO>>() {
      @Override
      public void onChanged(PaginationDataWrapper<IndexGameListVO> wrapper) {
        // A first page replaces the whole list, stops the refresh spinner and enables the edit
        // button only if data came back. An empty first page clears the list and shows the empty
        // view.
        if (wrapper.isFirstPage()) {
          getBinding().refreshLayout.finishRefresh();
          setActionEnabled(wrapper.getData() != null && !wrapper.getData().isEmpty());
          if ((wrapper.getData() != null) && (!wrapper.getData().isEmpty())) {
            accountAdapter.setList(wrapper.getData());
            // Jumps to the top so the new first page is shown from its start.
            getBinding().rcvRent.scrollToPosition(0);
          } else {
            accountAdapter.setList(null);
            accountAdapter.setEmptyView(createEmptyView());
          }
        } else {
          DataLoadState loadState = wrapper.getLoadState();
          // Later pages report their result to the load-more footer. NO_MORE shows the end view,
          // since loadMoreEnd gets false. Any other state leaves the footer as it is.
          switch (loadState) {
            case FAIL:
              accountAdapter.getLoadMoreModule().loadMoreFail();
              break;
            case NO_MORE:
              accountAdapter.getLoadMoreModule().loadMoreEnd(false);
              break;
            case SUCCESS:
              accountAdapter.getLoadMoreModule().loadMoreComplete();
              break;
          }
          // Data is appended whenever it is present, whatever the load state.
          if (wrapper.getData() != null && !wrapper.getData().isEmpty()) {
            accountAdapter.addData(wrapper.getData());
          }
        }
      }
    });
    // 选中数量变化时更新提示和删除按钮
    accountAdapter.setOnPickCountChanged(new Function1<Integer, Unit>() {
      // Shows the picked count against a limit of 10 (e.g. "3/10"), with the count span at 15sp in
      // the accent color. The delete button is enabled only when at least one item is picked.
      @Override public Unit invoke(Integer pickCount) {
        SpanUtils build = new SpanUtils();
        build.append("您已选择");
        build.append(String.valueOf(pickCount));
        build.setFontSize(15, true);
        build.setForegroundColor(ResourceUtils.getColor(getContextOf(fragment), R.color.color_df_f6194f));
        build.append("/10条");
        getBindingOf(fragment).collectDelnum.setText(build.create());
        getBindingOf(fragment).collectDelok.setEnabled(pickCount > 0);
        return Unit.INSTANCE;
      }
    });
    // 把选中项收藏移除事件
    AppUtils.setOnSingleClick(getBinding().collectDelok, new Function1<BLTextView, Unit>() {
          @Override public Unit invoke(BLTextView it) {
            // The picked ids go to the view model as one string; the result comes back through
            // getDeletedIdsData rather than here.
            final String pickIds = getAccountAdapterOf(fragment).getPickedIds();
            if (TextUtils.isEmpty(pickIds)) {
              AppUtils.showToast("选择个数不能为0");
            } else {
              getViewModelOf(fragment).deleteAccountCollection(pickIds);
            }
            return Unit.INSTANCE;
          }
        }
    );
    // 移除收藏成功后通知更新列表
    getViewModel().getDeletedIdsData()
        .observe(getViewLifecycleOwner(), new Observer<String>() {
          @Override public void onChanged(String pickItemIds) {
            // 更新数据
            accountAdapter.removeByIds(pickItemIds);
            if (accountAdapter.getData().isEmpty()) {
              //  当全部移除后把列表重置为空
              accountAdapter.setEmptyView(createEmptyView());
            }
          }
        });
    // 绑定编辑模式切换事件
    accountAdapter.getEditModeData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
      @Override public void onChanged(Boolean isEditMode) {
        // Edit mode shows the bottom delete bar and the limit tip and sets the button text to
        // cancel; leaving edit mode hides both and restores the edit text. In both cases the
        // button's enabled state is then rechecked against the list.
        if (isEditMode) {
          // 显示删除按钮
          getBinding().collectLlbot.setVisibility(View.VISIBLE);
          // 显示删除按钮上限提示
          getBinding().collectLlts.setVisibility(View.VISIBLE);
          getBinding()
              .tvEdit.setText("取消");
        } else {
          getBinding().collectLlbot.setVisibility(View.GONE);
          // 隐藏删除按钮上限提示
          getBinding().collectLlts.setVisibility(View.GONE);
          // 恢复编辑按钮文字
          getBinding().tvEdit.setText("编辑");
        }
        setActionEnabled(!accountAdapter.getData().isEmpty());
      }
    });
    //编辑按钮
    getBinding().tvEdit.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Resets the count shown to 0 before toggling, so entering edit mode never shows a stale
        // count. The span here is 16sp, while the count listener uses 15sp.
        SpanUtils build = new SpanUtils();
        build.append("您已选择");
        build.append(String.valueOf(0));
        build.setFontSize(16, true);
        build.setForegroundColor(ResourceUtils.getColor(getHostContext(), R.color.color_df_f6194f));
        build.append("/10条");

        getBinding().collectDelnum.setText(build.create());
        accountAdapter.toggleEditMode();
      }
    });
  }

  /** 设置是否显示顶部的功能按钮 */
  public final void setActionVisible(final boolean visible) {
    // Public and callable when no view exists, so it returns early while the binding is null.
    if (isBindingNull()) {
      return;
    }
    // 切换编辑按钮可见性
    getBinding().tvEdit.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  /** 设置顶部功能按钮是否可以点击 */
  private void setActionEnabled(final boolean enable) {
    // Also sets a grey or normal text color, so the disabled state is visible as well as not
    // clickable.
    getBinding().tvEdit.setEnabled(enable);
    if (enable) {
      getBinding().tvEdit.setTextColor(ResourceUtils.getColor(getHostContext(), R.color.color_df_text));
    } else {
      getBinding().tvEdit.setTextColor(ResourceUtils.getColor(getHostContext(), R.color.color_df_999999));
    }
  }

  /**
   * The background turns white once the offset passes half the header height. With a 234px header:
   * offset 100 gives 0.43 (transparent), 120 gives 0.51 (white), and 300 is past the header
   * (white).
   */
  private void updateTitleBackground(int offset) {
    if (offset <= AccountCollectionFragment.this.getHeaderHeight()) {
      float alpha = offset * 1.0F / AccountCollectionFragment.this.getHeaderHeight();
      if (alpha > .5F) {
        getBinding().titleAreaView.setBackgroundColor(Color.WHITE);
      } else {
        getBinding().titleAreaView.setBackgroundColor(0);
      }
    } else {
      getBinding().titleAreaView.setBackgroundColor(Color.WHITE);
    }
  }

  /**
   * Static accessors below let the anonymous listener classes reach private members through a
   * fragment reference.
   */
  public static final AccountCollectionAdapter getAccountAdapterOf(AccountCollectionFragment accountCollectionFragment) {
    return accountCollectionFragment.accountAdapter;
  }

  public static final FragmentRentAccountCollectionBinding getBindingOf(AccountCollectionFragment accountCollectionFragment) {
    return accountCollectionFragment.getBinding();
  }

  public static final Context getContextOf(AccountCollectionFragment accountCollectionFragment) {
    return accountCollectionFragment.getHostContext();
  }

  public static final CollectVM getViewModelOf(AccountCollectionFragment accountCollectionFragment) {
    return accountCollectionFragment.getViewModel();
  }

  public static final boolean isListEmptyOf(AccountCollectionFragment accountCollectionFragment) {
    return accountCollectionFragment.isListEmpty();
  }

  /**
   * Forwards the scroll listener's offset to updateTitleBackground.
   */
  public static final void dispatchScrollOffset(AccountCollectionFragment accountCollectionFragment, int verticalScrollOffset) {
    accountCollectionFragment.updateTitleBackground(verticalScrollOffset);
  }
}
