/*
 * Stateless shared function that inflates the complaint detail layout's view binding from a
 * LayoutInflater. It is handed to the base activity constructor as the binding factory.
 */
package com.quamedex.zhw.lite.ui.order;

import android.view.LayoutInflater;

import com.quamedex.zhw.lite.databinding.ActivityOrderComplaintDetailBinding;

import kotlin.jvm.functions.Function1;

final class InflateBindingFunction implements Function1<LayoutInflater, ActivityOrderComplaintDetailBinding> {
    public static final InflateBindingFunction INSTANCE = new InflateBindingFunction();

    InflateBindingFunction() {
    }

    @Override
    public final ActivityOrderComplaintDetailBinding invoke(LayoutInflater layoutInflater) {
        return ActivityOrderComplaintDetailBinding.inflate(layoutInflater);
    }
}
