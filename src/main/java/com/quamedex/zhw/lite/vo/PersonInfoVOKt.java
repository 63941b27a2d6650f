/*
 * Copies a PersonInfoVO profile into the user key-value store under fixed keys, deriving several
 * booleans from raw server codes, then logs one summary line. Anything that reads
 * AppUtils.getUserStore() must use these same key strings.
 */
package com.quamedex.zhw.lite.vo;

import android.text.TextUtils;

import com.quamedex.zhw.lite.helper.AppUtils;
import com.quamedex.zhw.lite.storage.KeyValueStore;
import com.orhanobut.logger.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class PersonInfoVOKt {
    /**
     * 保存个人信息
     */
    public static final void savePersonInfo(final PersonInfoVO pi) {
        // A null pi throws here, before any key is written.
        Intrinsics.checkNotNullParameter(pi, "<this>");
        final KeyValueStore store = AppUtils.getUserStore();
        store.put("user_photo_img", AppUtils.orEmpty(pi.getJkx_ll()));
        store.put("user_alias", AppUtils.orEmpty(pi.getJkx_username()));
        store.put("user_sex", AppUtils.orEmpty(pi.getSex()));
        store.put("user_birthday", AppUtils.orEmpty(pi.getBirthday()));
        store.put("user_phone", AppUtils.orEmpty(pi.getJkx_userphone()));
        store.put("user_real_name", AppUtils.orEmpty(pi.getJkx_rname()));
        store.put("user_card_id", AppUtils.orEmpty(pi.getJkx_usercard()));
        // Verified depends only on the card id: any non-empty card id stores true.
        store.put("user_verify", AppUtils.orEmpty(pi.getJkx_usercard()).length() > 0);
        store.put("user_money", AppUtils.orEmpty(pi.getJkx_usermoney()));
        // True only if the pay-password field is non-null and non-empty; null and "" both store
        // false.
        store.put("user_has_pay_password", !(pi.getJkx_userjymm() == null || pi.getJkx_userjymm().length() == 0));
        // Inverted flag: rent_verify 0 stores true, and any other value, such as 1, stores false.
        store.put("user_has_quick_pay", pi.getRent_verify() == 0);
        store.put("user_quick_pay_red_line", pi.getPay_line());
        store.put("user_closed", pi.getClose() == 1);//账号 1-封停
        // A missing antiIndulge hands null to AppUtils.orZero instead of being dereferenced;
        // numCount is guarded the same way for the red-packet count below.
        store.put("user_verify_status", AppUtils.orZero(pi.getAntiIndulge() == null ? null : Integer.valueOf(pi.getAntiIndulge().getStatus())));
        store.put("anti_indulge_young_show", pi.getAntiIndulgeYoungShow());
        store.put("user_alipay_account", AppUtils.orEmpty(pi.getAlipayNum()));
        store.put("user_rp_num", AppUtils.orEmpty(pi.getNumCount() == null ? null : pi.getNumCount().getHbNum()));

        // Logging only. String.valueOf turns a null pay password into "null", which the first test
        // rejects. Adult means age above 17, so 18 is adult and 17 is not. The last two values are
        // read from keys this method does not write: the one-click switch from the app store with
        // default false, and user_id from the user store with default "".
        Logger.e("支付密码:" + ((!Intrinsics.areEqual(String.valueOf(pi.getJkx_userjymm()), "null") && !TextUtils.isEmpty(String.valueOf(pi.getJkx_userjymm()))))
                + "、快速支付:" + pi.getRent_verify()
                + "、免密红线:" + AppUtils.formatNumber(Double.valueOf(pi.getPay_line()))
                + "、实名认证弹框提示状态:" + AppUtils.orZero(pi.getAntiIndulge() == null ? null : Integer.valueOf(pi.getAntiIndulge().getStatus()))
                + "、昵称：" + pi.getJkx_username() +
                "、性别：" + pi.getSex() +
                "、生日：" + pi.getBirthday() +
                "、头像:" + pi.getJkx_ll() +
                "、防沉迷状态：" + AppUtils.orZero(pi.getAntiIndulge() == null ? null : Integer.valueOf(pi.getAntiIndulge().getStatus())) +
                "、防沉迷信息：" + AppUtils.orEmpty(pi.getAntiIndulge() == null ? null : pi.getAntiIndulge().getMessage()) +
                "、青少年模式状态：" + pi.getAntiIndulgeYoungShow() +
                "、年龄：" + pi.getUser_id_age() +
                "、是否成年：" + (pi.getUser_id_age() > 17) +
                "、一键登录开关:" + AppUtils.getAppStore().get("user_one_click_switch", false) +
                "、用户ID：" + AppUtils.getUserStore().get("user_id", ""));
    }
}
