/*
 * Drives the home tab screen. It shows a shimmer skeleton while the recommended game list loads,
 * then builds one IndexGameFragment per game inside a ViewPager2 with a scrollable title
 * indicator. Two lazily resolved view models are used: HomeTabVM for home data and OrderPreStateVM
 * for order actions. Their LiveData, plus LiveEventBus channels, feed callbacks that update ads,
 * update dialogs, rotating search words, login state and an ongoing-order panel with a countdown.
 * A pull-to-refresh reloads the order status and hands the content reload to the current game
 * page, whose finish hook restores the title bar. The skeleton and banner adapter fields are
 * assigned in initViews, and the callbacks that read them throw if they are still unset.
 */
package com.quamedex.zhw.lite.ui.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.RecyclerView;

import com.quamedex.zhw.lite.adapter.AdsBannerAdapter;
import com.quamedex.zhw.lite.adapter.ViewPager2FragmentAdapter;
import com.quamedex.zhw.lite.base.BaseDialogFragment;
import com.quamedex.zhw.lite.base.BaseLazyFragment;
import com.quamedex.zhw.lite.databinding.FragmentTabHomeBinding;
import com.quamedex.zhw.lite.helper.AppUtils;
import com.quamedex.zhw.lite.helper.EventTracker;
import com.quamedex.zhw.lite.helper.ImageLoader;
import com.quamedex.zhw.lite.helper.LazyClickListener;
import com.quamedex.zhw.lite.helper.ResourceUtils;
import com.quamedex.zhw.lite.net.ApiResponse;
import com.quamedex.zhw.lite.ui.order.OrderPreStateVM;
import com.quamedex.zhw.lite.ui.search.SearchActivity;
import com.quamedex.zhw.lite.ui.web.CustomerServiceActivity;
import com.quamedex.zhw.lite.util.AdNavigator;
import com.quamedex.zhw.lite.vo.AdsDataVO;
import com.quamedex.zhw.lite.vo.AdsVO;
import com.quamedex.zhw.lite.vo.AppGameVO;
import com.quamedex.zhw.lite.vo.AppVersionVO;
import com.quamedex.zhw.lite.vo.ForceZhwAppVO;
import com.quamedex.zhw.lite.vo.OrderIngVO;
import com.quamedex.zhw.lite.widget.AdvTextSwitcher;
import com.quamedex.zhw.lite.widget.AppBarOffsetListener;
import com.quamedex.zhw.lite.widget.BindingWidget;
import com.quamedex.zhw.lite.widget.CountDownTimerWidget;
import com.quamedex.zhw.lite.widget.OrderCountdownWidget;
import com.quamedex.zhw.lite.widget.indicator.ColorFlipPagerTitleView;
import com.quamedex.zhw.lite.widget.indicator.GradientLineIndicator;
import com.quamedex.zhw.lite.widget.qmuirefresh.QMUIPullRefreshLayout;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.noober.background.view.BLLinearLayout;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

import kotlin.Lazy;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Uses the home binding through the lazy-loading base class. It also acts as the click listener
 * for the search bar, the customer service icon and the login bar, which are all dispatched in
 * onLazyClick.
 */
public final class HomeTabFragment extends BaseLazyFragment<FragmentTabHomeBinding> implements LazyClickListener {
    /**
     * Adapter for the top-left banner carousel. It is created in initBannerAds and filled by
     * bindSideAds, which throws an uninitialized-property exception if it is still null.
     */
    private AdsBannerAdapter expandAdsBannerAdapter;
    /**
     * Lazy HomeTabVM stored in this fragment's own ViewModelStore, created on the first
     * getHomeTabVm call.
     */
    private final Lazy homeTabVm;
    /**
     * Lazy OrderPreStateVM, also stored in this fragment's own store and created on the first
     * getOrderPreStateVm call.
     */
    private final Lazy orderPreStateVm;
    /**
     * True only after the latest successful order response reported a positive remaining time. It
     * decides whether page header changes reach orderStatusWidget.
     */
    private boolean isOrdering;
    /**
     * Shimmer placeholder over the refresh layout. onHomeDataLoaded hides it when the game list
     * response arrives, and onRetryClick shows it again.
     */
    private SkeletonScreen skeleton;
    /**
     * Wrapper around the order panel. A new one is created for each order response that has time
     * remaining, and it receives the header expanded state while an order is active.
     */
    private OrderCountdownWidget orderStatusWidget;
    /**
     * Non-null only while the view model's toggle LiveData last emitted true. It receives the
     * header expanded state once the tutorial has been shown.
     */
    private BindingWidget bindWidget;
    /**
     * Holds one IndexGameFragment per game from the last successful response, in list order. The
     * same list backs the pager adapter and the title navigator's count, and onRefresh compares
     * its size with the adapter.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    public HomeTabFragment() {
        super(BindingInflater.INSTANCE);
        // Both view models get a store producer that returns this fragment's store and this
        // fragment's default creation extras. The null factory argument leaves the fragment's
        // default factory in place.
        this.homeTabVm = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(HomeTabVM.class), new HomeStoreProducer(new HomeFragmentProvider(this)), this::getDefaultViewModelCreationExtras, null);
        this.orderPreStateVm = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(OrderPreStateVM.class), new OrderStoreProducer(new OrderFragmentProvider(this)), this::getDefaultViewModelCreationExtras, null);
    }

    /**
     * Reloads the order panel whenever an order_state_change event arrives; the Boolean payload is
     * ignored.
     */
    private static final void onOrderStateChanged(HomeTabFragment homeTab, Boolean it) {
        Intrinsics.checkNotNullParameter(homeTab, "homeTab");
        homeTab.loadOrderStatus();
    }

