package com.quamedex.zhw.pro;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.h;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.o.j;
import com.bumptech.glide.load.q.d.m;
import com.bumptech.glide.p.f;

/**
 * Covariant overrides of the options base class so chained calls keep the AppRequestOptions type
 * instead of falling back to the base type.
 */
public final class AppRequestOptions extends f implements Cloneable {
    @Override
    @NonNull
    public AppRequestOptions B() {
        // Unlike the other overrides this returns this rather than the super result, so the caller
        // always gets the same instance back.
        super.B();
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions C() {
        // Each cast relies on the base method returning this or a clone of it, both of which are
        // AppRequestOptions here.
        return (AppRequestOptions) super.C();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions D() {
        return (AppRequestOptions) super.D();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions E() {
        return (AppRequestOptions) super.E();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions b(boolean flag) {
        return (AppRequestOptions) super.b(flag);
    }

    @CheckResult
    @Override
    public AppRequestOptions clone() {
        // The clone keeps the runtime class, so the cast holds and the copy can be changed without
        // touching the source.
        return (AppRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@FloatRange(from = 0.0, to = 1.0) float f) {
        // The value must stay within 0.0 to 1.0 as the annotation declares.
        return (AppRequestOptions) super.a(f);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull j strategy) {
        return (AppRequestOptions) super.a(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull h priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@DrawableRes int i) {
        return (AppRequestOptions) super.a(i);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(boolean flag) {
        return (AppRequestOptions) super.a(flag);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(int i, int j) {
        return (AppRequestOptions) super.a(i, j);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull g key) {
        return (AppRequestOptions) super.a(key);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> AppRequestOptions a(@NonNull com.bumptech.glide.load.h<Y> option, @NonNull Y y) {
        return (AppRequestOptions) super.a(option, y);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull Class<?> clazz) {
        return (AppRequestOptions) super.a(clazz);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull m downsampleStrategy) {
        return (AppRequestOptions) super.a(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull com.bumptech.glide.load.m<Bitmap> transformation) {
        return (AppRequestOptions) super.a(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull com.bumptech.glide.p.a_2<?> options) {
        // Merges another options object into this one, which is how AppRequestManager wraps
        // foreign options.
        return (AppRequestOptions) super.a(options);
    }

    @Override
    @NonNull
    public AppRequestOptions a() {
        // Returns the base result cast back, so this and the other chained calls can keep the
        // subtype.
        return (AppRequestOptions) super.a();
    }
}
