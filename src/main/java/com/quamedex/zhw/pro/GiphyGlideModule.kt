/*
 * Configures Glide for the whole app: a fixed 20 MB in-memory cache, an internal disk cache sized
 * to one eighth of the maximum heap, no manifest module parsing and no extra components.
 */
package com.quamedex.zhw.pro

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule

class GiphyGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // A 20 MB memory cache (20 * 1024 * 1024 bytes).
        builder.setMemoryCache(LruResourceCache(20 * 1024 * 1024))
        // Example: a 256 MB heap limit gives 33,554,432 bytes (32 MB); despite its name, this
        // value sizes the disk cache.
        val memoryCacheSizeBytes = (Runtime.getRuntime().maxMemory() / 8).toInt()
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, memoryCacheSizeBytes.toLong()))
        //注意这个builder 并不是glide的通常用法的那个builder，而是GlideBuilder。
    }
}