    /**
     * Shows the top-left activity image only when both the image path and the url are non-empty.
     * Otherwise the view keeps its current visibility and click listener.
     */
    private static final void bindTopActivityAd(final HomeTabFragment homeTab, final AdsDataVO adsVO) {
        Intrinsics.checkNotNullParameter(homeTab, "homeTab");

        if (!TextUtils.isEmpty(adsVO.getImg_path()) && !TextUtils.isEmpty(adsVO.getUrl())) {
            homeTab.getBinding().topActivitiesImage.setVisibility(View.VISIBLE);
            final ImageView view = homeTab.getBinding().topActivitiesImage;
            Intrinsics.checkNotNullExpressionValue(view, "binding.ivTopActivities");
            ImageLoader.load(view, homeTab.getMContext(), adsVO.getImg_path());
            homeTab.getBinding().topActivitiesImage.setOnClickListener(view1 -> onTopActivityAdClick(homeTab, adsVO, view1));
        }
    }

    /**
     * Records an analytics event, then opens the ad url with the main_page source and the title,
     * or an empty string when the title is null. Nothing opens once getActivity returns null, that
     * is, when the fragment is detached.
     */
    private static final void onTopActivityAdClick(final HomeTabFragment homeTab, final AdsDataVO adsVO, final View it) {
        Intrinsics.checkNotNullParameter(homeTab, "homeTab");
        EventTracker.track("zhwlitehometopleftads");
        final FragmentActivity activity = homeTab.getActivity();
        if (activity != null) {
            AdNavigator.INSTANCE.open(activity, adsVO.getUrl(), "main_page", AppUtils.orEmpty(adsVO.getTitle()));
        }
    }

    /**
     * Retry path from the error view: it hides the error, shows the skeleton again and re-requests
     * the game list, whose response comes back through onHomeDataLoaded.
     */
    private static final void onRetryClick(final HomeTabFragment homeTab, final View it) {
        Intrinsics.checkNotNullParameter(homeTab, "homeTab");
        homeTab.getBinding().recommendGameApiErrorView.setVisibility(View.GONE);
        SkeletonScreen skeletonView = homeTab.skeleton;
        if (skeletonView != null) {
            skeletonView.show();
            homeTab.getHomeTabVm().requestRecommendGame();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("skeleton");
            throw null;
        }
    }

    /**
     * A successful, non-null, non-empty list hides the error view, builds the tabs and then loads
     * the order status. A failed, null or empty response shows the error view and leaves the
     * existing tabs untouched. In both cases the skeleton is hidden afterwards.
     */
    private static final void onHomeDataLoaded(HomeTabFragment homeTab, ApiResponse apiResponse) {
        Intrinsics.checkNotNullParameter(homeTab, "homeTab");
        ArrayList data = (ArrayList) apiResponse.getData();
        if (apiResponse.isSuccess() && !(data == null || data.isEmpty())) {
            homeTab.getBinding().recommendGameApiErrorView.setVisibility(View.GONE);
            homeTab.setupGameTabs((ArrayList<AppGameVO>) data);
            homeTab.loadOrderStatus();
        } else {
            homeTab.getBinding().recommendGameApiErrorView.setVisibility(View.VISIBLE);
        }

        SkeletonScreen skeletonView = homeTab.skeleton;
        if (skeletonView != null) {
            skeletonView.hide();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("skeleton");
            throw null;
        }
    }

