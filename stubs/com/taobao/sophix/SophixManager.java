// Stand-in for Alibaba Sophix (hot-fix service, not served): no patch service is reachable, so no patch is ever loaded.
package com.taobao.sophix;

public class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    /** Asks the patch service for a new patch; the stand-in finds none. */
    public void queryAndLoadNewPatch() {
    }

    /** Restarts the app to apply a loaded patch; with none ever loaded, there is nothing to restart for. */
    public void killProcessSafely() {
    }
}
