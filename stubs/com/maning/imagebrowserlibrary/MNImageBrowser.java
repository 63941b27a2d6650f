// Stand-in for MNImageBrowser (not served): shows one image full screen in a dialog, loaded through the ImageEngine; a tap closes it.
package com.maning.imagebrowserlibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MNImageBrowser {
    private final Context mContext;
    private ImageEngine mImageEngine;
    private String mUrl;
    private boolean mFullScreen;
    private int mProgressLayoutId;

    private MNImageBrowser(Context context) {
        mContext = context;
    }

    public static MNImageBrowser with(Context context) {
        return new MNImageBrowser(context);
    }

    public MNImageBrowser setCurrentPosition(int position) {
        return this;
    }

    public MNImageBrowser setImageEngine(ImageEngine imageEngine) {
        mImageEngine = imageEngine;
        return this;
    }

    public MNImageBrowser setImageUrl(String url) {
        mUrl = url;
        return this;
    }

    public MNImageBrowser setFullScreenMode(boolean fullScreen) {
        mFullScreen = fullScreen;
        return this;
    }

    public MNImageBrowser setIndicatorHide(boolean hide) {
        return this;
    }

    public MNImageBrowser setCustomProgressViewLayoutID(int layoutId) {
        mProgressLayoutId = layoutId;
        return this;
    }

    public void show(View view) {
        if (mUrl == null) return;
        final Dialog dialog = new Dialog(mContext, mFullScreen ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : android.R.style.Theme_Black_NoTitleBar);
        FrameLayout root = new FrameLayout(mContext);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View progressView = null;
        if (mProgressLayoutId != 0) {
            progressView = LayoutInflater.from(mContext).inflate(mProgressLayoutId, root, false);
            root.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        root.setOnClickListener(v -> dialog.dismiss());
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(root);
        dialog.show();
        if (mImageEngine != null) mImageEngine.loadImage(mContext, mUrl, imageView, progressView, null);
    }
}
