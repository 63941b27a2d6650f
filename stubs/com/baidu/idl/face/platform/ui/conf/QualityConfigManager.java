// Stand-in for the Baidu face UI module's quality settings (not served): gives the thresholds of the normal level;
// getConfig is null until readQualityFile has run.
package com.baidu.idl.face.platform.ui.conf;

import android.content.Context;

public class QualityConfigManager {
    private static final QualityConfigManager INSTANCE = new QualityConfigManager();

    private QualityConfig mConfig;

    public static QualityConfigManager getInstance() {
        return INSTANCE;
    }

    public void readQualityFile(Context context, int qualityLevel) {
        mConfig = new QualityConfig();
    }

    public QualityConfig getConfig() {
        return mConfig;
    }
}
