/*
 * Rents account 1003 from the order panel through its health warning and face check, then follows
 * the prepare page until the user gives up. faceCheck rents past the warning and returns the
 * face-check intent, which the test answers twice: first with a timeout, then with a real
 * LivenessActivity's result. The prepare page and its follow-on dialog are reached through
 * RentDetailTest's open, dialog and confirm helpers.
 */
package com.quamedex.zhw.lite;

import static com.quamedex.zhw.lite.PlaceOrderTest.panel;
import static com.quamedex.zhw.lite.RentDetailTest.confirm;
import static com.quamedex.zhw.lite.RentDetailTest.dialog;
import static com.quamedex.zhw.lite.RentDetailTest.open;
import static com.quamedex.zhw.lite.RentDetailTest.tapAgain;
import static com.quamedex.zhw.lite.RentDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.quamedex.zhw.lite.ui.order.OrderDetailActivity;
import com.quamedex.zhw.lite.ui.order.OrderPreFailRecommendDialog;
import com.quamedex.zhw.lite.ui.order.OrderSuccessPreActivity;
import com.quamedex.zhw.lite.ui.order.PlaceOrderDialogActivity;
import com.quamedex.zhw.lite.ui.personinfo.LivenessActivity;
import com.quamedex.zhw.pro.Backend;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderSuccessPreTest {
    @Before
    public void setUp() throws Exception { Backend.get(); }

    /** Rents anyway after the account's health warning; returns the face check the panel opens next. */
    static Intent faceCheck(PlaceOrderDialogActivity order) throws Exception {
        tapAgain(order, R.id.btn_rent);
        confirm(order); // 继续租用
        Backend.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent face = shadowOf(order).getNextStartedActivity();
        // The face check is started with type 4; a missing extra reads as 0 and fails.
        assertEquals(4, face.getIntExtra("type", 0));
        return face;
    }

    /**
     * 1003: health warning, face check (timed out: nothing placed; passed: placed); the owner prepares it over the socket
     * (signed heartbeats, cancelling locked at first); giving up refunds the order and offers similar accounts.
     */
    @Test
    public void ownerPreparesThenUserGivesUp() throws Exception {
        RentDetailTest.signIn(RentDetailTest.RENTER);
        PlaceOrderDialogActivity order = panel("1003");
        // The timeout is delivered to the panel as if the face check had returned it.
        shadowOf(order).receiveResult(faceCheck(order), LivenessActivity.RESULT_TIMEOUT, null);
        // About 1.5 s of real time (30 rounds of 50 ms), running main-thread work each round,
        // gives a wrongly placed order time to start a screen.
        for (int i = 0; i < 30; i++, Thread.sleep(50)) shadowOf(Looper.getMainLooper()).idle(); // time for a (wrong) order
        assertNull(shadowOf(order).peekNextStartedActivity());
        Intent face = faceCheck(order);
        LivenessActivity check = Robolectric.buildActivity(LivenessActivity.class, face).create().get();
        // Calling the callback with success true and the WAY_WY way finishes the check with its
        // result code.
        check.onLivenessCheckStatus(true, "", check.WAY_WY, "liveness-record"); // as the camera would
        Backend.waitFor(check::isFinishing);
        // The check's own result code is passed back to the panel for the same intent, so the
        // order is placed.
        shadowOf(order).receiveResult(face, shadowOf(check).getResultCode(), null);

        OrderSuccessPreActivity pre = open(order, OrderSuccessPreActivity.class);
        View giveUp = pre.findViewById(R.id.m);
        Backend.waitFor(() -> text(pre, R.id.n).equals("已经通知号主尽快准备，请耐心等候"));
        // Giving up is disabled at first and waits until the button is both shown and enabled.
        assertFalse(giveUp.isEnabled());
        Backend.waitFor(giveUp::isShown);
        Backend.waitFor(giveUp::isEnabled);
        giveUp.performClick();
        confirm(pre); // 立即撤单
        OrderPreFailRecommendDialog offer = dialog(pre, OrderPreFailRecommendDialog.class);
        assertEquals("已为您撤单，费用已退回钱包", text(offer.requireView(), R.id.tv_title));
        // The offer counts as ready once its list has at least one account.
        Backend.waitFor(() -> ((RecyclerView) offer.requireView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        int toasts = ShadowToast.shownToastCount();
        // About 4 s of real time with the same virtual time (40 rounds of 100 ms); no toast may
        // appear while heartbeats keep running after the cancel.
        for (int i = 0; i < 40; i++, Thread.sleep(100)) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // heartbeats go on
        assertEquals(toasts, ShadowToast.shownToastCount());
        offer.requireView().findViewById(R.id.btn_confirm).performClick();
        // Confirming the offer opens the detail of the same order.
        assertEquals(pre.getIntent().getStringExtra("orderId"), open(pre, OrderDetailActivity.class).getIntent().getStringExtra("orderId"));
    }
}