    /**
     * Rebuilds the game pages and the title navigator from the list. Positions in arrayList,
     * fragments and the titles all match, because the loop adds one page per entry in order.
     */
    private final void setupGameTabs(final ArrayList<AppGameVO> arrayList) {
        // Clearing first keeps the page count equal to the list size when a second successful
        // response arrives, for example after a retry.
        this.fragments.clear();
        for (AppGameVO appGameVO : arrayList) {

            IndexGameFragment fragment = IndexGameFragment.Factory.newInstance(appGameVO.getId());

            fragment.setOnHeaderStateChanged(new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean isHeaderPreloaded) {
                    // The header expanded flag reaches bindWidget only after the tutorial has been
                    // shown, and reaches orderStatusWidget only while isOrdering is true. A widget
                    // that is null is skipped.
                    if (getHomeTabVm().getTutorialShown()) {
                        BindingWidget widget = bindWidget;
                        if (widget != null) {
                            widget.setHeaderExpanded(isHeaderPreloaded);
                        }
                    }
                    if (isOrdering) {
                        OrderCountdownWidget widget = orderStatusWidget;
                        if (widget != null) {
                            widget.setExpandedState(isHeaderPreloaded);
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
            this.fragments.add(fragment);
        }
        // A new navigator is built for each list, so the titles always follow the latest response.
        final CommonNavigator commonNavigator = new CommonNavigator(this.getMContext());
        commonNavigator.setSkimOver(true);
        commonNavigator.setScrollFadingEdgeLength(ResourceUtils.dimenPx(this.getMContext(), com.quamedex.zhw.lite.R.dimen.dp15));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count reads fragments, which has exactly one entry per element of
                // arrayList.
                return HomeTabFragment.this.fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i11) {
                Intrinsics.checkNotNullParameter(context, "context");
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(HomeTabFragment.access$getMContext(HomeTabFragment.this));
                // Index i11 selects both the title text and the page opened on tap, so each title
                // and its page stay aligned.
                colorFlipPagerTitleView.setText(((AppGameVO) arrayList.get(i11)).getTitle());
                colorFlipPagerTitleView.setTextSize(ResourceUtils.dimenF(HomeTabFragment.access$getMContext(HomeTabFragment.this), com.quamedex.zhw.lite.R.dimen.sp14));
                colorFlipPagerTitleView.setTextColor(ResourceUtils.colorInt(HomeTabFragment.access$getMContext(HomeTabFragment.this), com.quamedex.zhw.lite.R.color.color_df_text));
                colorFlipPagerTitleView.setTypeFace(Typeface.defaultFromStyle(1));
                final HomeTabFragment fragment = HomeTabFragment.this;
                colorFlipPagerTitleView.setOnClickListener(view -> onTabTitleClick(fragment, i11, view));
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                Intrinsics.checkNotNullParameter(context, "context");
                GradientLineIndicator linePagerIndicator = new GradientLineIndicator(context, ResourceUtils.colorInt(context, com.quamedex.zhw.lite.R.color.color_df_indicator_start), ResourceUtils.colorInt(context, com.quamedex.zhw.lite.R.color.color_df_indicator_end));
                linePagerIndicator.setMode(2);
                linePagerIndicator.setLineWidth(ResourceUtils.dimenF(context, com.quamedex.zhw.lite.R.dimen.dp20));
                linePagerIndicator.setLineHeight(ResourceUtils.dimenF(context, com.quamedex.zhw.lite.R.dimen.dp4));
                linePagerIndicator.setRoundRadius(ResourceUtils.dimenF(context, com.quamedex.zhw.lite.R.dimen.dp2));
                return linePagerIndicator;
            }
        });
        this.getBinding().magicIndicator.setNavigator(commonNavigator);
        // The adapter receives the same fragments list, so its item count equals fragments.size();
        // onRefresh uses that equality as its check that the pages exist.
        final ViewPager2FragmentAdapter viewPager2FragmentAdapter = new ViewPager2FragmentAdapter(this, this.fragments);
        this.getBinding().viewPager.setAdapter(viewPager2FragmentAdapter);
        // After binding, page swipes move the indicator; taps on a title move the pager through
        // onTabTitleClick.
        net.lucode.hackware.magicindicator.ViewPager2Helper.bind(this.getBinding().magicIndicator, this.getBinding().viewPager);
        // The starting page is whatever index HomeTabVM.getDefaultIndex picks for this list.
        this.getBinding().viewPager.setCurrentItem(this.getHomeTabVm().getDefaultIndex(arrayList));
        // The limit equals the page count, so every page is within range of the current one and is
        // created and kept. The list is non-empty here, so the value is at least 1, which
        // ViewPager2 requires; for example, 5 games give a limit of 5.
        this.getBinding().viewPager.setOffscreenPageLimit(arrayList.size());
    }

    /**
     * Selects page i when its title is tapped.
     */
    private static final void onTabTitleClick(final HomeTabFragment homeTab, final int i, final View view) {
        Intrinsics.checkNotNullParameter(homeTab, "homeTab");
        HomeTabFragment.access$getBinding(homeTab).viewPager.setCurrentItem(i);
    }

    /**
     * Subscribes to the force-update and version LiveData so each posted value opens its dialog,
     * then starts the view model's combined priority request.
     */
    private final void observeViewModel() {
        final HomeTabFragment fragment = this;
        getHomeTabVm().getForceUpdateLiveData().observe(getViewLifecycleOwner(), vo -> showForceUpdateDialog(fragment, vo));
        getHomeTabVm().getAppVersionLiveData().observe(getViewLifecycleOwner(), vo -> showAppUpdateDialog(fragment, vo));

        getHomeTabVm().mergePriorityApiRequest(this.getMContext());
    }

