/*
 * Signs in the seeded banned user while a home screen is already running. It checks that the ban
 * toast appears and that trying to rent ends in KilledDialog. The rent tap on the home list only
 * queues an intent, so the test builds OrderDialogNewActivity from that same intent and presses
 * its rent button there.
 */
package com.quamedex.zhw.pro;

import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;
import com.quamedex.zhw.pro.launcher.LaunchRun;
import com.quamedex.zhw.pro.ui.login.LoginActivity;
import com.quamedex.zhw.pro.ui.order.OrderDialogNewActivity;
import com.quamedex.zhw.pro.widget.dialog.KilledDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KilledTest {
    @Before
    public void setUp() throws Exception { Backend.get(); }

    /** The seeded banned user signs in: login answers 400, the home screen's kick check shows the ban, and renting opens KilledDialog. */
    @Test
    public void bannedUserIsToldAndCannotRent() throws Exception {
        MainActivity home = (MainActivity) LaunchRun.start(RuntimeEnvironment.getApplication());
        // LoginActivity is built separately, and the launched home screen stays alive so it can
        // react to the login.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginTest.logIn(login, "13900139000");
        // showedToast matches any toast shown so far with this text, not only the latest one.
        Backend.waitFor(() -> ShadowToast.showedToast("您的账号因违规已被封禁，如有疑问请联系客服"));
        RecyclerView list = home.findViewById(R.id.recyclerView_game);
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        int row = 0;
        while (home.getAccountList().get(row).getZt() == 1) row++;
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_do_rent).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // hand that same intent, with its extras, to the order screen.
        Backend.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        OrderDialogNewActivity order = Robolectric.buildActivity(OrderDialogNewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        order.findViewById(R.id.btn_rent).performClick();
        Backend.waitFor(() -> order.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof KilledDialog));
    }
}
