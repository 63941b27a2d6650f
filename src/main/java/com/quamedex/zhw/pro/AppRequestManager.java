/*
 * A RequestManager whose builders and default options are the app's subclasses, so requests made
 * through it yield AppRequestBuilder and AppRequestOptions. All builders come from as(); asBitmap,
 * asDrawable and loadString reach it through the superclass, which is why their casts hold.
 * setRequestOptions converts any plain RequestOptions into AppRequestOptions before storing them.
 */
package com.quamedex.zhw.pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {
    /**
     * The lifecycle ties pausing, resuming and clearing of this manager's requests to the owning
     * component.
     */
    public AppRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }
    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {
        // Options that are already the app type pass straight through; otherwise a fresh
        // AppRequestOptions copies them via apply, so default options can later be cast to
        // AppRequestOptions.
        if (options instanceof AppRequestOptions){
            super.setRequestOptions(options);
        }else{
            super.setRequestOptions(new AppRequestOptions().apply(options));
        }
    }
    @CheckResult
    @NonNull
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Building the subclass here is what makes the casts in asBitmap(), asDrawable() and loadString succeed.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }
    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * Not an override: super.load(String) goes through asDrawable and so through this class's
     * as(), which is why the result is a Drawable-typed AppRequestBuilder.
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadString(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }
}
