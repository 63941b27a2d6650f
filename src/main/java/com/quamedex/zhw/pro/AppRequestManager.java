package com.quamedex.zhw.pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.k;
import com.bumptech.glide.manager.h;
import com.bumptech.glide.manager.m;
import com.bumptech.glide.p.f;

/**
 * Request manager that keeps its options as AppRequestOptions and builds AppRequestBuilder
 * instances, so the typed wrappers hold end to end.
 */
public class AppRequestManager extends k {
    public AppRequestManager(@NonNull com.bumptech.glide.c_2 Glide, @NonNull h lifecycle, @NonNull m treeNode, @NonNull Context context) {
        super(Glide, lifecycle, treeNode, context);
    }
    @Override
    protected void a(@NonNull f options) {
        // Options of any other type are copied into a new AppRequestOptions, so later code can
        // rely on that type.
        if (options instanceof AppRequestOptions){
            super.a(options);
        }else{
            super.a(new AppRequestOptions().a(options));
        }
    }
    @CheckResult
    @NonNull
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
        // Building the subclass here is what makes the casts in d(), e() and loadString succeed.
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }
    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Bitmap> d() {
        return (AppRequestBuilder<Bitmap>) super.d();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> e() {
        return (AppRequestBuilder<Drawable>) super.e();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadString(@Nullable String string) {
        // Same as the base string load, with the result cast to the typed builder.
        return (AppRequestBuilder<Drawable>) super.a(string);
    }
}
