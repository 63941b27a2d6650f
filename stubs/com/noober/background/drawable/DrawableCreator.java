// Stand-in for BackgroundLibrary's DrawableCreator (not served): builds a rounded solid-colour GradientDrawable.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * build() applies only a rectangle shape, the corner radius and the solid colour; the library's
 * Builder also offers strokes, gradients and state colours.
 */
public class DrawableCreator {
    public static class Builder {
        private float mCornersRadius;
        private int mSolidColor;

        public Builder setCornersRadius(float cornersRadius) {
            mCornersRadius = cornersRadius;
            return this;
        }

        public Builder setSolidColor(int solidColor) {
            mSolidColor = solidColor;
            return this;
        }

        public Drawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(mCornersRadius);
            drawable.setColor(mSolidColor);
            return drawable;
        }
    }
}
