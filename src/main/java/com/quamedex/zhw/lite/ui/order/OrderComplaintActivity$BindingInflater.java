/*
 * Kotlin function object that builds the complaint screen's view binding from a LayoutInflater.
 * OrderComplaintActivity passes its one shared INSTANCE to its base class.
 */
package com.quamedex.zhw.lite.ui.order;

import android.view.LayoutInflater;

import com.quamedex.zhw.lite.databinding.ActivityOrderComplaintBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class OrderComplaintActivity$BindingInflater implements Function1<LayoutInflater, ActivityOrderComplaintBinding> {
    public static final OrderComplaintActivity$BindingInflater INSTANCE = new OrderComplaintActivity$BindingInflater();

    OrderComplaintActivity$BindingInflater() {
    }

    @Override
    public final ActivityOrderComplaintBinding invoke(LayoutInflater layoutInflater) {
        // A null inflater throws here, before inflate is reached.
        Intrinsics.checkNotNullParameter(layoutInflater, "p0");
        return ActivityOrderComplaintBinding.inflate(layoutInflater);
    }
}
