/*
 * Finishes the complaint detail screen when invoked and returns Unit. It serves as the
 * recommendation dialog's close listener, so closing the dialog also closes the screen beneath it.
 */
package com.quamedex.zhw.lite.ui.order;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FinishActivityAction extends Lambda<Unit> implements Function0<Unit> {
    final OrderComplaintDetailActivity activity;

    @Override
    public Unit invoke() {
        finishActivity();
        return Unit.INSTANCE;
    }

    public final void finishActivity() {
        this.activity.finish();
    }

    FinishActivityAction(OrderComplaintDetailActivity orderComplaintDetailActivity) {
        super(0);
        this.activity = orderComplaintDetailActivity;
    }
}
