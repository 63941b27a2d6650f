/*
 * Mutable holder for the fields of an outgoing WebSocket request, with one getter and one setter
 * per field and no validation. Unlike the other value classes here, it has no SerializedName
 * annotations, so if it is serialized with Gson the JSON keys are the field names as written.
 */
package com.quamedex.zhw.lite.net.ws;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public final class WSHelperSendVO implements Serializable {
    private String action;
    private String order_id;
    private String session_id;
    private String sign;
    private String uncode;
    /**
     * The timestamp is a boxed Long, so it stays null until it is set.
     */
    private Long timestamp;
    private String userid;


    public final String getAction() {
        return action;
    }

    public final String getOrder_id() {
        return order_id;
    }

    public final String getSession_id() {
        return session_id;
    }

    public final String getSign() {
        return sign;
    }

    public final Long getTimestamp() {
        return timestamp;
    }

    public final String getUncode() {
        return uncode;
    }

    public final String getUserid() {
        return userid;
    }
    public final void setAction(String str) {
        action = str;
    }

    public final void setOrder_id(String str) {
        order_id = str;
    }

    public final void setSession_id(String str) {
        session_id = str;
    }

    public final void setSign(String str) {
        sign = str;
    }

    public final void setTimestamp(Long l) {
        timestamp = l;
    }

    public final void setUncode(String str) {
        uncode = str;
    }

    public final void setUserid(String str) {
        userid = str;
    }
}
