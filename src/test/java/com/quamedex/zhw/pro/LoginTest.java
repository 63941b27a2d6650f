/*
 * Drives login end to end under Robolectric. From the launched start screen, a tap that needs a
 * session leads to the auth screen and then to the SMS login screen. There a phone number and a
 * code read from captured standard output sign the user in. Each screen is built from the intent
 * the one before it queued. loginScreen, logIn and signIn chain into one another, and other test
 * classes reuse them to reach a signed-in home. The tests check the signed-in home and that a
 * wrong code and both social buttons leave the user on the login screen.
 */
package com.quamedex.zhw.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.quamedex.zhw.pro.launcher.LaunchRun;
import com.quamedex.zhw.pro.ui.login.JVAuthActivity;
import com.quamedex.zhw.pro.ui.login.LoginActivity;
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
    /**
     * Default phone for signIn. PersonInfoTest and PayPasswordTest pass their own numbers to logIn
     * instead.
     */
    static final String PHONE = "13800138000";

    @Before
    public void setUp() throws Exception {
        // Called before every test; its return value is discarded, so it runs only for its side
        // effect.
        Backend.get();
    }

    /** From the start, a session-only action opens the auth screen, which falls back to the SMS login screen. */
    static LoginActivity loginScreen() throws Exception {
        Activity home = LaunchRun.start(RuntimeEnvironment.getApplication());
        home.findViewById(R.id.tv_order).performClick();
        // getNextStartedActivity pops the intent home queued, so the auth screen gets exactly the
        // extras the app passed.
        Activity auth = Robolectric.buildActivity(JVAuthActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The auth screen starts login only later, so the queue is peeked, not popped, until an
        // entry shows up; the next line pops it.
        Backend.waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(auth).getNextStartedActivity()).setup().get();
    }

    /** Signs PHONE in through the SMS login screen reached from the start; returns the intent the app starts next. */
    static Intent signIn() throws Exception {
        LoginActivity login = loginScreen();
        logIn(login, PHONE);
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Asks for an SMS code for the phone, reads it from the stand-in's log, and logs in with it. */
    static void logIn(LoginActivity login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        // System.out is swapped for a buffer so the printed code can be read, and the original
        // stream is kept to restore it.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The matcher starts on empty input and is reset against the growing buffer on each poll.
        // For 13800138000, a line "SMS code for 13800138000: 123456" yields group 1 = 123456.
        Matcher code = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher("");
        // Autoflush makes each println reach the buffer at once, so the poll sees it without an
        // explicit flush.
        System.setOut(new PrintStream(log, true));
        try {
            login.findViewById(R.id.tv_get_code_before).performClick();
            // group(1) below reads the last successful find, so this wait must end with find()
            // true.
            Backend.waitFor(() -> code.reset(log.toString()).find());
        } finally {
            // Restored in finally so that a failed wait does not leave later tests printing into
            // the buffer.
            System.setOut(out);
        }
        ((EditText) login.findViewById(R.id.et_code)).setText(code.group(1));
        // The protocol row is clicked once before login, as every login path in these tests does.
        login.findViewById(R.id.ll_protocol).performClick();
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void smsLoginSignsInAndReturnsHome() throws Exception {
        Intent next = signIn();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Nickname the app shows for PHONE's account once signed in.
        assertEquals("星游玩家", ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.iv_nrp).getVisibility());
    }

    @Test
    public void wrongCodeAndSocialSignInAreRefused() throws Exception {
        // Built with no intent, so the login screen opens directly rather than through the start
        // flow. Code 000000 must be refused.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_code)).setText("000000");
        login.findViewById(R.id.ll_protocol).performClick();
        login.findViewById(R.id.btn_login).performClick();
        Backend.waitFor(() -> "登录失败原因：验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // Registering these two packages lets the social buttons find them installed, so each
        // click reaches its sign-in attempt.
        for (String pkg : new String[] {"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(login.getPackageManager()).installPackage(info);
        }
        for (int id : new int[] {R.id.iv_wx, R.id.iv_qq}) {
            // Reset before each click so the wait cannot be met by the previous button's toast.
            ShadowToast.reset();
            login.findViewById(id).performClick();
            Backend.waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        }
        // No started screen and no finish shows that all three refusals kept the user on this
        // screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
