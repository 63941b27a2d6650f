/*
 * Zero-argument callback that holds a HomeTabFragment and hides that fragment's order panel
 * (visibility GONE) when invoked. HomeTabFragment passes it as the last argument when it starts
 * the order countdown timer.
 */
package com.quamedex.zhw.lite.ui.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HideCountdownAction extends Lambda implements Function0 {
    final HomeTabFragment fragment;

    @Override
    public Object invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }

    public final void invokeAction() {
        HomeTabFragment.access$getBinding(this.fragment).layoutOrdering.frameLayout.setVisibility(8);
    }

    HideCountdownAction(HomeTabFragment homeTabFragment) {
        super(0);
        this.fragment = homeTabFragment;
    }
}
