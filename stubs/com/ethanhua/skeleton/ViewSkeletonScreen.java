// Stand-in for Skeleton (not served): puts a placeholder layout in a view's place in its parent, and the view back on hide.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen implements SkeletonScreen {
    private final View mActualView;
    private final int mSkeletonResID;
    private final boolean mShimmer;
    private final int mShimmerDuration;
    private View mSkeletonView;

    private ViewSkeletonScreen(Builder builder) {
        mActualView = builder.mView;
        mSkeletonResID = builder.mSkeletonLayoutResID;
        mShimmer = builder.mShimmer;
        mShimmerDuration = builder.mShimmerDuration;
    }

    @Override
    public void show() {
        if (mSkeletonView != null || !(mActualView.getParent() instanceof ViewGroup)) return;
        ViewGroup parent = (ViewGroup) mActualView.getParent();
        mSkeletonView = LayoutInflater.from(mActualView.getContext()).inflate(mSkeletonResID, parent, false);
        int index = parent.indexOfChild(mActualView);
        parent.removeView(mActualView);
        parent.addView(mSkeletonView, index, mActualView.getLayoutParams());
        // The fade is started on the inflated placeholder itself. The library wraps the
        // placeholder in a ShimmerLayout and draws a moving gradient across it.
        if (mShimmer) ShimmerAnimation.start(mSkeletonView, mShimmerDuration);
    }

    @Override
    public void hide() {
        if (mSkeletonView == null || !(mSkeletonView.getParent() instanceof ViewGroup)) return;
        ViewGroup parent = (ViewGroup) mSkeletonView.getParent();
        int index = parent.indexOfChild(mSkeletonView);
        mSkeletonView.clearAnimation();
        parent.removeView(mSkeletonView);
        parent.addView(mActualView, index, mSkeletonView.getLayoutParams());
        mSkeletonView = null;
    }

    public static class Builder {
        private final View mView;
        private int mSkeletonLayoutResID;
        private boolean mShimmer = true;
        private int mShimmerDuration = 1000;

        public Builder(View view) {
            mView = view;
        }

        public Builder load(int skeletonLayoutResID) {
            mSkeletonLayoutResID = skeletonLayoutResID;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            mShimmer = shimmer;
            return this;
        }

        public Builder duration(int shimmerDuration) {
            mShimmerDuration = shimmerDuration;
            return this;
        }

        /** The shimmer colour; the fade stand-in draws the placeholder's own colours. */
        public Builder color(int shimmerColor) {
            return this;
        }

        /** The shimmer angle; the fade stand-in has none. */
        public Builder angle(int shimmerAngle) {
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
