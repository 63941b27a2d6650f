package com.quamedex.zhw.pro

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.o.b0.f
import com.bumptech.glide.load.o.b0.g
import com.bumptech.glide.module.AppGlideModule

class GiphyGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
    }

    /**
     * Returns false, so only this module configures Glide and manifest modules are not parsed.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Sets a 20 MB value for the first builder option (20 * 1024 * 1024 bytes).
        builder.a(g(20 * 1024 * 1024))
        // One eighth of the heap limit; for example, a 256 MB maxMemory gives 32 MB.
        val memoryCacheSizeBytes = (Runtime.getRuntime().maxMemory() / 8).toInt()
        builder.a(f(context, memoryCacheSizeBytes))
        //注意这个builder 并不是glide的通常用法的那个builder，而是GlideBuilder。
    }
}
