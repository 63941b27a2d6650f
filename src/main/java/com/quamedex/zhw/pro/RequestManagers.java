package com.quamedex.zhw.pro;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.c_2;

/**
 * Entry point that hands out AppRequestManager instead of the plain manager, by casting what the
 * static helpers return.
 */
public final class RequestManagers {

    @NonNull
    public static AppRequestManager with(@NonNull Context context) {
        // The cast only holds if the manager factory in use builds AppRequestManager; otherwise
        // this throws ClassCastException.
        return (AppRequestManager) c_2.d(context);
    }

    @NonNull
    public static AppRequestManager with(@NonNull FragmentActivity activity) {
        return (AppRequestManager) c_2.a(activity);
    }
}
