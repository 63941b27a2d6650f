// Stand-in for Tencent X5 (not served): the X5 core's extra calls; without an X5 core WebView.getX5WebViewExtension() is null.
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {
    Object invokeMiscMethod(String method, Bundle bundle);
}
