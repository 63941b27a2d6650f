package com.quamedex.zhw.lite.ui.order;

import android.view.LayoutInflater;

import com.quamedex.zhw.lite.databinding.ActivityOrderComplaintDetailBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Reference to the binding's static inflate, passed to the base activity constructor. One shared
 * instance, with no state.
 */
final class InflateBindingFunction extends FunctionReferenceImpl implements Function1<LayoutInflater, ActivityOrderComplaintDetailBinding> {
    public static final InflateBindingFunction INSTANCE = new InflateBindingFunction();

    InflateBindingFunction() {
        super(1, ActivityOrderComplaintDetailBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lcom/quamedex/zhw/lite/databinding/ActivityOrderComplaintDetailBinding;", 0);
    }

    @Override
    public final ActivityOrderComplaintDetailBinding invoke(LayoutInflater layoutInflater) {
        return ActivityOrderComplaintDetailBinding.inflate(layoutInflater);
    }
}
