/*
 * Read-only view of a helper status message received over the WebSocket. It has no setters, so its
 * fields are filled only by reflective deserialization from the snake_case keys in the
 * SerializedName annotations.
 */
package com.quamedex.zhw.lite.net.ws;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public final class WSHzHelperDataVO implements Serializable {


    /**
     * Each status and time field is a boxed Integer, so a key absent from the message leaves null,
     * and callers that unbox must check for null first.
     */
    @SerializedName("auth_status")
    private Integer authStatus;

    @SerializedName("auth_type")
    private Integer authType;

    @SerializedName("conf_pre_time")
    private Integer confPreTime;

    @SerializedName("cutdown_time")
    private Integer cutDownTime;

    @SerializedName("hao_pre_time")
    private Integer haoPreTime;

    @SerializedName("helper_id")
    private String helperId;

    /**
     * The key and the field name differ here: lock_time lands in lockCutDownTime. The field can be
     * renamed freely, but changing the annotation breaks the mapping.
     */
    @SerializedName("lock_time")
    private Integer lockCutDownTime;

    @SerializedName("lock_status")
    private Integer lockStatus;

    @SerializedName("pre_status")
    private Integer preStatus;

    @SerializedName("session_id")
    private String sessionId;

    /**
     * Another name mismatch: the JSON key tips_status fills tipStatus.
     */
    @SerializedName("tips_status")
    private Integer tipStatus;

    @SerializedName("total_time")
    private Integer totalTime;


    /**
     * Only getters follow, and each returns the field as deserialized, without defaults or
     * conversion.
     */
    public final Integer getAuthStatus() {
        return this.authStatus;
    }

    public final Integer getAuthType() {
        return this.authType;
    }

    public final Integer getConfPreTime() {
        return this.confPreTime;
    }

    public final Integer getCutDownTime() {
        return this.cutDownTime;
    }

    public final Integer getHaoPreTime() {
        return this.haoPreTime;
    }

    public final String getHelperId() {
        return this.helperId;
    }

    public final Integer getLockCutDownTime() {
        return this.lockCutDownTime;
    }

    public final Integer getLockStatus() {
        return this.lockStatus;
    }

    public final Integer getPreStatus() {
        return this.preStatus;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final Integer getTipStatus() {
        return tipStatus;
    }

    public final Integer getTotalTime() {
        return totalTime;
    }

}
