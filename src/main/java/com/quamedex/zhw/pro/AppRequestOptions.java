/*
 * Gives RequestOptions the same narrowing as AppRequestBuilder: each option delegates to the
 * superclass and casts the result back to AppRequestOptions. The casts hold because RequestOptions
 * returns either this instance or a clone, and a clone keeps the runtime class. lock and autoClone
 * control mutation. After lock, changing the instance in place throws. After autoClone, each later
 * option call works on a copy and leaves the original alone.
 */
package com.quamedex.zhw.pro;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {
    @Override
    @NonNull
    public AppRequestOptions lock() {
        // Returns this after super.lock() so the chain keeps its type; once locked, option calls
        // on this instance throw IllegalStateException unless autoClone is on.
        super.lock();
        return this;
    }

    /**
     * Scales the image until it fills the target in both dimensions, then crops the excess; 400 by
     * 200 into 100 by 100 scales to 200 by 100 and cuts 50 pixels from each side.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    /**
     * Scales down only as far as needed for the whole image to fit; 400 by 200 into 100 by 100
     * gives 100 by 50, and an image already smaller is left at its size.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    /**
     * Crops to a circle centred on the image, with the area outside it transparent.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (AppRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @CheckResult
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float f) {
        return (AppRequestOptions) super.sizeMultiplier(f);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions placeholder(@DrawableRes int i) {
        return (AppRequestOptions) super.placeholder(i);
    }

    /**
     * With true, this request neither reads nor writes the memory cache; disk caching is still
     * governed by diskCacheStrategy.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions skipMemoryCache(boolean flag) {
        return (AppRequestOptions) super.skipMemoryCache(flag);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions override(int i, int j) {
        return (AppRequestOptions) super.override(i, j);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions signature(@NonNull Key key) {
        return (AppRequestOptions) super.signature(key);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> AppRequestOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y y) {
        return (AppRequestOptions) super.set(option, y);
    }

    /**
     * Sets the class Glide decodes the resource into.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions decode(@NonNull Class<?> clazz) {
        return (AppRequestOptions) super.decode(clazz);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.downsample(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    @NonNull
    public AppRequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }
}
