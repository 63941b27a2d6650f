/*
 * Robolectric tests of the wallet screens for the seeded user PHONE. home() goes from the app
 * start through the session check: the wallet item opens JVAuthActivity, which then starts the SMS
 * login screen, and after login the home screen is built from the intent login starts. The tests
 * then read the balance and list rows as text.
 */
package com.quamedex.zhw.pro;

import static com.quamedex.zhw.pro.RentTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quamedex.zhw.pro.launcher.LaunchRun;
import com.quamedex.zhw.pro.ui.login.JVAuthActivity;
import com.quamedex.zhw.pro.ui.login.LoginActivity;
import com.quamedex.zhw.pro.ui.wallet.MyMoneyDetailActivity;
import com.quamedex.zhw.pro.ui.wallet.MyRefundDetailActivity;
import com.quamedex.zhw.pro.ui.wallet.MyWalletActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /** A seeded user only the wallet, recharge and red-packet tests sign in as (balance 12.50; pays by QR / H5). */
    static final String PHONE = "13600136000";

    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    /** From the start, the wallet item asks for a session: signs PHONE in by SMS and returns the home screen. */
    static MainActivity home() throws Exception {
        Activity start = LaunchRun.start(RuntimeEnvironment.getApplication());
        // With no session, the wallet item opens the auth screen instead of the wallet.
        start.findViewById(R.id.tv_mp).performClick();
        Activity auth = open(start, JVAuthActivity.class);
        // The auth screen starts the login screen by itself, so the test waits for that intent
        // before open() takes it.
        Backend.waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        LoginActivity login = open(auth, LoginActivity.class);
        LoginTest.logIn(login, PHONE);
        // After login, the login screen starts home, and that intent is waited on in the same way.
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return open(login, MainActivity.class);
    }


    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String rowText(RecyclerView list, int row, int id) {
        // getChildAt counts laid-out children, so row is a position among the rows on screen, not
        // an adapter position; 0 is the top visible row.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void walletShowsBalanceAndItsMoneyDetail() throws Exception {
        MainActivity home = home();
        // Once signed in, the same item opens the wallet.
        home.findViewById(R.id.tv_mp).performClick();
        Activity wallet = open(home, MyWalletActivity.class);
        Backend.waitFor(() -> "12.50".equals(text(wallet, R.id.tv_amount)));
        wallet.findViewById(R.id.tv_detail).performClick();
        Activity detail = open(wallet, MyMoneyDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.recyclerViewDesc);
        // Rows bind after the detail loads, and a child count above zero shows that they have.
        Backend.waitFor(() -> list.getChildCount() > 0);
        assertEquals("充值", rowText(list, 0, R.id.tv_type));
        assertEquals("12.50", rowText(list, 0, R.id.tv_money));
        // A 12.50 recharge that leaves the wallet at 12.50 matches the balance the wallet showed.
        assertEquals("12.50", rowText(list, 0, R.id.tv_wallet));
    }

    @Test
    public void refundDetailListsTheUsersRefunds() throws Exception {
        home();
        // Only the session from home() is needed; the refund screen is built without an intent.
        Activity refunds = Robolectric.buildActivity(MyRefundDetailActivity.class).setup().get();
        RecyclerView list = refunds.findViewById(R.id.recyclerViewRefundDesc);
        Backend.waitFor(() -> list.getChildCount() > 0);
        assertEquals("20.00", rowText(list, 0, R.id.tv_money));
        assertEquals("已原路退回", rowText(list, 0, R.id.tv_status));
        assertEquals("CZ20240518093011a1b2c3", rowText(list, 0, R.id.tv_trade_no));
    }
}
