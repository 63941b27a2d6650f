package com.quamedex.zhw.lite.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

/**
 * Picks files of the given MIME type(s) for a web page's file input; the result is every picked
 * file, or an empty array when the picker is cancelled.
 */
class FileChooserResultContract : ActivityResultContract<String, Array<Uri>>() {

    override fun createIntent(context: Context, input: String): Intent {
        val types = input.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        return Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            if (types.size > 1) {
                type = "*/*"
                putExtra(Intent.EXTRA_MIME_TYPES, types.toTypedArray())
            } else {
                type = types.firstOrNull() ?: "*/*"
            }
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Array<Uri> {
        // A cancel gives an empty array, never null, so the page's file input always gets an
        // answer.
        if (resultCode != Activity.RESULT_OK || intent == null) return emptyArray()
        val clip = intent.clipData
        // Several picked files come in clipData; a single pick may come only in data.
        if (clip != null) return Array(clip.itemCount) { clip.getItemAt(it).uri }
        return intent.data?.let { arrayOf(it) } ?: emptyArray()
    }
}
