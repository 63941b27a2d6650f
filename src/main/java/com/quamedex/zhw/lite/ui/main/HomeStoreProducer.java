/*
 * Produces the ViewModelStore for the lazy HomeTabVM. It asks the wrapped producer for its owner
 * and returns that owner's store, which scopes the view model to the fragment returned by
 * HomeFragmentProvider.
 */
package com.quamedex.zhw.lite.ui.main;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HomeStoreProducer extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {

    final Function0 ownerProducer;

    @Override
    public final ViewModelStore invoke() {
        // The owner is fetched on each invoke rather than at construction, so the store is looked
        // up only when the lazy is resolved. A producer result that is not a ViewModelStoreOwner
        // fails with ClassCastException.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.ownerProducer.invoke()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }


    public HomeStoreProducer(Function0 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }
}
