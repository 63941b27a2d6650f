/*
 * Hands Glide the app's GiphyGlideModule through the class that Glide looks up by this exact name.
 * Options and components come from that module, no other module is excluded, and each
 * RequestManager that Glide builds is an AppRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.quamedex.zhw.pro.AppRequestManager;
import com.quamedex.zhw.pro.GiphyGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Written by hand in the form Glide's annotation processor generates: wraps GiphyGlideModule and
 * makes every RequestManager an AppRequestManager, which RequestManagers casts to.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final GiphyGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new GiphyGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    // Whether Glide also reads modules declared in the manifest is left to the wrapped module.
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @Override
  @NonNull
  com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // The constructor reference matches the factory's single build method, so Glide's glide,
    // lifecycle, tree node and context go straight to AppRequestManager's constructor.
    return AppRequestManager::new;
  }
}
