// Stand-in for Tencent X5 WebSettings (not served): forwards to android.webkit.WebSettings; app cache and plugin settings no longer exist there.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    public enum PluginState { ON, ON_DEMAND, OFF }

    private final android.webkit.WebSettings s;
    private PluginState mPluginState = PluginState.OFF;

    WebSettings(android.webkit.WebSettings settings) {
        s = settings;
    }

    public boolean getJavaScriptEnabled() { return s.getJavaScriptEnabled(); }

    public void setJavaScriptEnabled(boolean flag) { s.setJavaScriptEnabled(flag); }

    public boolean getJavaScriptCanOpenWindowsAutomatically() { return s.getJavaScriptCanOpenWindowsAutomatically(); }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) { s.setJavaScriptCanOpenWindowsAutomatically(flag); }

    public boolean getAllowFileAccess() { return s.getAllowFileAccess(); }

    public void setAllowFileAccess(boolean allow) { s.setAllowFileAccess(allow); }

    /**
     * Mapped by name; the system TEXT_AUTOSIZING has no constant here, so valueOf throws
     * IllegalArgumentException for it.
     */
    public LayoutAlgorithm getLayoutAlgorithm() { return LayoutAlgorithm.valueOf(s.getLayoutAlgorithm().name()); }

    public void setLayoutAlgorithm(LayoutAlgorithm l) { s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(l.name())); }

    public void setSupportZoom(boolean support) { s.setSupportZoom(support); }

    public boolean getBuiltInZoomControls() { return s.getBuiltInZoomControls(); }

    public void setBuiltInZoomControls(boolean enabled) { s.setBuiltInZoomControls(enabled); }

    public boolean getUseWideViewPort() { return s.getUseWideViewPort(); }

    public void setUseWideViewPort(boolean use) { s.setUseWideViewPort(use); }

    public void setSupportMultipleWindows(boolean support) { s.setSupportMultipleWindows(support); }

    public void setAppCacheEnabled(boolean flag) { }

    public void setAppCacheMaxSize(long appCacheMaxSize) { }

    public boolean getDomStorageEnabled() { return s.getDomStorageEnabled(); }

    public void setDomStorageEnabled(boolean flag) { s.setDomStorageEnabled(flag); }

    public void setGeolocationEnabled(boolean flag) { s.setGeolocationEnabled(flag); }

    public PluginState getPluginState() { return mPluginState; }

    /**
     * The plugin state is only kept in this object and reaches no WebView.
     */
    public void setPluginState(PluginState state) { mPluginState = state; }

    public int getCacheMode() { return s.getCacheMode(); }

    public void setCacheMode(int mode) { s.setCacheMode(mode); }

    public int getMixedContentMode() { return s.getMixedContentMode(); }

    public void setMixedContentMode(int mode) { s.setMixedContentMode(mode); }
}
