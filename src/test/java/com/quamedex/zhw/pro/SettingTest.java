/*
 * Robolectric tests of the settings screen. settings() signs a phone in through PersonInfoTest and
 * taps the settings entry, and each test then walks one flow by taps, typed text, expected toasts
 * and dialogs, using helpers shared from PayPasswordTest and PersonInfoTest. Each test signs in a
 * different phone.
 */
package com.quamedex.zhw.pro;

import static com.quamedex.zhw.pro.PayPasswordTest.next;
import static com.quamedex.zhw.pro.PayPasswordTest.pause;
import static com.quamedex.zhw.pro.PayPasswordTest.type;
import static com.quamedex.zhw.pro.PersonInfoTest.dialog;
import static com.quamedex.zhw.pro.PersonInfoTest.sms;
import static com.quamedex.zhw.pro.PersonInfoTest.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import com.quamedex.zhw.pro.ui.modifyphone.ModifyPhoneActivity;
import com.quamedex.zhw.pro.ui.paypassword.SetPayPasswordActivity;
import com.quamedex.zhw.pro.ui.setting.SettingActivity;
import com.quamedex.zhw.pro.widget.dialog.AppUpdateDialog;
import com.quamedex.zhw.pro.widget.dialog.LogoutDialog;
import com.quamedex.zhw.pro.widget.dialog.PayPasswordDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    static SettingActivity settings(String phone) throws Exception {
        // The settings entry is tapped on the screen that signIn returns; next() then gives the
        // settings screen that tap started.
        PersonInfoTest.signIn(phone).findViewById(R.id.tv_setting).performClick();
        return next(SettingActivity.class);
    }

    /** Update check (newer / none), quick pay that first asks for a pay password then takes it, and logout. */
    @Test
    public void updateQuickPayAndLogout() throws Exception {
        SettingActivity s = settings("13700000022");
        s.findViewById(R.id.tv_check_update).performClick();
        // At the app's own version code an update dialog appears; dismissing it leaves the
        // settings screen usable.
        dialog(s, AppUpdateDialog.class).dismiss();
        // Setting the installed versionCode to 200 in Robolectric's package info makes the second
        // check report that the app is up to date.
        shadowOf(s.getPackageManager()).getInternalMutablePackageInfo(s.getPackageName()).versionCode = 200;
        pause();
        s.findViewById(R.id.tv_check_update).performClick();
        tip("已是最新版本");
        s.findViewById(R.id.ll_quick_pay).performClick();
        // With no pay password set, quick pay first sends the user to set one.
        tip("请先设置支付密码");
        Activity set = next(SetPayPasswordActivity.class);
        type(set, R.id.et_pay_password, "246810");
        type(set, R.id.et_pay_password_again, "246810");
        // The two entries match, so the password is set.
        set.findViewById(R.id.btn_submit).performClick();
        tip("设置支付密码成功");
        pause();
        s.findViewById(R.id.ll_quick_pay).performClick();
        // Now that a password exists, quick pay asks for it in a dialog and is switched on with
        // the one just set.
        PayPasswordDialog pay = dialog(s, PayPasswordDialog.class);
        ((EditText) pay.requireView().findViewById(R.id.et_pay_password)).setText("246810");
        pay.requireView().findViewById(R.id.btn_pay).performClick();
        tip("已开启免密支付");
        assertTrue(((CompoundButton) s.findViewById(R.id.sw_quick_pay)).isChecked());
        s.findViewById(R.id.btn_logout).performClick();
        dialog(s, LogoutDialog.class).requireView().findViewById(R.id.btn_sure).performClick();
        // Logout starts home with loginState false; the default of true makes the assertion fail
        // if the extra is missing.
        assertFalse(next(MainActivity.class).getIntent().getBooleanExtra("loginState", true));
        assertTrue(s.isFinishing());
    }

    /** Modify phone: a code to the bound phone unbinds it, a code to the new phone binds that one. */
    @Test
    public void modifyPhone() throws Exception {
        settings("13700000023").findViewById(R.id.tv_modify_phone).performClick();
        ModifyPhoneActivity m = next(ModifyPhoneActivity.class);
        EditText phone = m.findViewById(R.id.et_binded_phone);
        // The bound-phone field starts out filled with the signed-in phone.
        assertEquals("13700000023", phone.getText().toString());
        type(m, R.id.et_code, sms("13700000023", m.findViewById(R.id.tv_get_code_before)));
        m.findViewById(R.id.btn_next).performClick();
        // A code for the old phone unbinds it; the same field then takes the new phone for the
        // binding step.
        tip("解绑成功");
        phone.setText("13700000123");
        pause();
        View get = m.findViewById(R.id.tv_get_code_before);
        type(m, R.id.et_code, sms("13700000123", get));
        pause();
        m.findViewById(R.id.btn_next).performClick();
        tip("绑定成功");
        assertTrue(m.isFinishing());
        MainActivity home = PersonInfoTest.signIn("13700000123"); // the same user now signs in with the new phone
        // The name 用户0023 ends with the old phone's last four digits even though the sign-in used
        // the new phone.
        assertEquals("用户0023", PersonInfoTest.text(home, R.id.tv_user_name));
    }
}
