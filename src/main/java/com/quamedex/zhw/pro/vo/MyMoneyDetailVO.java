/*
 * Holds one entry of an account's money records as Gson reads it from JSON. Each alternate name
 * lets the same field also take the key of a second record shape whose keys start with charge_.
 * Amounts and times stay strings.
 */
package com.quamedex.zhw.pro.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyMoneyDetailVO implements Serializable {

    public String id;
    //收入 还是 支出
    public String jkx_lx;
    @SerializedName(value="jkx_mc",alternate = {"charge_haoma"})
    public String jkx_mc;
    @SerializedName(value="jkx_money",alternate = {"charge_value"})
    public String jkx_money;
    //时间
    @SerializedName(value="jkx_tjtimer",alternate = {"charge_timer"})
    public String jkx_tjtimer;
    public String jkx_userdjmoney;
    public String jkx_userid;
    @SerializedName(value="jkx_usermoney",alternate = {"charge_ye"})
    public String jkx_usermoney;
    @SerializedName(value="jkx_charge_id",alternate = {"charge_id"})
    public String jkx_charge_id;
    @SerializedName(value="jkx_bz",alternate = {"charge_game_cp"})
    public String jkx_bz;//充值的游戏名称
    /**
     * Defaults to false when the JSON has no isClick key.
     */
    public boolean isClick;//充值详情下方转账详情是否展开。
}
