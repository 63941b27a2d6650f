/*
 * Holds the server's reply after an order is placed, as a flat set of values that Gson fills by
 * reflection. Keys come from @SerializedName or, where it is absent, from the field name itself.
 * No method computes anything: each getter returns its field and each setter overwrites it.
 * Missing keys leave primitives at 0 or 0.0 and reference fields at null. Nested payloads arrive
 * as OrderLimitVO and WxMiniPayConfigVO objects.
 */
package com.quamedex.zhw.lite.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of this object also serializes data and wxpay_config, so those types must be
 * Serializable whenever the fields are non-null, or writing fails with NotSerializableException.
 */
public final class OrderSuccessVO implements Serializable {
    /**
     * No annotation, so the JSON key is "HuabeiType" with a capital H. getHuabeiType and
     * setHuabeiType hide the case, and renaming the field would change the key Gson matches.
     */
    private int HuabeiType;
    /**
     * Integer rather than int, so a missing hao_ready_wait_ms stays null; getAccountReadyWaitTime
     * then returns null, and assigning that to an int throws NullPointerException. There is no
     * setter, so only Gson or other reflection fills it, and the same holds for aliMarketFlag and
     * helperPreWaitTime.
     */
    @SerializedName("hao_ready_wait_ms")
    private Integer accountReadyWaitTime;
    private String add_message;
    @SerializedName("ali_marketing")
    private Integer aliMarketFlag;
    /**
     * Like the other int fields, ali_user_active_type, alipayType and wxpayType read 0 when the
     * key is absent. That is also a value the server may send, so 0 alone cannot tell the two
     * cases apart.
     */
    private int ali_user_active_type;
    private int alipayType;
    @SerializedName("alipay_text")
    private String alipay_text;
    @SerializedName("allowRefund")
    private int allowRefund;
    /**
     * auto_login maps to autoLogin, and is_guard, is_new and type_change are renamed the same way,
     * so search by the annotation value when tracing a JSON key.
     */
    @SerializedName("auto_login")
    private int autoLogin;
    @SerializedName("categoryid")
    private String categoryid;
    /**
     * Gson builds this nested OrderLimitVO from a JSON object under "data". It is null when the
     * key is missing, so callers of getData must handle null.
     */
    private OrderLimitVO data;
    private String dingdanRentGive;
    @SerializedName("dnf_second_pwd")
    private String dnf_second_pwd;
    @SerializedName("etimer")
    private String etimer;
    private int free_type;
    private String game_name;
    /**
     * An amount held as a String, while the count below is an int. Because the field name starts
     * with "get", its accessors are getGetHongBaoMoney and setGetHongBaoMoney.
     */
    @SerializedName("getHongBaoMoney")
    private String getHongBaoMoney;
    @SerializedName("getHongBaoNum")
    private int getHongBaoNum;
    @SerializedName("gid")
    private String gid;
    @SerializedName("helper_pre_wait_ms")
    private Integer helperPreWaitTime;
    /**
     * An int here, though EquipmentVO keeps hid as a String. Gson accepts a JSON number or a
     * numeric string such as "12", but a non-numeric string fails the whole parse.
     */
    @SerializedName("hid")
    private int hid;
    @SerializedName("huabei_text")
    private String huabei_text;
    private String id;
    private String img_url;
    /**
     * The is-named flags are ints, not booleans. Their getters are isCollect(), isGuard(),
     * isLuckyTaste() and isNew(), and their setters setCollect, setGuard, setLuckyTaste and setNew
     * drop the "is" prefix.
     */
    @SerializedName("isCollect")
    private int isCollect;
    @SerializedName("is_guard")
    private int isGuard;
    @SerializedName("isLuckyTaste")
    private int isLuckyTaste;
    @SerializedName("is_new")
    private int isNew;
    /**
     * is_back and the unannotated is_first use the accessors is_back()/set_back and
     * is_first()/set_first.
     */
    @SerializedName("is_back")
    private int is_back;
    private int is_first;
    @SerializedName("jsm")
    private String jsm;
    private String message;
    /**
     * Money values are mixed. min_money, pay_line and pmoney are doubles that read 0.0 when
     * absent, while need_pay_money is a String, so comparing them needs parsing first.
     */
    private double min_money;
    @SerializedName("mm")
    private String mm;
    private int modify_authname;
    private String need_pay_money;
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("pay_line")
    private double pay_line;
    private String pay_source;
    private double pmoney;
    private String pn;
    @SerializedName("remote_qq")
    private String remote_qq;
    @SerializedName("rentHours")
    private int rentHours;
    @SerializedName("rent_way")
    private int rent_way;
    private String server_name;
    /**
     * shfs is an int and shfsStr a separate String under the key "shfsStr". Nothing here derives
     * one from the other, so each must be set on its own.
     */
    @SerializedName("shfs")
    private int shfs;
    private String shfsStr;
    private int status;
    /**
     * stimer and etimer are kept as raw strings; this class does no parsing into times.
     */
    @SerializedName("stimer")
    private String stimer;
    @SerializedName("tips")
    private String tips;
    @SerializedName("type_change")
    private String typeChange;
    @SerializedName("unlockCode")
    private String unlockCode;
    private int wxpayType;
    /**
     * Nested WxMiniPayConfigVO parsed from the wxpay_config object; null if absent.
     */
    @SerializedName("wxpay_config")
    private WxMiniPayConfigVO wxpay_config;
    @SerializedName("wxpay_scene")
    private int wxpay_scene;
    @SerializedName("wxpay_text")
    private String wxpay_text;
    @SerializedName("yx")
    private String yx;
    @SerializedName("zh")
    private String zh;
    private String zone_name;

