/*
 * Gson model of a recharge pre-check result: per-channel type codes and texts for Alipay, Huabei
 * and WeChat Pay, a WeChat mini-program pay config and scene, a minimum amount, a marketing flag
 * and a nested anti-indulgence block with a recharge limit. The fields are only stored and
 * returned; no method here interprets any of the codes.
 */
package com.quamedex.zhw.lite.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class RechargeCheckVO implements Serializable {
    @SerializedName("alipayType")
    private int alipayType;
    @SerializedName("alipay_text")
    private String alipay_text;

    public final int getAli_user_active_type() {
        return ali_user_active_type;
    }

    public final void setAli_user_active_type(int ali_user_active_type) {
        this.ali_user_active_type = ali_user_active_type;
    }

    /**
     * This field has no annotation, so Gson matches it by its own name, ali_user_active_type, and
     * renaming it changes the JSON key it expects.
     */
    private int ali_user_active_type;
    /**
     * The JSON key starts with an uppercase H and the field does not. The annotation is what makes
     * them match, so keep it if the field is renamed.
     */
    @SerializedName("HuabeiType")
    private int huabeiType;
    @SerializedName("huabei_text")
    private String huabei_text;
    /**
     * Stored as a double; if the key is missing it stays 0.0.
     */
    @SerializedName("min_money")
    private double min_money;
    @SerializedName("wxpayType")
    private int wxpayType;
    @SerializedName("wxpay_config")
    private WxMiniPayConfigVO wxpay_config;
    @SerializedName("wxpay_scene")
    private int wxpay_scene;
    @SerializedName("wxpay_text")
    private String wxpay_text;
    /**
     * A boxed Integer, unlike the int type codes. A missing key leaves null rather than 0, so
     * callers must handle null. No setter exists for it.
     */
    @SerializedName("ali_marketing")
    private Integer aliMarketFlag;

    public final int getAlipayType() {
        return this.alipayType;
    }

    public final String getAlipay_text() {
        return this.alipay_text;
    }

    public final AntiIndulgeBean getAntiIndulge() {
        return this.antiIndulge;
    }

    public final int getHuabeiType() {
        return this.huabeiType;
    }

    public final String getHuabei_text() {
        return this.huabei_text;
    }

    public final double getMin_money() {
        return this.min_money;
    }

    public final int getWxpayType() {
        return this.wxpayType;
    }

    public final WxMiniPayConfigVO getWxpay_config() {
        return this.wxpay_config;
    }

    public final int getWxpay_scene() {
        return this.wxpay_scene;
    }

    public final String getWxpay_text() {
        return this.wxpay_text;
    }

    public final void setAlipayType(int alipayType) {
        this.alipayType = alipayType;
    }

    public final void setAlipay_text(String alipay_text) {
        this.alipay_text = alipay_text;
    }

    public final void setAntiIndulge(AntiIndulgeBean antiIndulgeBean) {
        this.antiIndulge = antiIndulgeBean;
    }

    public final void setHuabeiType(int huabeiType) {
        this.huabeiType = huabeiType;
    }

    public final void setHuabei_text(String huabei_text) {
        this.huabei_text = huabei_text;
    }

    public final void setMin_money(double min_money) {
        this.min_money = min_money;
    }

    public final void setWxpayType(int wxpayType) {
        this.wxpayType = wxpayType;
    }

    public final void setWxpay_config(WxMiniPayConfigVO wxMiniPayConfigVO) {
        this.wxpay_config = wxMiniPayConfigVO;
    }

    public final void setWxpay_scene(int wxpay_scene) {
        this.wxpay_scene = wxpay_scene;
    }

    public final void setWxpay_text(String wxpay_text) {
        this.wxpay_text = wxpay_text;
    }

    public final Integer getAliMarketFlag() {
        return aliMarketFlag;
    }

    /**
     * Nested anti-indulgence block holding a message text, a status code, a modify_authname code
     * and a recharge-limit object. All values are stored exactly as received.
     */
    public static final class AntiIndulgeBean implements Serializable {
        private String message;
        private int modify_authname;
        private LayerLessRechargeLimitVO rechargeMoneyLimit;
        private int status;

        public final String getMessage() {
            return this.message;
        }

        public final int getModify_authname() {
            return this.modify_authname;
        }

        public final LayerLessRechargeLimitVO getRechargeMoneyLimit() {
            return this.rechargeMoneyLimit;
        }

        public final int getStatus() {
            return this.status;
        }

        public final void setMessage(String message) {
            this.message = message;
        }

        public final void setModify_authname(int modify_authname) {
            this.modify_authname = modify_authname;
        }

        public final void setRechargeMoneyLimit(LayerLessRechargeLimitVO layerLessRechargeLimitVO) {
            this.rechargeMoneyLimit = layerLessRechargeLimitVO;
        }

        public final void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Declared after the nested class but deserialized like the other fields. With no annotation
     * its JSON key is the field name antiIndulge, and a missing key leaves it null.
     */
    private AntiIndulgeBean antiIndulge;
}
