/*
 * Hook given to the visible IndexGameFragment for when its refresh finishes. Invoking it restores
 * the home title bar to full opacity and ends the pull-to-refresh, undoing the fade applied during
 * the pull.
 */
package com.quamedex.zhw.lite.ui.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ResetRefreshAction extends Lambda implements Function0 {
    final HomeTabFragment fragment;

    @Override
    public Object invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }

    public final void invokeAction() {
        HomeTabFragment.access$getBinding(this.fragment).titleBar.setAlpha(1.0f);
        HomeTabFragment.access$getBinding(this.fragment).pullRefreshLayout.finishRefresh();
    }

    ResetRefreshAction(HomeTabFragment homeTabFragment) {
        super(0);
        this.fragment = homeTabFragment;
    }
}
