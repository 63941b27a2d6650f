package com.quamedex.zhw.lite.ui.web

import android.net.Uri
import com.quamedex.zhw.lite.base.BaseViewModel

/**
 * Holds no state; the builder is changed and returned, so calls chain.
 */
class WebPageVM : BaseViewModel() {

    /**
     * Adds key=value to the query of the url being built.
     */
    fun appendQueryParameter(builder: Uri.Builder, key: String, value: String): Uri.Builder =
        builder.appendQueryParameter(key, value)
}