    /**
     * May return null, as may getAliMarketFlag and getHelperPreWaitTime.
     */
    public final Integer getAccountReadyWaitTime() {
        return this.accountReadyWaitTime;
    }

    public final String getAdd_message() {
        return this.add_message;
    }

    public final Integer getAliMarketFlag() {
        return this.aliMarketFlag;
    }

    public final int getAli_user_active_type() {
        return this.ali_user_active_type;
    }

    public final int getAlipayType() {
        return this.alipayType;
    }

    public final String getAlipay_text() {
        return this.alipay_text;
    }

    public final int getAllowRefund() {
        return this.allowRefund;
    }

    public final int getAutoLogin() {
        return this.autoLogin;
    }

    public final String getCategoryid() {
        return this.categoryid;
    }

    public final OrderLimitVO getData() {
        return this.data;
    }

    public final String getDingdanRentGive() {
        return this.dingdanRentGive;
    }

    public final String getDnf_second_pwd() {
        return this.dnf_second_pwd;
    }

    public final String getEtimer() {
        return this.etimer;
    }

    public final int getFree_type() {
        return this.free_type;
    }

    public final String getGame_name() {
        return this.game_name;
    }

    public final String getGetHongBaoMoney() {
        return this.getHongBaoMoney;
    }

    public final int getGetHongBaoNum() {
        return this.getHongBaoNum;
    }

    public final String getGid() {
        return this.gid;
    }

    public final Integer getHelperPreWaitTime() {
        return this.helperPreWaitTime;
    }

    public final int getHid() {
        return this.hid;
    }

    public final int getHuabeiType() {
        return this.HuabeiType;
    }

    public final String getHuabei_text() {
        return this.huabei_text;
    }

    public final String getId() {
        return this.id;
    }

    public final String getImg_url() {
        return this.img_url;
    }

    public final String getJsm() {
        return this.jsm;
    }

    public final String getMessage() {
        return this.message;
    }

    public final double getMin_money() {
        return this.min_money;
    }

    public final String getMm() {
        return this.mm;
    }

    public final int getModify_authname() {
        return this.modify_authname;
    }