    /**
     * Builds the force-update dialog from the posted value and shows it through the child fragment
     * manager with showSafely. A null value fails the not-null check before the dialog is built.
     */
    private static final void showForceUpdateDialog(final HomeTabFragment homeTab, final ForceZhwAppVO it) {
        Intrinsics.checkNotNullParameter(homeTab, "homeTab");
        final ZhwAppForceDialog.Companion hFactoryDialog = ZhwAppForceDialog.Companion;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        BaseDialogFragment showDialog = hFactoryDialog.newInstance(it);
        final FragmentManager childFragmentManager = homeTab.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        showDialog.showSafely(childFragmentManager);
    }

    /**
     * Builds the regular update dialog from the posted version in the same way and shows it on the
     * child fragment manager.
     */
    private static final void showAppUpdateDialog(final HomeTabFragment homeTab, final AppVersionVO it) {
        Intrinsics.checkNotNullParameter(homeTab, "homeTab");
        final AppUpdateDialog.Companion factory = AppUpdateDialog.Companion;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        BaseDialogFragment showDialog = factory.newInstance(it);
        FragmentManager childFragmentManager = homeTab.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        showDialog.showSafely(childFragmentManager);
    }

    /**
     * Ends a refresh when the current page cannot refresh itself: it re-requests the game list,
     * restores the title bar to full opacity and stops the pull animation.
     */
    private static final void resetRefresh(final HomeTabFragment homeTab) {
        Intrinsics.checkNotNullParameter(homeTab, "homeTab");
        homeTab.getHomeTabVm().requestRecommendGame();
        HomeTabFragment.access$getBinding(homeTab).titleBar.setAlpha(1.0f);
        HomeTabFragment.access$getBinding(homeTab).pullRefreshLayout.finishRefresh();
    }

