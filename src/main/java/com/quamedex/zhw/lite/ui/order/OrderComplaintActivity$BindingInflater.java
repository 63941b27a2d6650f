package com.quamedex.zhw.lite.ui.order;

import android.view.LayoutInflater;

import com.quamedex.zhw.lite.databinding.ActivityOrderComplaintBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * A function reference to ActivityOrderComplaintBinding.inflate. The base activity receives one
 * shared instance and uses it to inflate this screen's layout.
 */
final class OrderComplaintActivity$BindingInflater extends FunctionReferenceImpl implements Function1<LayoutInflater, ActivityOrderComplaintBinding> {
    public static final OrderComplaintActivity$BindingInflater INSTANCE = new OrderComplaintActivity$BindingInflater();

    OrderComplaintActivity$BindingInflater() {
        // Arity 1, the owner class, the name and the JVM signature describe the referenced inflate
        // method.
        super(1, ActivityOrderComplaintBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lcom/quamedex/zhw/lite/databinding/ActivityOrderComplaintBinding;", 0);
    }

    @Override
    public final ActivityOrderComplaintBinding invoke(LayoutInflater layoutInflater) {
        Intrinsics.checkNotNullParameter(layoutInflater, "p0");
        return ActivityOrderComplaintBinding.inflate(layoutInflater);
    }
}