    /**
     * Returns the server's text unparsed; it is null when the key is missing.
     */
    public final String getNeed_pay_money() {
        return this.need_pay_money;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final double getPay_line() {
        return this.pay_line;
    }

    public final String getPay_source() {
        return this.pay_source;
    }

    public final double getPmoney() {
        return this.pmoney;
    }

    public final String getPn() {
        return this.pn;
    }

    public final String getRemote_qq() {
        return this.remote_qq;
    }

    public final int getRentHours() {
        return this.rentHours;
    }

    public final int getRent_way() {
        return this.rent_way;
    }

    public final String getServer_name() {
        return this.server_name;
    }

    public final int getShfs() {
        return this.shfs;
    }

    public final String getShfsStr() {
        return this.shfsStr;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getStimer() {
        return this.stimer;
    }

    public final String getTips() {
        return this.tips;
    }

    public final String getTypeChange() {
        return this.typeChange;
    }

    public final String getUnlockCode() {
        return this.unlockCode;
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

    public final String getYx() {
        return this.yx;
    }

    public final String getZh() {
        return this.zh;
    }

    public final String getZone_name() {
        return this.zone_name;
    }

    /**
     * Returns the raw int, not a boolean, so callers compare it to a number.
     */
    public final int isCollect() {
        return this.isCollect;
    }

    public final int isGuard() {
        return this.isGuard;
    }

    public final int isLuckyTaste() {
        return this.isLuckyTaste;
    }

    public final int isNew() {
        return this.isNew;
    }

    public final int is_back() {
        return this.is_back;
    }

    public final int is_first() {
        return this.is_first;
    }

    public final void setAdd_message(String add_message) {
        this.add_message = add_message;
    }

    public final void setAli_user_active_type(int ali_user_active_type) {
        this.ali_user_active_type = ali_user_active_type;
    }

    public final void setAlipayType(int alipayType) {
        this.alipayType = alipayType;
    }

    public final void setAlipay_text(String alipay_text) {
        this.alipay_text = alipay_text;
    }

    public final void setAllowRefund(int allowRefund) {
        this.allowRefund = allowRefund;
    }

    public final void setAutoLogin(int autoLogin) {
        this.autoLogin = autoLogin;
    }

    public final void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public final void setCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Stores the given reference directly, so later changes to that OrderLimitVO show through
     * getData.
     */
    public final void setData(OrderLimitVO data) {
        this.data = data;
    }

    public final void setDingdanRentGive(String dingdanRentGive) {
        this.dingdanRentGive = dingdanRentGive;
    }

    public final void setDnf_second_pwd(String dnf_second_pwd) {
        this.dnf_second_pwd = dnf_second_pwd;
    }

    public final void setEtimer(String etimer) {
        this.etimer = etimer;
    }

    public final void setFree_type(int free_type) {
        this.free_type = free_type;
    }

    public final void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public final void setGetHongBaoMoney(String getHongBaoMoney) {
        this.getHongBaoMoney = getHongBaoMoney;
    }

    public final void setGetHongBaoNum(int getHongBaoNum) {
        this.getHongBaoNum = getHongBaoNum;
    }

    public final void setGid(String gid) {
        this.gid = gid;
    }

    public final void setGuard(int isGuard) {
        this.isGuard = isGuard;
    }

    public final void setHid(int hid) {
        this.hid = hid;
    }

    public final void setHuabeiType(int huabeiType) {
        this.HuabeiType = huabeiType;
    }

    public final void setHuabei_text(String huabei_text) {
        this.huabei_text = huabei_text;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public final void setJsm(String jsm) {
        this.jsm = jsm;
    }

    public final void setLuckyTaste(int isLuckyTaste) {
        this.isLuckyTaste = isLuckyTaste;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setMin_money(double min_money) {
        this.min_money = min_money;
    }

    public final void setMm(String mm) {
        this.mm = mm;
    }

    public final void setModify_authname(int modify_authname) {
        this.modify_authname = modify_authname;
    }

    public final void setNeed_pay_money(String need_pay_money) {
        this.need_pay_money = need_pay_money;
    }

    public final void setNew(int isNew) {
        this.isNew = isNew;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * pay_line is stored as given, with no rounding or range check here.
     */
    public final void setPay_line(double pay_line) {
        this.pay_line = pay_line;
    }

    public final void setPay_source(String pay_source) {
        this.pay_source = pay_source;
    }

    public final void setPmoney(double pmoney) {
        this.pmoney = pmoney;
    }

    public final void setPn(String pn) {
        this.pn = pn;
    }

    public final void setRemote_qq(String remote_qq) {
        this.remote_qq = remote_qq;
    }

    public final void setRentHours(int rentHours) {
        this.rentHours = rentHours;
    }

    public final void setRent_way(int rent_way) {
        this.rent_way = rent_way;
    }

    public final void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public final void setShfs(int shfs) {
        this.shfs = shfs;
    }

    public final void setShfsStr(String shfsStr) {
        this.shfsStr = shfsStr;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setStimer(String stimer) {
        this.stimer = stimer;
    }

    public final void setTips(String tips) {
        this.tips = tips;
    }

    public final void setTypeChange(String typeChange) {
        this.typeChange = typeChange;
    }

    public final void setUnlockCode(String unlockCode) {
        this.unlockCode = unlockCode;
    }

    public final void setWxpayType(int wxpayType) {
        this.wxpayType = wxpayType;
    }

    public final void setWxpay_config(WxMiniPayConfigVO wxpay_config) {
        this.wxpay_config = wxpay_config;
    }

    public final void setWxpay_scene(int wxpay_scene) {
        this.wxpay_scene = wxpay_scene;
    }

    public final void setWxpay_text(String wxpay_text) {
        this.wxpay_text = wxpay_text;
    }

    public final void setYx(String yx) {
        this.yx = yx;
    }

    public final void setZh(String zh) {
        this.zh = zh;
    }

    public final void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    /**
     * Setter for is_back. Like set_first below, it drops the "is" prefix, so search for set_back
     * when tracing writes to this flag.
     */
    public final void set_back(int is_back) {
        this.is_back = is_back;
    }

    public final void set_first(int is_first) {
        this.is_first = is_first;
    }
}
