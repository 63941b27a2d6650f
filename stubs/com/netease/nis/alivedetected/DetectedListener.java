// Stand-in for the NetEase liveness SDK (not served): what the detector reports.
package com.netease.nis.alivedetected;

public interface DetectedListener {
    void onReady(boolean ready);

    void onActionCommands(ActionType[] actions);

    void onCheck();

    void onStateTipChanged(ActionType actionType, String tip);

    void onPassed(boolean result, String videoPath);

    void onError(int error, String msg, String token);

    void onOverTime();
}
