/*
 * Describes a time-limited red packet: a countdown, an amount, a use threshold and a default flag,
 * plus a client-side isShowOver flag. overTime turns the relative countdown into an absolute
 * deadline, and isFreePlay treats a missing amount as free.
 */
package com.quamedex.zhw.lite.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description 限时红包
 */

public final class RPTimeLimitVO implements Serializable {
    private int count_down;
    /**
     * The JSON key "default" is a Java keyword, so it is mapped onto isDefault; the value stays an
     * int, not a boolean.
     */
    @SerializedName("default")
    private int isDefault;
    private String use_threshold;
    private int id;
    private boolean isShowOver;
    private String money;

    public final int getCount_down() {
        return count_down;
    }

    public final int isDefault() {
        return isDefault;
    }

    public final int getId() {
        return id;
    }

    public final String getMoney() {
        return money;
    }

    public final String getUse_threshold() {
        return use_threshold;
    }

    public final void setCount_down(int count_down) {
        this.count_down = count_down;
    }

    public final void setDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public final void setMoney(String money) {
        this.money = money;
    }

    public final void setUse_threshold(String use_threshold) {
        this.use_threshold = use_threshold;
    }

    /**
     * count_down is taken as seconds and added to the current time in milliseconds, e.g. 90 gives
     * now + 90000. Each call reads the clock again, so a later call returns a later deadline.
     */
    public final long overTime() {
        return this.count_down * 1000 + System.currentTimeMillis();
    }

    public final boolean isFreePlay() {
        boolean freePlay;
        String money = this.money;
        // Null and "" both count as free; a value such as "0" does not.
        if (money == null || money.length() == 0) {
            freePlay = true;
        } else {
            freePlay = false;
        }
        return freePlay;
    }

    public final boolean isShowOver() {
        return this.isShowOver;
    }

    public final void setShowOver(boolean isShowOver) {
        this.isShowOver = isShowOver;
    }
}
