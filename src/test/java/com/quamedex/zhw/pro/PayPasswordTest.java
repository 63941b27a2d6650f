/*
 * Takes one user through setting, resetting and changing a pay password from settings. Toasts are
 * read through PersonInfoTest.tip and SMS codes through PersonInfoTest.sms. Screens are reached
 * with next, which pops intents off the application-wide started queue until one names the wanted
 * class, so the steps must follow the order in which the app starts screens. pause spaces out
 * repeat taps on the same view. The final wrong-then-right old password checks both the refusal
 * and that success restarts home with loginState false.
 */
package com.quamedex.zhw.pro;

import static com.quamedex.zhw.pro.PersonInfoTest.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.quamedex.zhw.pro.ui.paypassword.ForgetPayPasswordActivity;
import com.quamedex.zhw.pro.ui.paypassword.ModifyPayPasswordActivity;
import com.quamedex.zhw.pro.ui.paypassword.SetPayPasswordActivity;
import com.quamedex.zhw.pro.ui.setting.SettingActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    /** A new user sets a pay password from settings, resets it by SMS, then changes it, which ends the session. */
    @Test
    public void setForgetAndModifyPayPassword() throws Exception {
        // A number no other test in these files signs in, so this test's changes touch no account
        // the others use.
        String phone = "13700000020";
        MainActivity home = PersonInfoTest.signIn(phone);
        home.findViewById(R.id.tv_setting).performClick();
        SettingActivity setting = next(SettingActivity.class);
        setting.findViewById(R.id.tv_modify_pay_password).performClick();
        Activity set = next(SetPayPasswordActivity.class);
        type(set, R.id.et_pay_password, "123456");
        type(set, R.id.et_pay_password_again, "123456");
        set.findViewById(R.id.btn_submit).performClick();
        tip("设置支付密码成功");
        // A successful set closes the screen.
        assertTrue(set.isFinishing());
        // The next tap hits the same settings row again, so the test waits out the repeat-tap
        // window first.
        pause();
        setting.findViewById(R.id.tv_modify_pay_password).performClick();
        Activity modify = next(ModifyPayPasswordActivity.class);
        modify.findViewById(R.id.tv_forget_password).performClick();
        Activity forget = next(ForgetPayPasswordActivity.class);
        type(forget, R.id.et_phone, phone);
        // The code is requested with the forget screen's own button and typed straight in.
        type(forget, R.id.et_code, PersonInfoTest.sms(phone, forget.findViewById(R.id.tv_get_pay_code_before)));
        type(forget, R.id.et_password, "654321");
        forget.findViewById(R.id.btn_submit).performClick();
        tip("重置支付密码成功");
        pause();
        setting.findViewById(R.id.tv_modify_pay_password).performClick();
        modify = next(ModifyPayPasswordActivity.class);
        // The reset replaced 123456, so this submit must be refused.
        type(modify, R.id.et_old_password, "123456");
        type(modify, R.id.et_new_password, "111111");
        modify.findViewById(R.id.btn_submit).performClick();
        tip("原支付密码错误");
        type(modify, R.id.et_old_password, "654321");
        // The same submit button is tapped again right after, so the test waits out the window.
        pause();
        modify.findViewById(R.id.btn_submit).performClick();
        tip("修改支付密码成功，需要重新登录");
        // The default true makes the check fail if the extra is missing; false means home was
        // started signed out.
        assertFalse(next(MainActivity.class).getIntent().getBooleanExtra("loginState", true));
    }

    /** Lets a user's pace pass, so a second tap on the same view is not taken for a double tap. */
    static void pause() throws InterruptedException { Thread.sleep(600); }

    /**
     * Sets the text directly, with no key events.
     */
    static void type(Activity a, int id, String text) { ((TextView) a.findViewById(id)).setText(text); }

    /** Builds the next started screen of the given type, passing over others (e.g. home's permission request). */
    static <T extends Activity> T next(Class<T> type) {
        Intent i;
        // Pops from the application's queue, so intents from any activity count. Entries with no
        // component or naming another class are thrown away, not kept.
        do i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (i != null && (i.getComponent() == null || !type.getName().equals(i.getComponent().getClassName())));
        // i is null when the queue runs out before a match.
        assertNotNull(type.getSimpleName() + " not started", i);
        return Robolectric.buildActivity(type, i).setup().get();
    }
}
