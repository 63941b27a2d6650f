package com.quamedex.zhw.pro;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.h;
import com.bumptech.glide.j;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.q.d.m;

/**
 * Builder returned by AppRequestManager; every override only narrows the return type so chained
 * calls stay typed as AppRequestBuilder<TranscodeType>.
 */
public class AppRequestBuilder<TranscodeType> extends j<TranscodeType> implements Cloneable {
    /**
     * Package-private so only AppRequestManager in this package builds these, passing its own
     * shared glide object and context.
     */
    AppRequestBuilder(@NonNull com.bumptech.glide.c_2 glide, @NonNull k requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> C() {
        // The casts hold only because the base methods return this builder or a clone of it, both
        // of this class.
        return (AppRequestBuilder<TranscodeType>) super.C();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> D() {
        return (AppRequestBuilder<TranscodeType>) super.D();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> E() {
        return (AppRequestBuilder<TranscodeType>) super.E();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> b(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.b(flag);
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Cloning keeps the runtime class, so the cast is valid and the copy can be set up apart
        // from the original.
        AppRequestBuilder<TranscodeType> cloned = (AppRequestBuilder<TranscodeType>) super.clone();
        return cloned;
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@FloatRange(from = 0.0, to = 1.0) float f) {
        return (AppRequestBuilder<TranscodeType>) super.a(f);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.load.o.j strategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull h priority) {
        return (AppRequestBuilder<TranscodeType>) super.a(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@DrawableRes int i) {
        return (AppRequestBuilder<TranscodeType>) super.a(i);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.a(flag);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(int i, int j) {
        // Takes two ints in the same order as the base method; swapping them changes the result.
        return (AppRequestBuilder<TranscodeType>) super.a(i, j);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull g key) {
        return (AppRequestBuilder<TranscodeType>) super.a(key);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> AppRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.load.h<Y> option, @NonNull Y y) {
        // Y must match the option's value type; the generic bound enforces this at compile time.
        return (AppRequestBuilder<TranscodeType>) super.a(option, y);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull Class<?> clazz) {
        return (AppRequestBuilder<TranscodeType>) super.a(clazz);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull m downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.load.m<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.p.a_2<?> options) {
        return (AppRequestBuilder<TranscodeType>) super.a(options);
    }

    /**
     * Not an override, so it returns this itself rather than a cast super result.
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> transition(@NonNull l<?, ? super TranscodeType> transition) {
        super.a(transition);
        return this;
    }


    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@Nullable com.bumptech.glide.p.e<TranscodeType> listener) {
        // The listener may be null, as the annotation allows.
        super.a(listener);
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@Nullable Object source) {
        // Returns this instead of a cast super result; the base call's own return value is
        // ignored.
        super.a(source);
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@Nullable String string) {
        super.a(string);
        return this;
    }
}
