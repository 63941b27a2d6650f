package com.quamedex.zhw.lite.net.ws;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A socket message about the owner's help: action "link" carries the session id, "order_helper"
 * a status (1 started, 2/6 ended, 3/4 failed with message) and its data.
 */
@Keep
public final class WSHzHelperVO implements Serializable {
    /**
     * Meaningful for action "order_helper"; stays 0 when the message gives no status, as an unset
     * Java int.
     */
    private String action;
    private int status;
    private String message;
    private WSHzHelperDataVO data;

    public final String getAction() {
        return action;
    }

    public final int getStatus() {
        return status;
    }

    public final String getMessage() {
        return message;
    }

    public final WSHzHelperDataVO getData() {
        return data;
    }
}
