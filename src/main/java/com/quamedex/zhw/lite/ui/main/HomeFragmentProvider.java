/*
 * Zero-argument function that returns the fragment it was built with. HomeStoreProducer wraps it
 * so the home view model uses this fragment's own store.
 */
package com.quamedex.zhw.lite.ui.main;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HomeFragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {

    final Fragment fragment;

    @Override
    public final Fragment invoke() {
        return this.fragment;
    }


    public HomeFragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
