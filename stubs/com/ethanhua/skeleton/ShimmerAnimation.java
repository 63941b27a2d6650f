// Stand-in for Skeleton (not served): the shimmer of a placeholder, drawn as a repeating fade (the shimmer angle is not drawn).
package com.ethanhua.skeleton;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class ShimmerAnimation {
    private ShimmerAnimation() {
    }

    static void start(View view, int duration) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0.4f);
        animation.setDuration(Math.max(duration, 1) / 2);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }
}
