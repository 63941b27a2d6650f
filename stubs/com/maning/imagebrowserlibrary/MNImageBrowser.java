// Stand-in for MNImageBrowser (not served): shows the images full screen in a dialog, one page each, from the current
// position, loaded through the ImageEngine; a tap closes it.
package com.maning.imagebrowserlibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;

import java.util.ArrayList;
import java.util.List;

public class MNImageBrowser {
    private final Context mContext;
    private ImageEngine mImageEngine;
    private final List<String> mUrls = new ArrayList<>();
    private int mPosition;
    private boolean mFullScreen;
    private boolean mIndicatorHide;
    private int mProgressLayoutId;

    private MNImageBrowser(Context context) {
        mContext = context;
    }

    public static MNImageBrowser with(Context context) {
        return new MNImageBrowser(context);
    }

    public MNImageBrowser setCurrentPosition(int position) {
        mPosition = position;
        return this;
    }

    public MNImageBrowser setImageEngine(ImageEngine imageEngine) {
        mImageEngine = imageEngine;
        return this;
    }

    public MNImageBrowser setImageUrl(String url) {
        mUrls.clear();
        mUrls.add(url);
        return this;
    }

    public MNImageBrowser setImageList(ArrayList<String> urls) {
        mUrls.clear();
        if (urls != null) mUrls.addAll(urls);
        return this;
    }

    public MNImageBrowser setFullScreenMode(boolean fullScreen) {
        mFullScreen = fullScreen;
        return this;
    }

    public MNImageBrowser setIndicatorHide(boolean hide) {
        mIndicatorHide = hide;
        return this;
    }

    /** The dialog keeps the host screen's orientation. */
    public MNImageBrowser setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType type) {
        return this;
    }

    public MNImageBrowser setCustomProgressViewLayoutID(int layoutId) {
        mProgressLayoutId = layoutId;
        return this;
    }

    /**
     * The view argument is ignored here, and the images open in a Dialog. The library starts its
     * own browser activity and uses the view for the shared-element transition.
     */
    public void show(View view) {
        if (mUrls.isEmpty()) return;
        final Dialog dialog = new Dialog(mContext, mFullScreen ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : android.R.style.Theme_Black_NoTitleBar);
        FrameLayout root = new FrameLayout(mContext);
        ViewPager2 pager = new ViewPager2(mContext);
        final List<String> urls = new ArrayList<>(mUrls);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                FrameLayout page = new FrameLayout(parent.getContext());
                page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                page.setOnClickListener(v -> dialog.dismiss());
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                FrameLayout page = (FrameLayout) holder.itemView;
                page.removeAllViews();
                ImageView imageView = new ImageView(page.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> dialog.dismiss());
                page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                View progressView = null;
                if (mProgressLayoutId != 0) {
                    progressView = LayoutInflater.from(page.getContext()).inflate(mProgressLayoutId, page, false);
                    page.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                }
                if (mImageEngine != null) mImageEngine.loadImage(page.getContext(), urls.get(position), imageView, progressView, null);
            }

            @Override
            public int getItemCount() {
                return urls.size();
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!mIndicatorHide && urls.size() > 1) {
            final TextView indicator = new TextView(mContext);
            indicator.setTextColor(0xFFFFFFFF);
            root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    indicator.setText((position + 1) + "/" + urls.size());
                }
            });
        }
        pager.setCurrentItem(Math.max(0, Math.min(mPosition, urls.size() - 1)), false);
        dialog.setContentView(root);
        dialog.show();
    }
}
