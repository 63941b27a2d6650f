/*
 * Supplies the view-binding factory for the home tab. It is a stateless singleton function that
 * inflates FragmentTabHomeBinding from a LayoutInflater, and HomeTabFragment passes it to its base
 * fragment's constructor.
 */
package com.quamedex.zhw.lite.ui.main;

import android.view.LayoutInflater;

import com.quamedex.zhw.lite.databinding.FragmentTabHomeBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class BindingInflater implements Function1<LayoutInflater, FragmentTabHomeBinding> {

    public static final BindingInflater INSTANCE = new BindingInflater();

    @Override
    public final FragmentTabHomeBinding invoke(LayoutInflater layoutInflater) {
        // A null inflater fails here, before any inflation is attempted.
        Intrinsics.checkNotNullParameter(layoutInflater, "p0");
        FragmentTabHomeBinding layout = FragmentTabHomeBinding.inflate(layoutInflater);
        return layout;
    }

    BindingInflater() {
    }
}
