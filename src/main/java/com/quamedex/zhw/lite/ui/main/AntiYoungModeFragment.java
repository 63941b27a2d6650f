/*
 * Shows a tip strip telling the user why rentable accounts are hidden, and points its action at
 * either the young-mode settings screen or an anti-indulge detail dialog. initEvent subscribes to
 * two bus events and, if the user is logged in, loads the status at once. Each load goes through
 * the view model to the API, and the returned LiveData drives the strip. The view model is created
 * lazily and scoped to this fragment's own ViewModelStore, so it lives as long as the fragment
 * rather than its activity.
 */
package com.quamedex.zhw.lite.ui.main;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.quamedex.zhw.lite.base.BaseDialogFragment;
import com.quamedex.zhw.lite.base.BaseFragment;
import com.quamedex.zhw.lite.databinding.FragmentAntiYongModeBinding;
import com.quamedex.zhw.lite.ui.personinfo.AntiIndulgeDetailDialog;
import com.quamedex.zhw.lite.ui.personinfo.AntiIndulgeYoungActivity;
import com.quamedex.zhw.lite.vo.AntiYoungVO;
import com.jeremyliao.liveeventbus.LiveEventBus;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * 防熊孩子-防沉迷功能区域
 */
public final class AntiYoungModeFragment extends BaseFragment<FragmentAntiYongModeBinding> {

    /**
     * Resolved on the first getValue call; no view model instance exists until getViewModel is
     * called.
     */
    private final Lazy viewModel;

    public AntiYoungModeFragment() {
        super(BindingInflater.INSTANCE);
        AntiYoungModeFragment antiYoungModeFragment = this;
        // FragmentProvider yields this fragment and ViewModelStoreProvider reads that fragment's
        // store, so the view model is stored per fragment. The creation extras come from the
        // fragment's defaults, and the null factory argument lets createViewModelLazy use the
        // default factory.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(antiYoungModeFragment, Reflection.getOrCreateKotlinClass(AntiYoungModeVM.class), new ViewModelStoreProvider(new FragmentProvider(antiYoungModeFragment)), antiYoungModeFragment::getDefaultViewModelCreationExtras, null);
    }

    private static final class FragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
        final Fragment fragment;

        public FragmentProvider(Fragment $fragment) {
            super(0);
            fragment = $fragment;
        }

        @Override
        public Fragment invoke() {
            return fragment;
        }
    }

    private static final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
        final Function0 ownerProducer;

        public ViewModelStoreProvider(Function0 ownerProducer) {
            super(0);
            this.ownerProducer = ownerProducer;
        }

        @Override
        public ViewModelStore invoke() {
            // The produced object is cast to ViewModelStoreOwner, and a null store makes
            // checkNotNullExpressionValue throw.
            ViewModelStore viewModelStore = ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
            Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
            return viewModelStore;
        }
    }

    public final AntiYoungModeVM getViewModel() {
        return (AntiYoungModeVM) this.viewModel.getValue();
    }

    @Override
    public void initEvent() {
        // Any switch event reloads, whatever its value. Both observers are tied to the view
        // lifecycle, so they stop when the view is destroyed.
        LiveEventBus.get("inti_indulge_switch", Boolean.TYPE).observe(getViewLifecycleOwner(), (v) -> {
            loadAntiYoungStatus();
        });

        // On logout the strip is hidden without a network call; on login the status is fetched
        // with the current token.
        LiveEventBus.get("login_state", Boolean.TYPE).observe(getViewLifecycleOwner(), (v) -> {
            if (v) {
                loadAntiYoungStatus();
            } else {
                getBinding().layoutTip.setVisibility(View.GONE);
            }
        });

        // The subscriptions above are registered before this check, so a later login still
        // triggers a load when the user starts logged out.
        if (!isLoggedIn()) {
            return;
        }

        loadAntiYoungStatus();

    }

    public final void loadAntiYoungStatus() {
        // Each call requests a fresh LiveData and attaches a new observer to it.
        getViewModel().checkAntiIndulge(getUserToken()).observe(getViewLifecycleOwner(), (response) -> {
            // A failed request hides the strip entirely.
            if (!response.isSuccess()) {
                getBinding().layoutTip.setVisibility(View.GONE);
                return;
            }

            AntiYoungVO responseVO = response.getData();

            // Only youngStatus 1 counts as young mode. A successful response with null data or any
            // other status falls to the anti-indulge message; for example, status 0 shows the
            // second text.
            boolean isYoungMode = responseVO != null && responseVO.getYoungStatus() == 1;
            if (isYoungMode) {
                getBinding().layoutTip.setVisibility(View.VISIBLE);
                getBinding().tvTip.setText("已开启青少年模式，已为您隐藏不可租账号");
                getBinding().tvAction.setOnClickListener(this::openYoungModeSettings);
            } else {
                getBinding().layoutTip.setVisibility(View.VISIBLE);
                getBinding().tvTip.setText("受未成年防沉迷限制，已为您隐藏不可租账号");
                getBinding().tvAction.setOnClickListener(this::showAntiIndulgeDetail);
            }
        });
    }

    private void openYoungModeSettings(View view) {
        startActivity(new Intent(getHostContext(), AntiIndulgeYoungActivity.class));
    }

    private void showAntiIndulgeDetail(View view) {
        BaseDialogFragment dialog = AntiIndulgeDetailDialog.Companion.newInstance();
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "requireActivity().supportFragmentManager");
        dialog.showSafely(fragmentManager);
    }

    /**
     * Handed to the base constructor as the function that builds the view binding from a
     * LayoutInflater; one shared instance is enough because it holds no state.
     */
    static final class BindingInflater extends Lambda<FragmentAntiYongModeBinding> implements Function1<LayoutInflater, FragmentAntiYongModeBinding> {
        public static final BindingInflater INSTANCE = new BindingInflater();

        BindingInflater() {
            super(1);
        }

        @Override
        public final FragmentAntiYongModeBinding invoke(LayoutInflater inflater) {
            Intrinsics.checkNotNullParameter(inflater, "p0");
            return FragmentAntiYongModeBinding.inflate(inflater);
        }
    }
}
