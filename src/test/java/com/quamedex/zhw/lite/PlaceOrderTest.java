/*
 * Drives the order panel end to end under Robolectric and asserts the totals, tips and toasts it
 * shows, reaching it through the home list's rent button and the shared helpers of RentDetailTest.
 * Each test signs a user in, taps views, and polls with Backend.waitFor until the screen reaches
 * the expected state before asserting. Screens one activity starts are built from its next started
 * intent. Results and lifecycle steps that Robolectric does not pass on by itself, such as a
 * picked red packet or a pause and resume, are fed to the panel by hand. One test edits the
 * server's user record in place between taps to steer the real-name and wallet checks.
 */
package com.quamedex.zhw.lite;

import static com.quamedex.zhw.lite.RentDetailTest.confirm;
import static com.quamedex.zhw.lite.RentDetailTest.dialog;
import static com.quamedex.zhw.lite.RentDetailTest.open;
import static com.quamedex.zhw.lite.RentDetailTest.RENTER;
import static com.quamedex.zhw.lite.RentDetailTest.record;
import static com.quamedex.zhw.lite.RentDetailTest.signIn;
import static com.quamedex.zhw.lite.RentDetailTest.tapAgain;
import static com.quamedex.zhw.lite.RentDetailTest.tapRow;
import static com.quamedex.zhw.lite.RentDetailTest.text;
import static com.quamedex.zhw.lite.RentDetailTest.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.quamedex.zhw.lite.helper.AppUtils;
import com.quamedex.zhw.lite.ui.order.OrderDetailActivity;
import com.quamedex.zhw.lite.ui.order.OrderRedPacketSelectActivity;
import com.quamedex.zhw.lite.ui.order.OrderSuccessActivity;
import com.quamedex.zhw.lite.ui.order.PlaceOrderDialogActivity;
import com.quamedex.zhw.lite.ui.order.PlaceOrderRpSetMealDialog;
import com.quamedex.zhw.lite.ui.personinfo.PayPasswordDialog;
import com.quamedex.zhw.lite.ui.personinfo.RealNameVerifyActivity;
import com.quamedex.zhw.pro.Backend;
import java.time.Year;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {
    /**
     * Backend.get() runs before every test; RentDetailTest.record later reads its user and order
     * arrays from the same object.
     */
    @Before
    public void setUp() throws Exception { Backend.get(); }

    /** From the start: the order panel of account hid, opened by the rent button of its home row. */
    static PlaceOrderDialogActivity panel(String hid) throws Exception {
        // tapRow starts the app and taps the row's rent button on the home screen; open then takes
        // the intent that home screen starts next, asserts it names PlaceOrderDialogActivity and
        // builds it.
        return open(tapRow(hid, R.id.tv_do_rent), PlaceOrderDialogActivity.class);
    }

    /** 10 h of 1001 less discount (23.00), less the picked 3.00 packet, plus the 1.00 set meal: a password (not empty); renewal. */
    @Test
    public void rentWithRedPacketSetMealAndPasswordThenRenew() throws Exception {
        signIn(RENTER);
        PlaceOrderDialogActivity order = panel("1001");
        // Nine plus taps bring the count to the 10 hours the expected totals assume; the packet
        // line is awaited before its row is tapped.
        for (int i = 0; i < 9; i++) order.findViewById(R.id.plus_button).performClick();
        Backend.waitFor(() -> text(order, R.id.rp_text).equals("-3.00元"));
        order.findViewById(R.id.layout_rp).performClick();
        // The packet row starts OrderRedPacketSelectActivity; its intent is kept because
        // receiveResult must be given that same request intent to match the result to it.
        Intent pick = shadowOf(order).getNextStartedActivity();
        OrderRedPacketSelectActivity select = Robolectric.buildActivity(OrderRedPacketSelectActivity.class, pick).setup().get();
        RecyclerView packets = select.findViewById(R.id.recycler_view);
        // Packet rows are bound only after the list loads, so the child count is polled before the
        // first row is tapped.
        Backend.waitFor(() -> packets.getChildCount() > 0);
        packets.getChildAt(0).performClick();
        // Picking a packet finishes the pick screen with its result set, so once isFinishing is
        // true the result code and intent can be read.
        Backend.waitFor(select::isFinishing);
        // Robolectric does not hand a separately built activity's result back to its caller, so
        // the result is delivered by hand. After it, 23.00 less the 3.00 packet gives the 20.00
        // checked next.
        shadowOf(order).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("20.00", text(order, R.id.tv_fact_money));

        order.findViewById(R.id.layout_set_meal).performClick();
        // The set-meal dialog lives in the child fragment manager of the page in fl_container, not
        // in the activity's manager, so it is looked up through that page.
        Fragment page = order.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        Backend.waitFor(() -> page.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PlaceOrderRpSetMealDialog && f.isResumed()));
        // Takes the page's first child fragment as the dialog, which holds only while the dialog
        // is that first child. Confirming it adds the 1.00 set meal: 20.00 + 1.00 = 21.00.
        page.getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.btn_confirm).performClick();
        assertEquals("21.00", text(order, R.id.tv_fact_money));

        // Paying with the password field still empty must only give the missing-password toast;
        // the same dialog is then reused with the seeded password.
        order.findViewById(R.id.btn_rent).performClick();
        PayPasswordDialog pay = dialog(order, PayPasswordDialog.class);
        pay.requireView().findViewById(R.id.btn_pay).performClick();
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.requireView().findViewById(R.id.et_password)).setText("123456");
        pay.requireView().findViewById(R.id.btn_pay).performClick();
        // The correct password starts OrderSuccessActivity, whose intent carries the new order's
        // id under orderId for the renewal check at the end.
        OrderSuccessActivity success = open(order, OrderSuccessActivity.class);
        String orderId = success.getIntent().getStringExtra("orderId");

        success.findViewById(R.id.tv_order_detail_both).performClick();
        OrderDetailActivity detail = open(success, OrderDetailActivity.class);
        Backend.waitFor(() -> detail.findViewById(R.id.tv_renew).isShown());
        // Renewal starts from the order detail's renew button and opens a second order panel.
        detail.findViewById(R.id.tv_renew).performClick();
        PlaceOrderDialogActivity renew = open(detail, PlaceOrderDialogActivity.class);
        renew.findViewById(R.id.btn_rent).performClick();
        // Renting from the renewal panel opens a detail that carries the first order's id, and the
        // renewal panel itself finishes.
        assertEquals(orderId, open(renew, OrderDetailActivity.class).getIntent().getStringExtra("orderId"));
        assertTrue(renew.isFinishing());
    }

    /** No packet usable yet (1003: 3.20 rent, 5 deposit): the "buy more" hint shows and the total keeps the deposit. */
    @Test
    public void nextPacketHintKeepsTheDepositInTheTotal() throws Exception {
        signIn(RENTER);
        PlaceOrderDialogActivity order = panel("1003");
        // The total is read only after the hint appears: 3.20 rent plus 5 deposit is 8.20, with no
        // packet subtracted.
        Backend.waitFor(() -> text(order, R.id.rp_text).startsWith("再买"));
        assertEquals("8.20", text(order, R.id.tv_fact_money));
    }

    /**
     * 20181220 must verify, 20181222 (minor) may not rent, 20181221 may go on; an empty wallet (2030) shows the recharge
     * page (Alipay stays unpaid). On resume the kept order is dropped while short, offered again once the money arrived.
     */
    @Test
    public void realNameCodesThenShortWalletResumesWhenTheMoneyArrives() throws Exception {
        // A phone number that is new on each run, so the server has no real-name data for it:
        // "132" plus the nanoTime remainder, zero-padded to eight digits. For example, a remainder
        // of 4567 gives 13200004567.
        String phone = String.format("132%08d", System.nanoTime() % 100_000_000);
        signIn(phone);
        FragmentActivity home = tapRow("1004", R.id.tv_do_rent);
        Backend.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The panel is built here instead of through open so that its ActivityController is kept
        // for the pause and resume steps below.
        ActivityController<PlaceOrderDialogActivity> panel = Robolectric.buildActivity(PlaceOrderDialogActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        PlaceOrderDialogActivity order = panel.get();
        // The JsonObject is the live element of the server's users array, so each property set or
        // removed below changes what the next request sees.
        JsonObject user = record("users", "phone", phone);
        order.findViewById(R.id.btn_rent).performClick();
        assertEquals("根据国家防沉迷规定，租号前需完成实名认证", tip(order));
        confirm(order);
        // Confirming the must-verify tip starts RealNameVerifyActivity; the panel stays, so the
        // same button is tapped again below.
        assertEquals(RealNameVerifyActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        // The ID's year part is twelve years before the current year, so the next tap meets the
        // minor rule.
        user.addProperty("card", "110101" + Year.now().minusYears(12) + "0101001X");
        // tapAgain waits out the button's 600 ms single-tap window; a second tap sooner than that
        // would be ignored.
        tapAgain(order, R.id.btn_rent);
        assertEquals("根据国家防沉迷规定，未成年人暂不可租号", tip(order));
        confirm(order);
        user.remove("card");
        // With the card gone and realNameOptional set, the refusal becomes the advisory tip, and
        // confirming it continues the order.
        user.addProperty("realNameOptional", true);
        tapAgain(order, R.id.btn_rent);
        assertEquals("建议先完成实名认证，认证后租号更有保障", tip(order));
        confirm(order); // 继续下单
        // The recharge line appears only after the order continues, so its presence is polled
        // before its text is read.
        Backend.waitFor(() -> order.findViewById(R.id.tv_recharge_money) != null);
        assertEquals("余额不足，还需充值1.20元", text(order, R.id.tv_recharge_money));

        order.findViewById(R.id.tv_recharge).performClick();
        Backend.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // Resuming while the wallet is still short must drop the order kept under
        // app_suspend_order in AppUtils storage.
        panel.pause().resume();
        Backend.waitFor(() -> !AppUtils.INSTANCE.storage().containsKey("app_suspend_order"));
        // Clearing the toast record lets showedToast match only the toast from the second recharge
        // tap, not the first one.
        ShadowToast.reset();
        tapAgain(order, R.id.tv_recharge);
        Backend.waitFor(() -> ShadowToast.showedToast("支付未完成"));
        user.addProperty("money", 10.0);
        // With 10.0 written straight into the record, the next resume finds the money and offers
        // to continue the kept order.
        panel.pause().resume();
        assertEquals("充值成功，继续下单？", tip(order));
        confirm(order);
        Backend.waitFor(() -> "请先设置支付密码".equals(ShadowToast.getTextOfLatestToast())); // the new user's next step
    }
}
