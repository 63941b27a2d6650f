// Stand-in for MNImageBrowser's ImageEngine (not served): the app's loader that puts an image URL into the browser's ImageView.
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView, View progressView, View customView);
}
