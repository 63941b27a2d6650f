// Stand-in for hjq ToastUtils (not served): shows android.widget.Toast on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {
    private static Application sApplication;
    private static int sGravity, sXOffset, sYOffset;

    public static void init(Application application) {
        sApplication = application;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void show(final CharSequence text) {
        // Before init this stub drops the text silently. The hjq library throws
        // IllegalStateException when it has not been initialized.
        if (sApplication == null || TextUtils.isEmpty(text)) return;
        Runnable show = () -> {
            Toast toast = Toast.makeText(sApplication, text, Toast.LENGTH_SHORT);
            if (sGravity != 0) toast.setGravity(sGravity, sXOffset, sYOffset);
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else new Handler(Looper.getMainLooper()).post(show);
    }
}
