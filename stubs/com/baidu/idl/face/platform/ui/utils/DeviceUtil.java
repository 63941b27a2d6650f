// Stand-in for the Baidu face UI module's DeviceUtil (not served): the liveness page's title bar height, 48dp.
package com.baidu.idl.face.platform.ui.utils;

import android.content.Context;

public class DeviceUtil {
    public static int getTitlebar(Context context) {
        return (int) (48 * context.getResources().getDisplayMetrics().density);
    }
}
