/*
 * Models the order result that Gson builds from JSON, with a nested StoreRentHbBean for a store
 * rental offer. Public fields are used directly and private ones through getters and setters, but
 * Gson fills both kinds through the fields themselves. Each field is keyed by its own name or by
 * its @SerializedName value. The class and its nested bean are both Serializable, so a whole order
 * can be written as one object.
 */
package com.quamedex.zhw.pro.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderSuccessVO implements Serializable{

  public int isCollect;
  @SerializedName("etimer")
  public String etimer;
  public String orderId;
  private String game_name;
  @SerializedName("isLuckyTaste")
  public int isLuckyTaste;
  private String server_name;
  private String zone_name;
  /**
   * The annotation maps the JSON key is_new onto the camel-case name, and the same pattern applies
   * to autoLogin and isGuard below.
   */
  @SerializedName("is_new")
  public int isNew;
  @SerializedName("stimer")
  public String stimer;
  /**
   * A double here while need_pay_money is a String, so one side must be parsed before the two can
   * be compared.
   */
  private double pmoney ;
  private int alipayType;//1无  2宝  3享花
  public String shfsStr;
  private int min_money;
  /**
   * Held as a String, so its codes compare as text, for example "0".equals(pay_source), not as
   * numbers.
   */
  private String pay_source;//0宝  1享花
  private String pn;
  private int wxpayType;//1无  2宝  3享花
  private String need_pay_money;
  @SerializedName("rent_way") public int rent_way;//计费方式类型 1只按小时  2按小时和80%包时 3 按小时和60%包时 4 按小时和50%包时
  @SerializedName("mm")
  public String mm;
  @SerializedName("yx")
  public String yx;
  @SerializedName("zh")
  public String zh;
  @SerializedName("auto_login")
  public int autoLogin;
  /**
   * //账号提交下单obtain 1  角色选择下单obtain 2
   */
  @SerializedName("shfs")
  public int shfs;
  //可修改认证角色标识编号
  public int modify_authname;
  private String id;
  private String img_url;
  private String add_message;
  @SerializedName("getHongBaoMoney")
  public String getHongBaoMoney;

  /**
   * Despite the get prefix these are fields, not accessors. A response without this key leaves the
   * count at 0, because Gson only writes the keys it finds.
   */
  @SerializedName("getHongBaoNum")
  public int getHongBaoNum = 0;


  @SerializedName("jsm")
  public String jsm;//ctsa游戏必填

  //dnf 的二级密码
  @SerializedName("dnf_second_pwd")
  public String dnf_second_pwd;
  @SerializedName("tips")
  public String tips;
  @SerializedName("gid")
  public String gid;
  @SerializedName("status")
  public int status;
  public String message;
  public String dingdanRentGive;//订单租赁信息

  @SerializedName("unlockCode")
  public String unlockCode;
  //修改类型 0 无修改 1修改账号 2 修改角色 3修改苹果id
  @SerializedName("type_change")
  public String typeChange;

  @SerializedName("remote_qq")
  public String remote_qq; //官方客服QQ

  @SerializedName("is_back")
  public int is_back;//可否申请免租赁

  @SerializedName("categoryid")
  public String categoryid; // 全区跨区处理...

  @SerializedName("hid")
  public int hid;//指定用户账号的用户id
  /**
   * A missing key leaves 0, which matches neither listed code, so test for 1 rather than for
   * anything other than 2.
   */
  @SerializedName("is_guard")
  public int isGuard;//账号安全保障:1有,2没有
  @SerializedName("pay_line")
  public double pay_line;
  /**
   * Read from the key store_rent_hb. It is null whenever the response lacks that object, so
   * callers of getStore_rent_hb must check for null.
   */
  private StoreRentHbBean store_rent_hb;
  @SerializedName("rentHours")
  public int rentHours;//是月租还是日租,若值是240,则是月租

  /**
   * Must be Serializable because OrderSuccessVO holds it in a field; a non-null store_rent_hb of a
   * non-serializable type would make serialization throw NotSerializableException.
   */
  public static class StoreRentHbBean implements Serializable{


    private String memo;
    private String money;
    private String name;
    private String outtime;
    private int status;
    private String use_limit;

    public String getMemo() {
      return memo;
    }

    public String getMoney() {
      return money;
    }

    public String getName() {
      return name;
    }

    public String getOuttime() {
      return outtime;
    }

    public int getStatus() {
      return status;
    }

    public String getUse_limit() {
      return use_limit;
    }

    public void setMemo(String memo) {
      this.memo = memo;
    }

    public void setMoney(String money) {
      this.money = money;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setOuttime(String outtime) {
      this.outtime = outtime;
    }

    public void setStatus(int status) {
      this.status = status;
    }

    public void setUse_limit(String use_limit) {
      this.use_limit = use_limit;
    }
  }

  /**
   * The accessors below only read or replace the private fields, with no conversion, defaults or
   * checks.
   */
  public String getAdd_message() {
    return add_message;
  }

  public int getAlipayType() {
    return alipayType;
  }

  public String getGame_name() {
    return game_name;
  }

  public String getId() {
    return id;
  }

  public String getImg_url() {
    return img_url;
  }

  public int getMin_money() {
    return min_money;
  }

  public String getNeed_pay_money() {
    return need_pay_money;
  }

  public String getPay_source() {
    return pay_source;
  }

  public double getPmoney() {
    return pmoney;
  }

  public String getPn() {
    return pn;
  }

  public String getServer_name() {
    return server_name;
  }

  /**
   * Returns the held object itself, so changes made through its setters show up in this order.
   */
  public StoreRentHbBean getStore_rent_hb() {
    return store_rent_hb;
  }

  public int getWxpayType() {
    return wxpayType;
  }

  public String getZone_name() {
    return zone_name;
  }

  public void setAdd_message(String add_message) {
    this.add_message = add_message;
  }

  public void setAlipayType(int alipayType) {
    this.alipayType = alipayType;
  }

  public void setGame_name(String game_name) {
    this.game_name = game_name;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setImg_url(String img_url) {
    this.img_url = img_url;
  }

  public void setMin_money(int min_money) {
    this.min_money = min_money;
  }

  public void setNeed_pay_money(String need_pay_money) {
    this.need_pay_money = need_pay_money;
  }

  public void setPay_source(String pay_source) {
    this.pay_source = pay_source;
  }

  public void setPmoney(double pmoney) {
    this.pmoney = pmoney;
  }

  public void setPn(String pn) {
    this.pn = pn;
  }

  public void setServer_name(String server_name) {
    this.server_name = server_name;
  }

  public void setStore_rent_hb(StoreRentHbBean store_rent_hb) {
    this.store_rent_hb = store_rent_hb;
  }

  public void setWxpayType(int wxpayType) {
    this.wxpayType = wxpayType;
  }

  public void setZone_name(String zone_name) {
    this.zone_name = zone_name;
  }
}
