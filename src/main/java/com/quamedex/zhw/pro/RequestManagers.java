/*
 * Static entry points that mirror Glide.with and cast the returned manager to AppRequestManager.
 * Each cast succeeds only if Glide is set up to build AppRequestManager instances; otherwise the
 * call throws ClassCastException.
 */
package com.quamedex.zhw.pro;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class RequestManagers {

    @NonNull
    public static AppRequestManager with(@NonNull Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    @NonNull
    public static AppRequestManager with(@NonNull FragmentActivity activity) {
        return (AppRequestManager) Glide.with(activity);
    }

    @NonNull
    public static AppRequestManager with(@NonNull Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }
}
