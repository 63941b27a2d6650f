/*
 * Holds the order fields of an incoming WebSocket payload, mapping snake_case JSON keys onto
 * camelCase fields through SerializedName.
 */
package com.quamedex.zhw.lite.net.ws;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public final class WSHmCloudDataVO implements Serializable {

    /**
     * A boxed Integer, so a key missing from the JSON leaves null instead of zero.
     */
    @SerializedName("order_cutdown_time")
    private Integer orderCutDownTime;

    @SerializedName("order_end_time")
    private String orderEndTime;

    @SerializedName("order_end_date")
    private String orderEndDate;

    /**
     * orderStatus and sessionId have no setters, so only reflective population, as Gson does, can
     * fill them from order_status and session_id.
     */
    @SerializedName("order_status")
    private Integer orderStatus;

    @SerializedName("session_id")
    private String sessionId;

    public final Integer getOrderCutDownTime() {
        return orderCutDownTime;
    }

    public final String getOrderEndDate() {
        return orderEndDate;
    }

    public final String getOrderEndTime() {
        return orderEndTime;
    }

    public final Integer getOrderStatus() {
        return orderStatus;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final void setOrderCutDownTime(Integer num) {
        orderCutDownTime = num;
    }

    public final void setOrderEndDate(String str) {
        orderEndDate = str;
    }

    public final void setOrderEndTime(String str) {
        orderEndTime = str;
    }
}
