package com.quamedex.zhw.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import com.quamedex.zhw.lite.helper.AppUtils;
import com.quamedex.zhw.lite.ui.main.JVAuthActivity;
import com.quamedex.zhw.lite.ui.main.LoginActivity;
import com.quamedex.zhw.lite.ui.main.MainActivity;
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

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    public static final String PHONE = "13800138000";

    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    /** From the start, the home tab's login bar opens the auth screen, which falls back to the SMS login screen. */
    public static LoginActivity loginScreen() throws Exception {
        Activity home = LaunchRun.start(RuntimeEnvironment.getApplication());
        home.findViewById(R.id.ll_bottom_unlogin).performClick();
        Activity auth = Robolectric.buildActivity(JVAuthActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(auth).getNextStartedActivity()).setup().get();
    }

    /** Signs PHONE in through the SMS login screen reached from the start; returns the finished login screen. */
    public static LoginActivity signIn() throws Exception {
        LoginActivity login = loginScreen();
        logIn(login, PHONE);
        Backend.waitFor(login::isFinishing);
        return login;
    }

    /** Ticks the agreement, asks for an SMS code for the phone, reads it from the stand-in's log, and enters it. */
    public static void logIn(LoginActivity login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.tf_phone)).setText(phone);
        login.findViewById(R.id.check_agreement).performClick();
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        Matcher code = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher("");
        System.setOut(new PrintStream(log, true));
        try {
            login.findViewById(R.id.tv_get_code).performClick();
            Backend.waitFor(() -> code.reset(log.toString()).find());
        } finally {
            System.setOut(out);
        }
        ((EditText) login.findViewById(R.id.tf_sms)).setText(code.group(1));
    }

    @Test
    public void smsLoginSignsIn() throws Exception {
        signIn();
        assertTrue((Boolean) AppUtils.getPrefs().get("user_login_state", false));
        assertEquals(MainActivity.class, LaunchRun.start(RuntimeEnvironment.getApplication()).getClass());
    }
}
