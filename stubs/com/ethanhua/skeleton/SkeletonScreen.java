// Stand-in for Skeleton (not served): a placeholder that can be shown and hidden again.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
