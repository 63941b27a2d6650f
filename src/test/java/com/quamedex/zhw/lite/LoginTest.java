package com.quamedex.zhw.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import com.quamedex.zhw.lite.helper.AppUtils;
import com.quamedex.zhw.lite.ui.main.JVAuthActivity;
import com.quamedex.zhw.lite.ui.main.LoginActivity;
import com.quamedex.zhw.lite.ui.main.MainActivity;
import com.quamedex.zhw.lite.ui.personinfo.PrivacyAgreeDialog;
import com.quamedex.zhw.pro.Backend;
import com.quamedex.zhw.pro.launcher.LaunchRun;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    public static final String PHONE = "13800138000";

    @Before
    public void setUp() throws Exception {
        // Runs before each test, ahead of any screen that talks to the backend.
        Backend.get();
    }

    /** From the start, the home tab's login bar opens the auth screen, which falls back to the SMS login screen. */
    public static LoginActivity loginScreen() throws Exception {
        Activity home = LaunchRun.start(RuntimeEnvironment.getApplication());
        home.findViewById(R.id.ll_bottom_unlogin).performClick();
        // Robolectric only records the intent a tap starts, so each hop builds the next activity
        // from that intent and runs it to the resumed state with setup().
        Activity auth = Robolectric.buildActivity(JVAuthActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(auth).getNextStartedActivity()).setup().get();
    }

    /** Signs PHONE in through the SMS login screen reached from the start; returns the finished login screen. */
    public static LoginActivity signIn() throws Exception {
        LoginActivity login = loginScreen();
        logIn(login, PHONE);
        // A finished login screen is the sign of success; on a wrong code the screen stays open,
        // which the second test checks.
        Backend.waitFor(login::isFinishing);
        return login;
    }

    /** Ticks the agreement, asks for an SMS code for the phone, reads it from the stand-in's log, and enters it. */
    public static void logIn(LoginActivity login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.tf_phone)).setText(phone);
        // A click toggles the box, so calling logIn on a screen where it is already ticked would
        // untick it.
        login.findViewById(R.id.check_agreement).performClick();
        ((EditText) login.findViewById(R.id.tf_sms)).setText(smsCode(login, phone));
    }

    /** Taps the screen's code button and returns the code the stand-in printed once it decrypted the request. */
    static String smsCode(Activity screen, String phone) throws Exception {
        // System.out is swapped for a buffer only while the code is asked for and awaited; the
        // finally puts it back even if the wait throws.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The phone goes into the pattern as is, so it must hold no regex characters. The matcher
        // is reset to the whole log on each poll; a line "SMS code for 13800138000: 482913" yields
        // 482913.
        Matcher code = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher("");
        // Autoflush makes each printed line reach the buffer at once, so the poll can see it.
        System.setOut(new PrintStream(log, true));
        try {
            screen.findViewById(R.id.tv_get_code).performClick();
            Backend.waitFor(() -> code.reset(log.toString()).find());
        } finally {
            System.setOut(out);
        }
        // Reads the group from the last successful find, which is the first code for this phone in
        // the log.
        return code.group(1);
    }

    /** The code request, in lite's own cipher, reaches the stand-in; the code signs the user in, who is stored and back home signed in. */
    @Test
    public void smsLoginSignsIn() throws Exception {
        signIn();
        assertTrue((Boolean) AppUtils.getPrefs().get("user_login_state", false));
        assertEquals("10001", AppUtils.getPrefs().getString("user_id", ""));
        // The stored token must be exactly 32 characters.
        assertEquals(32, AppUtils.getPrefs().getString("user_token", "").length());
        // A fresh launch proves the signed-in state was stored, not just held by the login screen.
        Activity main = LaunchRun.start(RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(View.GONE, main.findViewById(R.id.ll_bottom_unlogin).getVisibility());
    }

    /** Unticked, the code request waits for PrivacyAgreeDialog's consent; a wrong code shows the server's message; QQ and WeChat sign nobody in. */
    @Test
    public void consentWrongCodeAndSocialLoginsDoNotSignIn() throws Exception {
        LoginActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.tf_phone)).setText(PHONE);
        login.findViewById(R.id.tv_get_code).performClick();
        // Without the tick, the code request opens PrivacyAgreeDialog first; agreeing must tick
        // the box and let the request go on.
        HomeTest.shown(login.getSupportFragmentManager(), PrivacyAgreeDialog.class).requireView().findViewById(R.id.btn_agree).performClick();
        assertTrue(((CompoundButton) login.findViewById(R.id.check_agreement)).isChecked());
        Backend.waitFor(() -> login.findViewById(R.id.ll_sms_code).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.tf_sms)).setText("000000");
        Backend.waitFor(() -> ShadowToast.showedToast("验证码错误或已过期"));
        for (int way : new int[]{R.id.iv_qq_login, R.id.iv_wechat_login}) {
            // Cleared so the previous way's toast cannot satisfy this wait.
            ShadowToast.reset();
            login.findViewById(way).performClick();
            Backend.waitFor(() -> ShadowToast.showedToast("登录失败"));
        }
        // Neither the wrong code nor the social logins may finish the screen or store a login.
        assertFalse(login.isFinishing());
        assertFalse((Boolean) AppUtils.getPrefs().get("user_login_state", false));
    }
}
