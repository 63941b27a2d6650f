/*
 * Shows or hides one loading dialog to follow an observed Boolean value.
 */
package com.quamedex.zhw.lite.observer;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.quamedex.zhw.lite.ui.main.LoadingDialog;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingObserver implements Observer<Boolean> {
    /**
     * One dialog is created per observer, in the constructor, from the given context, and is
     * reused for every change.
     */
    private final LoadingDialog loadingDialog;


    public LoadingObserver(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        loadingDialog = new LoadingDialog(context);
    }


    @Override
    public void onChanged(Boolean bool) {
        // A null value is ignored and leaves the dialog as it is, true shows it, and false
        // dismisses it.
        if (bool != null) {
            if (bool) {
                loadingDialog.show();
            } else {
                loadingDialog.dismiss();
            }
        }
    }
}
