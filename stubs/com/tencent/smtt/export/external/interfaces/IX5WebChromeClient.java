// Stand-in for Tencent X5 (not served): the chrome-client types; CustomViewCallback is how the page is told a full-screen view was closed.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
