/*
 * Supplies the activity's default ViewModelProvider.Factory as a zero-argument Kotlin function, so
 * ViewModelLazy asks for the factory only when the view model is first needed rather than when the
 * activity is constructed.
 */
package com.quamedex.zhw.lite.ui.order;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 获取vm的默认Factory
 */
public final class DefaultViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    final ComponentActivity activity;

    @Override
    public final ViewModelProvider.Factory invoke() {
        // Read from the activity held since construction, at the moment invoke runs.
        return this.activity.getDefaultViewModelProviderFactory();
    }

    public DefaultViewModelFactoryProvider(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }
}
