/*
 * Checks the ongoing-order card on a freshly signed-in home. Copying the account and password must
 * reach the clipboard, the countdown clock must move, and renew must start the order dialog at a
 * duration of 1. Home comes from LoginTest.signIn, and each later screen is built from the intent
 * the previous one queued.
 */
package com.quamedex.zhw.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.quamedex.zhw.pro.ui.order.OrderDialogNewActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OngoingOrderTest {
    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    /**
     * Reads a view's text as a String; the view must be a TextView or the cast throws.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cardCopiesAccountAndPasswordCountsDownAndRenews() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, LoginTest.signIn()).setup().get();
        // The card becomes visible only after the order data arrives, so it is awaited before any
        // of its fields are read.
        Backend.waitFor(() -> home.findViewById(R.id.ll_login_order).getVisibility() == View.VISIBLE);
        assertEquals("进行中的订单-王者荣耀", text(home, R.id.tv_order_game_name));
        ClipboardManager clipboard = home.getSystemService(ClipboardManager.class);
        // Each pair is {copy button, field}. After the click, the clipboard's first item must
        // equal that field's text.
        for (int[] ids : new int[][] {{R.id.tv_account_copy, R.id.tv_account}, {R.id.tv_pwd_copy, R.id.tv_pwd}}) {
            home.findViewById(ids[0]).performClick();
            assertFalse(text(home, ids[1]).isEmpty());
            assertEquals(text(home, ids[1]), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
        // Minute unit plus the two second digits, e.g. "0"+"5"+"9" gives "059". Any change in that
        // string proves the clock runs.
        String clock = text(home, R.id.tv_min_unit) + text(home, R.id.tv_sec_decade) + text(home, R.id.tv_sec_unit);
        Backend.waitFor(() -> !clock.equals(text(home, R.id.tv_min_unit) + text(home, R.id.tv_sec_decade) + text(home, R.id.tv_sec_unit)));
        // Cleared so the wait below sees only what the renew tap starts.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.tv_add_money).performClick();
        Backend.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent renew = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderDialogNewActivity.class.getName(), renew.getComponent().getClassName());
        assertFalse(renew.getStringExtra("OrderId").isEmpty());
        Activity dialog = Robolectric.buildActivity(OrderDialogNewActivity.class, renew).setup().get();
        assertFalse(text(dialog, R.id.tv_game_title).isEmpty());
        // The renew dialog opens with a duration of 1.
        assertEquals("1", text(dialog, R.id.tv_time_duration));
    }
}
