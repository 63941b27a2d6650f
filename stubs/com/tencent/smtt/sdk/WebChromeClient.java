// Stand-in for Tencent X5 WebChromeClient (not served): called by the stand-in WebView from android.webkit.WebChromeClient.
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    /**
     * The stub WebView never calls this; file picks reach only onShowFileChooser.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        valueCallback.onReceiveValue(null);
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    /**
     * Holds only the accept types of the system FileChooserParams.
     */
    public static class FileChooserParams {
        private final String[] mAcceptTypes;

        public FileChooserParams() {
            this(new String[0]);
        }

        public FileChooserParams(String[] acceptTypes) {
            mAcceptTypes = acceptTypes == null ? new String[0] : acceptTypes;
        }

        public String[] getAcceptTypes() {
            return mAcceptTypes;
        }
    }
}
