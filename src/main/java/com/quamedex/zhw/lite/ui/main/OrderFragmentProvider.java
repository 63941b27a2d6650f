/*
 * Zero-argument function that returns the fragment it was built with. OrderStoreProducer wraps it
 * so the order view model uses this fragment's store.
 */
package com.quamedex.zhw.lite.ui.main;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OrderFragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {

    final Fragment fragment;

    @Override
    public final Fragment invoke() {
        return this.fragment;
    }


    public OrderFragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
