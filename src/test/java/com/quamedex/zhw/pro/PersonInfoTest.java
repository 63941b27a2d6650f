/*
 * Tests editing a new user's nickname, sex and birthday, and holds helpers other tests reuse.
 * signIn goes from the start to home for any phone, dialog finds a shown fragment of a type, sms
 * captures a printed code after a button tap, and tip waits for a toast. Each edit is made in its
 * dialog and confirmed by a toast. The values are read from the screen, then read again after a
 * fresh login stores the profile.
 */
package com.quamedex.zhw.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.quamedex.zhw.pro.ui.login.LoginActivity;
import com.quamedex.zhw.pro.ui.personinfo.PersonInfoActivity;
import com.quamedex.zhw.pro.widget.dialog.AliasDialog;
import com.quamedex.zhw.pro.widget.dialog.BirthDayDialog;
import com.quamedex.zhw.pro.widget.dialog.SexSelectDialog;
import com.quamedex.zhw.pro.widget.wheel.view.WheelView;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {
    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    /** Signs the phone in (a new user on first use) from the start and returns the home it lands on. */
    static MainActivity signIn(String phone) throws Exception {
        // Same path as LoginTest.signIn, but for any phone, and it returns the built home rather
        // than the intent.
        LoginActivity login = LoginTest.loginScreen();
        LoginTest.logIn(login, phone);
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    static <T extends Fragment> T dialog(FragmentActivity a, Class<T> type) throws InterruptedException {
        // Waits until such a fragment has a view, so requireView on the result does not throw.
        Backend.waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        // The wait above guarantees a fragment of the type exists, so get() does not throw.
        return a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    /** Clicks the button that asks the stand-in for an SMS code to the phone and returns the code it logged. */
    static String sms(String phone, View button) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The phone goes into the pattern unescaped; plain digits match themselves. The first
        // match in the buffer supplies group 1.
        Matcher code = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher("");
        // Autoflush lets each printed line reach the buffer without an explicit flush.
        System.setOut(new PrintStream(log, true));
        try {
            button.performClick();
            Backend.waitFor(() -> code.reset(log.toString()).find());
        } finally {
            // Restored in finally, even when the wait fails.
            System.setOut(out);
        }
        return code.group(1);
    }

    static void tip(String text) throws InterruptedException {
        // Compares only against the latest toast, so a match followed by a newer toast does not
        // count.
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A new user changes nickname, sex and birthday from the drawer's person info; signing in again reads them back. */
    @Test
    public void nicknameSexAndBirthdayAreSaved() throws Exception {
        MainActivity home = signIn("13700000019");
        home.findViewById(R.id.tv_pi).performClick();
        PersonInfoActivity pi = Robolectric.buildActivity(PersonInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // A new user's default nickname; here it ends in 0019, the phone's last four digits.
        assertEquals("用户0019", text(pi, R.id.tv_alias));
        pi.findViewById(R.id.rl_alias).performClick();
        View d = dialog(pi, AliasDialog.class).requireView();
        ((EditText) d.findViewById(R.id.et_alias)).setText("阿星");
        d.findViewById(R.id.btn_ok).performClick();
        tip("昵称修改成功");
        pi.findViewById(R.id.rl_sex).performClick();
        d = dialog(pi, SexSelectDialog.class).requireView();
        ((WheelView) d.findViewById(R.id.wv_sex)).setCurrentItem(1);
        d.findViewById(R.id.btn_ok).performClick();
        tip("性别修改成功");
        pi.findViewById(R.id.rl_birthday).performClick();
        d = dialog(pi, BirthDayDialog.class).requireView();
        ((WheelView) d.findViewById(R.id.wv_year)).setCurrentItem(1998 - Calendar.getInstance().get(Calendar.YEAR) + 99);
        ((WheelView) d.findViewById(R.id.wv_month)).setCurrentItem(2);
        ((WheelView) d.findViewById(R.id.wv_day)).setCurrentItem(14);
        d.findViewById(R.id.btn_ok).performClick();
        tip("生日修改成功");
        // The date shows zero-padded as year-month-day.
        assertEquals("阿星 女 1998-03-15", fields(pi));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get(); // signing in again stores the server's profile
        LoginTest.logIn(again, "13700000019");
        Backend.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        // Built with no intent, so it shows what the second login stored.
        pi = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        assertEquals("阿星 女 1998-03-15", fields(pi));
    }

    /**
     * Joins the three fields with spaces so one assertion covers them.
     */
    static String fields(Activity pi) { return text(pi, R.id.tv_alias) + " " + text(pi, R.id.tv_sex) + " " + text(pi, R.id.tv_birthday); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
}
