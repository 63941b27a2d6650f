package com.quamedex.zhw.lite;

import static com.quamedex.zhw.lite.UserCenterTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quamedex.zhw.lite.helper.AppUtils;
import com.quamedex.zhw.lite.ui.main.MainActivity;
import com.quamedex.zhw.lite.ui.main.SettingActivity;
import com.quamedex.zhw.lite.ui.personinfo.ForgetPayPasswordActivity;
import com.quamedex.zhw.lite.ui.personinfo.ModifyPayPasswordActivity;
import com.quamedex.zhw.lite.ui.personinfo.PayPasswordDialog;
import com.quamedex.zhw.lite.ui.wallet.*;
import com.quamedex.zhw.lite.widget.titilebar.TitleBar;
import com.quamedex.zhw.pro.Backend;
import java.math.BigDecimal;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    /** The wallet of the phone's user, opened from the user center. */
    private static MyWalletActivity wallet(String phone) throws Exception {
        return open(userCenter(phone), R.id.ctl_user_amount, MyWalletActivity.class);
    }

    /** The withdrawal page of the wallet, its bound account loaded. */
    private static WithdrawalActivity withdrawal(MyWalletActivity wallet) throws Exception {
        WithdrawalActivity w = open(wallet, R.id.tv_withdrawal, WithdrawalActivity.class);
        Backend.waitFor(() -> text(w, R.id.tv_withdrawal_account).contains("****"));
        return w;
    }

    /** Enters the amount, taps withdraw and answers the pay password dialog. */
    private static PayPasswordDialog withdraw(WithdrawalActivity w, String amount, String password) throws Exception {
        type(w, R.id.et_withdrawal_input, amount);
        w.findViewById(R.id.tv_withdraw).performClick();
        PayPasswordDialog pay = shown(w, PayPasswordDialog.class);
        ((TextView) pay.requireView().findViewById(R.id.et_password)).setText(password);
        pay.requireView().findViewById(R.id.btn_pay).performClick();
        return pay;
    }

    private static String row(RecyclerView rows, int id) {
        return ((TextView) rows.getChildAt(0).findViewById(id)).getText().toString();
    }

    /**
     * The wallet shows the balance. Recharge lists amounts and both channels with Alipay's offer text; both
     * stand-ins leave it unpaid. A withdrawal with the pay password tops the money detail, with the balance after it.
     */
    @Test
    public void walletRechargeWithdrawalAndDetail() throws Exception {
        MyWalletActivity wallet = wallet(LoginTest.PHONE);
        String balance = text(wallet, R.id.tv_balance);
        NewRechargeActivity recharge = open(wallet, R.id.tv_recharge, NewRechargeActivity.class);
        RecyclerView amounts = recharge.findViewById(R.id.rv_amounts);
        Backend.waitFor(() -> amounts.getChildCount() == 6 && "支付宝支付享随机立减，最高减5元".equals(text(recharge, R.id.tv_ali_market)));
        assertEquals("10元", row(amounts, R.id.tv_amount));
        assertTrue(amounts.getChildAt(0).isSelected());
        recharge.findViewById(R.id.tv_recharge).performClick();
        toast("支付未完成");
        recharge.findViewById(R.id.tv_wechat).performClick();
        recharge.findViewById(R.id.tv_recharge).performClick();
        toast("无法打开微信支付，请使用其他方式充值");

        WithdrawalActivity w = withdrawal(wallet);
        assertEquals(balance, text(w, R.id.tv_withdrawal_balance));
        withdraw(w, "1.00", "123456");
        toast("提现申请已提交，预计72小时内到账");
        assertTrue(w.isFinishing());
        RecyclerView rows = open(wallet, R.id.tv_money_detail, MyMoneyDetailActivity.class).findViewById(R.id.recycler_view);
        Backend.waitFor(() -> rows.getChildCount() > 1);
        assertEquals("提现", row(rows, R.id.tv_type));
        assertEquals("-1.00", row(rows, R.id.tv_money));
        assertEquals("余额：" + new BigDecimal(balance).subtract(BigDecimal.ONE), row(rows, R.id.tv_wallet));
    }

    /**
     * The amount must be above 0 and within the balance, keeps two decimals, "max" fills the balance; the dialog
     * wants a password; quick withdrawal needs 50 yuan; a wrong password leaves the dialog, whose "forget" leads to
     * the reset. The title bar's record icon lists withdrawals only.
     */
    @Test
    public void withdrawalAmountAndPasswordRules() throws Exception {
        WithdrawalActivity w = withdrawal(wallet(LoginTest.PHONE));
        assertFalse(w.findViewById(R.id.tv_withdraw).isEnabled());
        type(w, R.id.et_withdrawal_input, "12.345");
        assertEquals("12.34", text(w, R.id.et_withdrawal_input));
        type(w, R.id.et_withdrawal_input, "0");
        w.findViewById(R.id.tv_withdraw).performClick();
        toast("提现金额必须大于0元");
        type(w, R.id.et_withdrawal_input, "100000");
        w.findViewById(R.id.tv_withdraw).performClick();
        toast("输入金额超出实际可提现余额，请重新输入");
        w.findViewById(R.id.tv_withdrawal_max).performClick();
        assertEquals(Double.parseDouble(text(w, R.id.tv_withdrawal_balance)), Double.parseDouble(text(w, R.id.et_withdrawal_input)), 0.001);

        withdraw(w, "1", "");
        toast("请输入支付密码");
        ((CompoundButton) w.findViewById(R.id.sw_withdrawal_option)).setChecked(true);
        withdraw(w, "1", "123456");
        toast("快速提现需满50.00元可使用");
        ((CompoundButton) w.findViewById(R.id.sw_withdrawal_option)).setChecked(false);
        PayPasswordDialog pay = withdraw(w, "1", "111111");
        toast("支付密码错误");
        assertFalse(w.isFinishing());
        pay.requireView().findViewById(R.id.tv_forget).performClick();
        started(w, ForgetPayPasswordActivity.class);

        ((TitleBar) w.findViewById(R.id.title_bar)).getRightView().performClick();
        RecyclerView rows = next(w, MyMoneyDetailActivity.class).findViewById(R.id.recycler_view);
        Backend.waitFor(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView kind = rows.getChildAt(i).findViewById(R.id.tv_type);
            assertTrue(kind == null || "提现".equals(kind.getText().toString()));
        }
    }

    /** A user with this month's withdrawals used up gets the limit dialog, one with no bound Alipay the hint; both close the page. */
    @Test
    public void withdrawalRefusedByLimitOrUnboundAccount() throws Exception {
        WithdrawalActivity w = open(wallet("13500135000"), R.id.tv_withdrawal, WithdrawalActivity.class);
        WithdrawalLimitDialog limit = shown(w, WithdrawalLimitDialog.class);
        assertEquals("为了您的资金安全，每月申请提现次数限制为4次，本月次数已用完",
                ((TextView) limit.requireView().findViewById(R.id.dialog_withdrawal_limit_tv)).getText().toString());
        limit.requireView().findViewById(R.id.dialog_withdrawal_limit_confirm).performClick();
        assertTrue(w.isFinishing());

        WithdrawalActivity unbound = open(wallet("13700137000"), R.id.tv_withdrawal, WithdrawalActivity.class);
        shown(unbound, WithdrawalHintDialog.class).requireView().findViewById(R.id.btn_close).performClick();
        assertTrue(unbound.isFinishing());
    }

    private static void submit(Activity a, String expectedToast) throws Exception {
        Thread.sleep(600); // a user's pace: closer taps are taken for one
        a.findViewById(R.id.btn_submit).performClick();
        toast(expectedToast);
    }

    /**
     * A new user sets a first pay password from settings by SMS, the screen checking phone, code and length. Then
     * settings offer the change, whose "forget" leads to the reset; it checks both lengths and the old password, and
     * ends the session on the home tab.
     */
    @Test
    public void setThenModifyPayPassword() throws Exception {
        String phone = "13790000009";
        SettingActivity settings = open(userCenter(phone), R.id.tv_service_setting, SettingActivity.class);
        ForgetPayPasswordActivity set = open(settings, R.id.tv_modify_pay_password, ForgetPayPasswordActivity.class);
        assertEquals("设置支付密码", text(set, R.id.tv_title));
        assertEquals(phone, text(set, R.id.et_phone));
        type(set, R.id.et_phone, "1379000000");
        set.findViewById(R.id.tv_get_code).performClick();
        toast("请输入正确的手机号");
        type(set, R.id.et_phone, LoginTest.PHONE);
        set.findViewById(R.id.tv_get_code).performClick();
        toast("手机号与绑定手机号不一致");
        type(set, R.id.et_phone, phone);
        type(set, R.id.et_password, "123456");
        submit(set, "验证码不能为空");
        type(set, R.id.et_code, "1");
        submit(set, "验证码错误或已过期");
        type(set, R.id.et_code, LoginTest.smsCode(set, phone));
        type(set, R.id.et_password, "12345");
        submit(set, "密码长度要是6位数字哦");
        type(set, R.id.et_password, "123456");
        submit(set, "支付密码设置成功");
        assertTrue(set.isFinishing());

        ModifyPayPasswordActivity forgot = open(settings, R.id.tv_modify_pay_password, ModifyPayPasswordActivity.class);
        assertEquals("找回支付密码", text(open(forgot, R.id.tv_forget_password, ForgetPayPasswordActivity.class), R.id.tv_title));
        assertTrue(forgot.isFinishing());
        ModifyPayPasswordActivity modify = open(settings, R.id.tv_modify_pay_password, ModifyPayPasswordActivity.class);
        type(modify, R.id.et_old_password, "12345");
        type(modify, R.id.et_new_password, "654321");
        submit(modify, "原始密码长度是6-15位哦");
        type(modify, R.id.et_old_password, "111111");
        type(modify, R.id.et_new_password, "65432");
        submit(modify, "密码长度要是6位数字哦");
        type(modify, R.id.et_new_password, "654321");
        submit(modify, "原支付密码错误");
        type(modify, R.id.et_old_password, "123456");
        submit(modify, "修改支付密码成功，需要重新登录");
        assertEquals("", AppUtils.getPrefs().get("user_token", ""));
        assertEquals("Home", started(modify, MainActivity.class).getStringExtra("main_tab"));
    }

    /** A page rotated while its withdrawal is sent closes, the new page, when the answer comes. */
    @Test
    public void withdrawalAnsweredAfterRotationClosesThePage() throws Exception {
        MyWalletActivity wallet = wallet(LoginTest.PHONE);
        wallet.findViewById(R.id.tv_withdrawal).performClick();
        ActivityController<WithdrawalActivity> page = Robolectric.buildActivity(WithdrawalActivity.class, started(wallet, WithdrawalActivity.class)).setup();
        WithdrawalActivity w = page.get();
        Backend.waitFor(() -> text(w, R.id.tv_withdrawal_account).contains("****"));
        withdraw(w, "1.00", "123456");
        page.recreate();
        Backend.waitFor(() -> page.get().isFinishing());
    }
}