    @Override
    public void initEvent() {
        this.getBinding().hotSearchLayout.setOnClickListener(this);
        this.getBinding().topCskhImage.setOnClickListener(this);
        this.getBinding().bottomUnloginLayout.setOnClickListener(this);
        this.getBinding().layoutOrdering.frameLayout.setOutlineProvider(
                new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // The 13dp radius is converted to pixels each time the outline is
                        // requested. A null view or outline leaves the outline unchanged.
                        final int orderPopupRadius = ResourceUtils.dpFloatToPx(HomeTabFragment.access$getMContext(HomeTabFragment.this), 13.0f);
                        if (view != null && outline != null) {
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), (float) orderPopupRadius);
                        }
                    }
                }
        );
        // Without clipToOutline, the rounded outline would not clip the panel's drawn content.
        this.getBinding().layoutOrdering.frameLayout.setClipToOutline(true);
        this.getBinding().pullRefreshLayout.setOnPullRefreshListener(
                new QMUIPullRefreshLayout.OnPullRefreshListener() {

                    @Override
                    public void onPullProgress(int offset, int total, int refreshOffset) {
                        // Fades the title bar as the pull grows, with alpha = 1 - offset/total.
                        // For example, an offset of 30 out of a total of 120 gives 0.75, and a
                        // full pull gives 0.
                        HomeTabFragment.access$getBinding(HomeTabFragment.this).titleBar.setAlpha((1 - (offset * 1.0f / total)));
                    }

                    @Override
                    public void onRefresh() {
                        // Reloads the order panel first, then looks up the visible page by the tag
                        // ViewPager2 gives it.
                        loadOrderStatus();
                        // ViewPager2's fragment adapter tags its pages "f" + position
                        final Fragment fragment = getChildFragmentManager()
                                .findFragmentByTag(Intrinsics.stringPlus("f", HomeTabFragment.access$getBinding(HomeTabFragment.this).viewPager.getCurrentItem()));
                        final RecyclerView.Adapter adapter = HomeTabFragment.access$getBinding(HomeTabFragment.this).viewPager.getAdapter();
                        // The adapter count counts as 0 when the pager has no adapter yet. The
                        // refresh goes to the page only when that count equals the fragments size
                        // and the tag lookup finds an IndexGameFragment.
                        final boolean allFragmentsCreated = AppUtils.intOrZero(adapter == null ? null : Integer.valueOf(adapter.getItemCount()))
                                == HomeTabFragment.access$getFragments$p(HomeTabFragment.this).size();
                        // In any other case the pull is ended after 1000 ms by resetRefresh, which
                        // also re-requests the game list.
                        if (fragment == null || !(fragment instanceof IndexGameFragment) || !allFragmentsCreated) {
                            final ViewGroup viewGroup = HomeTabFragment.access$getBinding(HomeTabFragment.this).pullRefreshLayout;
                            final HomeTabFragment homeTabFragment = HomeTabFragment.this;
                            viewGroup.postDelayed(() -> resetRefresh(homeTabFragment), 1000L);
                            return;
                        }

                        IndexGameFragment gameFragment = (IndexGameFragment) fragment;
                        gameFragment.refreshIfVisible();
                        // When the page reports that its refresh has finished, ResetRefreshAction
                        // restores the title bar's opacity and stops the pull.
                        gameFragment.setOnRefreshFinished(new ResetRefreshAction(HomeTabFragment.this));
                    }

                    @Override
                    public void onPullReset() {
                        // Restores full opacity when the pull resets.
                        HomeTabFragment.access$getBinding(HomeTabFragment.this).titleBar.setAlpha(1.0f);
                    }
                }
        );
        this.getBinding().appBarLayout.addOnOffsetChangedListener(
                new AppBarOffsetListener() {
                    @Override
                    public void onStateChanged(AppBarLayout appBarLayout, AppBarOffsetListener.AppBarState state) {
                        Intrinsics.checkNotNullParameter(appBarLayout, "appBarLayout");
                        Intrinsics.checkNotNullParameter(state, "state");
                        // Pull-to-refresh is enabled only while the app bar is fully expanded, so
                        // a refresh can start only from that state.
                        HomeTabFragment.access$getBinding(HomeTabFragment.this).pullRefreshLayout.setEnabled(
                                state == AppBarOffsetListener.AppBarState.EXPANDED);
                    }
                }
        );
        final HomeTabFragment fragment = this;
        // Every change to the cached search words in the local DAO is pushed into the view model.
        getHomeTabVm().getCacheDao().getAll().observe(getViewLifecycleOwner(), list -> onCacheWordsChanged(fragment, list));
        getHomeTabVm().getSearchWordsLiveData().observe(
                getViewLifecycleOwner(),
                array -> {
                    // The rotating words are filled only once. Later emissions are ignored while
                    // the switcher already has texts, and an empty array never starts the loop.
                    if (getBinding().advTextSwitcher.getLoopTexts().isEmpty()) {
                        Intrinsics.checkNotNullExpressionValue(array, "array");
                        if (!array.isEmpty()) {
                            AdvTextSwitcher advTextSwitcher = getBinding().advTextSwitcher;
                            advTextSwitcher.updateTexts(array);
                            advTextSwitcher.startLoop();
                        }
                    }
                });
        LiveEventBus.get("login_state", Boolean.TYPE).observe(
                getViewLifecycleOwner(),
                isLogin -> {
                    Intrinsics.checkNotNullExpressionValue(isLogin, "isLogin");
                    // Logged in hides the login bar. Logged out shows it and also hides the order
                    // panel.
                    if (isLogin) {
                        getBinding().bottomUnloginLayout.setVisibility(View.GONE);
                    } else {
                        getBinding().bottomUnloginLayout.setVisibility(View.VISIBLE);
                        getBinding().layoutOrdering.frameLayout.setVisibility(View.GONE);
                    }
                });
        // Each event plays the scale animation on newRpImage; the payload is ignored.
        LiveEventBus.get("home_show_rp_remind_for_anonymous", Boolean.TYPE)
                .observe(getViewLifecycleOwner(),
                        isHomeShowRpRemindForAnonymous -> this.startScaleAnimation());
        LiveEventBus.get("order_state_change", Boolean.TYPE).observe(
                getViewLifecycleOwner(),
                isOrderStateChange -> onOrderStateChanged(fragment, isOrderStateChange));
        LiveEventBus.get("ad_activity_top_left_in_main", AdsDataVO.class)
                .observe(getViewLifecycleOwner(),
                        vo -> bindTopActivityAd(fragment, vo));
        // Each side-ads event is handled by bindSideAds, which needs expandAdsBannerAdapter to be
        // set already.
        LiveEventBus.get("ads_banner_in_main", AdsVO.class)
                .observe(getViewLifecycleOwner(),
                        vo -> bindSideAds(fragment, vo));
        getHomeTabVm().getToggleLiveData().observe(
                getViewLifecycleOwner(),
                it -> {
                    Intrinsics.checkNotNullExpressionValue(it, "bindFlag");
                    // True creates a new BindingWidget over the floating container; false sets it
                    // to null, so the header callbacks skip it.
                    bindWidget = it ? new BindingWidget(getBinding().floatingFragmentContainer) : null;
                });
    }

    /**
     * Forwards the cached word list to HomeTabVM unchanged.
     */
    private static final void onCacheWordsChanged(final HomeTabFragment homeTab, final List list) {
        Intrinsics.checkNotNullParameter(homeTab, "homeTab");
        homeTab.getHomeTabVm().setLocalSearchWords(list);
    }

    /**
     * Shows the top ad area only when there is at least one left banner and the right banner has a
     * non-empty image path, and hides it otherwise. A null left list counts as empty.
     */
    private static final void bindSideAds(final HomeTabFragment homeTab, final AdsVO adsVO) {
        Intrinsics.checkNotNullParameter(homeTab, "homeTab");
        final AdsDataVO indexRightBanner = adsVO.getIndex_right_banner();
        final List<AdsDataVO> indexLeftBanner =
                adsVO.getIndex_left_banner() == null ? CollectionsKt.emptyList() : adsVO.getIndex_left_banner();
        if (!indexLeftBanner.isEmpty() && indexRightBanner != null
                && !TextUtils.isEmpty(indexRightBanner.getImg_path())) {
            homeTab.getBinding().topAdLayout.setVisibility(View.VISIBLE);
            if (homeTab.expandAdsBannerAdapter != null) {
                AdsBannerAdapter bannerAdapter = homeTab.expandAdsBannerAdapter;
                // The left banners replace the carousel data; the right banner gets its image and
                // a click handler that keeps this AdsDataVO.
                bannerAdapter.setDatas(indexLeftBanner);

                final ShapeableImageView image = homeTab.getBinding().topRightAdsImage;
                Intrinsics.checkNotNullExpressionValue(image, "binding.ivTopRightAds");
                ImageLoader.load(image, homeTab.getMContext(),
                        indexRightBanner.getImg_path());

                homeTab.getBinding().topRightAdsImage.setOnClickListener(
                        view -> onSideAdClick(homeTab, indexRightBanner, view));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("expandAdsBannerAdapter");
                throw null;
            }
        } else {
            homeTab.getBinding().topAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Records an analytics event, then opens the right banner's url with the main_page source and
     * its title, or an empty string when the title is null. Nothing opens while the fragment is
     * detached.
     */
    private static final void onSideAdClick(final HomeTabFragment homeTab, final AdsDataVO adsDataVO, final View it) {
        Intrinsics.checkNotNullParameter(homeTab, "homeTab");
        EventTracker.track("zhwlitehometoprightads");
        final FragmentActivity activity = homeTab.getActivity();
        if (activity != null) {
            AdNavigator.INSTANCE.open(activity, adsDataVO.getUrl(), "main_page", AppUtils.orEmpty(adsDataVO.getTitle()));
        }
    }

    /**
     * These static accessors let the helper classes in this package and the inner callbacks reach
     * the binding, context and private fields.
     */
    public static final FragmentTabHomeBinding access$getBinding(HomeTabFragment fragment) {
        return fragment.getBinding();
    }

    public static final boolean access$isOrdering$p(HomeTabFragment fragment) {
        return fragment.isOrdering;
    }

    public static final List access$getFragments$p(HomeTabFragment fragment) {
        return fragment.fragments;
    }

    public static final BindingWidget access$getBindWidget$p(HomeTabFragment fragment) {
        return fragment.bindWidget;
    }

    public static final Context access$getMContext(HomeTabFragment fragment) {
        return fragment.getMContext();
    }

    public static final OrderCountdownWidget access$getOrderStatusWidget$p(HomeTabFragment fragment) {
        return fragment.orderStatusWidget;
    }

    /**
     * Passes the search bar, the customer service icon and the given first page view to
     * HomeTabVM.showTutorial, with the context and isShow forwarded unchanged.
     */
    public final void updateHeaderTransition(final View firstFragmentView, final boolean isShow) {
        Intrinsics.checkNotNullParameter(firstFragmentView, "firstItemView");
        HomeTabVM vm = getHomeTabVm();
        Context context = this.getMContext();
        final BLLinearLayout searchBar = this.getBinding().hotSearchLayout;
        Intrinsics.checkNotNullExpressionValue(searchBar, "binding.llHotSearch");
        final ImageView actionBar = this.getBinding().topCskhImage;
        Intrinsics.checkNotNullExpressionValue(actionBar, "binding.ivTopCskh");
        vm.showTutorial(context, searchBar, actionBar, firstFragmentView, isShow);
    }

    @Override
    public void onClick(View view) {
        // Hands the click to the interface's default onClick instead of dispatching it here.
        LazyClickListener.super.onClick(view);
    }

    /**
     * Dispatches on view id. The search bar opens SearchActivity, the customer service icon opens
     * its activity when logged in and the auth page otherwise, and the login bar starts login with
     * the main_page source. A null view or any other id does nothing.
     */
    @Override
    public void onLazyClick(View view) {
        Unit launched = null;
        Integer id = view == null ? null : Integer.valueOf(view.getId());
        if (id == null || id.intValue() != com.quamedex.zhw.lite.R.id.ll_hot_search) {
            if (id == null || id.intValue() != com.quamedex.zhw.lite.R.id.iv_top_cskh) {
                if (id != null && id.intValue() == com.quamedex.zhw.lite.R.id.ll_bottom_unlogin) {
                    EventTracker.track("zhwlitehomebottomlogin");
                    goLogin("main_page");
                }
            } else {
                EventTracker.track("zhwlitehometoprightcskh");
                if (isLoggedIn()) {
                    startActivity(new Intent(getMContext(), CustomerServiceActivity.class));
                } else {
                    openAuthPage();
                }
            }
        } else {
            // Records the search click with a source property.
            EventTracker.track("search_click", null, MapsKt.mapOf(TuplesKt.to("source", "\u9996\u9875")));
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Context context = getMContext();
                Intent intent = new Intent(getMContext(), SearchActivity.class);
                intent.putExtra("keyword", getBinding().advTextSwitcher.getCurrentText());
                // The search screen receives the word currently shown by the switcher as keyword
                // and the view model's extra words as hotkeys.
                intent.putExtra("hotkeys", getHomeTabVm().getExtraWords());
                // With a host activity, the search bar is passed as the shared element under the
                // transition name search:share:ui:element.
                ContextCompat.startActivity(context, intent,
                        ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                                new Pair<View, String>(getBinding().hotSearchLayout, "search:share:ui:element")).toBundle());
                // launched marks that the animated start happened, so the plain start below is
                // skipped.
                launched = Unit.INSTANCE;
            }
            // without a host activity the search page opens without the shared element transition
            if (launched == null) {
                Context context = getMContext();
                Intent intent = new Intent(getMContext(), SearchActivity.class);
                intent.putExtra("keyword", getBinding().advTextSwitcher.getCurrentText());
                intent.putExtra("hotkeys", getHomeTabVm().getExtraWords());
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoggedIn()) {
            this.getBinding().bottomUnloginLayout.setVisibility(View.VISIBLE);
        } else {
            this.getBinding().bottomUnloginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        this.getBinding().bottomUnloginLayout.setVisibility(View.GONE);
        super.onPause();
    }

    private final void startScaleAnimation() {
        // Scales newRpImage on both axes with the bounce value holders from the view model, over
        // 800 ms. The view is made visible when the animation starts.
        ImageView rpView = getBinding().newRpImage;
        PropertyValuesHolder[] scaleValueHolders = new PropertyValuesHolder[]{
                getHomeTabVm().createBounceAnimator(
                        View.SCALE_X),
                getHomeTabVm().createBounceAnimator(
                        View.SCALE_Y)
        };
        ObjectAnimator animator =
                ObjectAnimator.ofPropertyValuesHolder(rpView, scaleValueHolders)
                        .setDuration((long) 800);
        Intrinsics.checkNotNullExpressionValue(animator, "ofPropertyValuesHolder(\n…        .setDuration(800)");
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                HomeTabFragment.access$getBinding(HomeTabFragment.this).newRpImage.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    @Override
    public void onDestroyView() {
        // Stops the order countdown and destroys the banner before the base teardown runs.
        this.getBinding().layoutOrdering.accountTimerDown.stop();
        this.getBinding().topLeftBanners.destroy();
        super.onDestroyView();
    }

    /**
     * Requests the ongoing order with the user token and "1", and observes the returned LiveData.
     * Each call adds another observer tied to the view lifecycle, and each refresh or order-state
     * event calls it.
     */
    public final void loadOrderStatus() {
        final HomeTabFragment fragment = this;
        getHomeTabVm().requestIngOrder2(getUserToken(), "1")
                .observe(
                        getViewLifecycleOwner(),
                        it -> bindOrderStatus(fragment, it));
    }

    /**
     * A successful response fills the game name and name texts, then branches on the remaining
     * time. A null or non-positive time clears isOrdering, hides the panel and stops the timer. A
     * positive time sets isOrdering, creates a new OrderCountdownWidget, shows the panel and
     * starts the countdown. A failed response only clears isOrdering and hides the panel.
     */
    private static final void bindOrderStatus(final HomeTabFragment homeTab, final ApiResponse it) {
        Intrinsics.checkNotNullParameter(homeTab, "homeTab");
        if (it.isSuccess()) {
            OrderIngVO data = (OrderIngVO) it.getData();
            homeTab.getBinding().layoutOrdering.orderGameName.setText(data == null ? null : data.getGname());
            homeTab.getBinding().layoutOrdering.orderName.setText(data == null ? null : data.getPn());
            if (AppUtils.longOrZero(data == null ? null : data.getRemain_time()) <= 0) {
                homeTab.isOrdering = false;
                homeTab.getBinding().layoutOrdering.frameLayout.setVisibility(View.GONE);
                homeTab.getBinding().layoutOrdering.accountTimerDown.stop();
                return;
            }
            homeTab.isOrdering = true;
            homeTab.orderStatusWidget = new OrderCountdownWidget(homeTab.getBinding().layoutOrdering.frameLayout);
            homeTab.getBinding().layoutOrdering.frameLayout.setVisibility(View.VISIBLE);
            final CountDownTimerWidget timerDown = homeTab.getBinding().layoutOrdering.accountTimerDown;
            Intrinsics.checkNotNullExpressionValue(timerDown, "binding.layoutOrdering.accountTimerDown");
            Long remainTime = data == null ? null : data.getRemain_time();
            Intrinsics.checkNotNull(remainTime);
            // The remaining time is multiplied by 1000 for the timer, so 90 becomes 90000.
            timerDown.start(remainTime * 1000,
                    null, new HideCountdownAction(homeTab));
            // Both click handlers capture this response, so a tap acts on the order that was bound
            // here.
            homeTab.getBinding().layoutOrdering.frameLayout.setOnClickListener(view -> onOrderUnlockClick(homeTab, it, view));
            homeTab.getBinding().layoutOrdering.ingDoText.setOnClickListener(view -> onOrderActionClick(homeTab, it, view));
        } else {
            homeTab.isOrdering = false;
            homeTab.getBinding().layoutOrdering.frameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the order's pre-state with its id and its unlock code, using an empty string when the
     * code is null. A null id makes checkNotNull throw a NullPointerException.
     */
    private static final void onOrderUnlockClick(final HomeTabFragment homeTab, final ApiResponse it, final View view) {
        Intrinsics.checkNotNullParameter(homeTab, "homeTab");
        OrderPreStateVM orderPreStateVM = homeTab.getOrderPreStateVm();
        Context context = homeTab.getMContext();
        OrderIngVO data = (OrderIngVO) it.getData();
        String id = data == null ? null : data.getId();
        Intrinsics.checkNotNull(id);
        OrderIngVO data1 = (OrderIngVO) it.getData();
        orderPreStateVM.checkPreState(context, id, AppUtils.orEmpty(
                data1 == null ? null : data1.getUnlockCode()));
    }

    /**
     * Does the same as the unlock click, but adds a flag that is true only when the order's shfs
     * value equals 3.
     */
    private static final void onOrderActionClick(final HomeTabFragment homeTab, final ApiResponse it, final View view) {
        Intrinsics.checkNotNullParameter(homeTab, "homeTab");
        OrderPreStateVM orderPreStateVM = homeTab.getOrderPreStateVm();
        Context context = homeTab.getMContext();
        OrderIngVO data = (OrderIngVO) it.getData();
        String id = data == null ? null : data.getId();
        Intrinsics.checkNotNull(id);
        OrderIngVO data1 = (OrderIngVO) it.getData();
        OrderIngVO data2;
        orderPreStateVM.checkPreState(context, id, AppUtils.orEmpty(data1 == null ?
                null : data1.getUnlockCode()), it != null &&
                (data2 = (OrderIngVO) it.getData()) != null && data2.getShfs() == 3
        );
    }

    @Override
    protected void initViews() {
        initBannerAds();
        ResourceUtils.setPaddingDp(this.getBinding().titleBar, getMContext(),
                ResourceUtils.dimenPx(getMContext(), com.quamedex.zhw.lite.R.dimen.dp10));
        ResourceUtils.setRefreshPaddingDp(this.getBinding().pullRefreshLayout, getMContext(), true,
                ResourceUtils.dimenPx(getMContext(), com.quamedex.zhw.lite.R.dimen.dp60));
        final ViewSkeletonScreen.Builder skeletonBuilder = Skeleton.bind(this.getBinding().pullRefreshLayout);
        skeletonBuilder.shimmer(true);
        skeletonBuilder.angle(10);
        skeletonBuilder.duration(1000);
        skeletonBuilder.color(com.quamedex.zhw.lite.R.color.color_df_shimmer);
        skeletonBuilder.load(com.quamedex.zhw.lite.R.layout.view_home_tab_skeleton);
        final ViewSkeletonScreen skeletonScreen = skeletonBuilder.show();
        Intrinsics.checkNotNullExpressionValue(skeletonScreen, "bind(binding.pullRefresh…eton)\n            .show()");
        // skeleton is assigned here; onHomeDataLoaded and onRetryClick throw if they run before
        // this line.
        skeleton = skeletonScreen;
        this.getBinding().recommendGameApiErrorView.showEmpty(com.quamedex.zhw.lite.R.drawable.img_no_network,
                getMContext().getString(com.quamedex.zhw.lite.R.string.empty_no_data_hint3));
        final HomeTabFragment fragment = this;
        this.getBinding().recommendGameApiErrorView.setRetryButton(getMContext().getString(com.quamedex.zhw.lite.R.string.retry_now), view -> onRetryClick(fragment, view));
        getHomeTabVm().getRecommendGameLiveData().observe(getViewLifecycleOwner(), result ->
                onHomeDataLoaded(fragment, result));
        getHomeTabVm().requestRecommendGame();
        observeViewModel();
        getHomeTabVm().cacheSearchAssociateWords();
    }

    private void initBannerAds() {
        // Creates the carousel adapter that bindSideAds later fills, and lets the banner follow
        // this fragment's lifecycle.
        expandAdsBannerAdapter = new AdsBannerAdapter();
        this.getBinding().topLeftBanners.setAdapter(expandAdsBannerAdapter);
        this.getBinding().topLeftBanners.setIndicator(new RectangleIndicator(getMContext()));
        this.getBinding().topLeftBanners.addBannerLifecycleObserver(this);
        this.getBinding().topLeftBanners.setOnBannerListener(new OnBannerListener<AdsDataVO>() {
            @Override
            public void OnBannerClick(AdsDataVO data, int position) {
                Intrinsics.checkNotNullParameter(data, "data");
                EventTracker.track("zhwlitehometopleftbanner");
                final FragmentActivity activity = getActivity();
                if (activity != null) {
                    AdNavigator.INSTANCE.open(activity, data.getUrl(), "main_page", AppUtils.orEmpty(data.getTitle()));
                }
            }
        });

    }

    /**
     * Resolving the lazy creates the view model on first use, which needs the fragment to be
     * attached.
     */
    public final OrderPreStateVM getOrderPreStateVm() {
        return (OrderPreStateVM) orderPreStateVm.getValue();
    }

    /**
     * Returns the same HomeTabVM instance on every call after the first one.
     */
    public final HomeTabVM getHomeTabVm() {
        return (HomeTabVM) homeTabVm.getValue();
    }

}
