/*
 * Robolectric tests that drive renting through the real screens. rent() starts the app, logs a
 * phone in, finds a home-list row and taps its rent button, then returns the order screen built
 * from the intent that tap started. open() links one screen to the next: it takes the next intent
 * the source activity started, checks its target class and builds that activity with the intent.
 * dialog() returns a fragment dialog of a given type once it has a view. These helpers are static:
 * VerifyTest calls rent() and WalletTest imports open().
 */
package com.quamedex.zhw.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quamedex.zhw.pro.launcher.LaunchRun;
import com.quamedex.zhw.pro.ui.login.LoginActivity;
import com.quamedex.zhw.pro.ui.order.OrderDetailActivity;
import com.quamedex.zhw.pro.ui.order.OrderDialogNewActivity;
import com.quamedex.zhw.pro.ui.order.OrderSuccessActivity;
import com.quamedex.zhw.pro.ui.verify.VerifyActivity;
import com.quamedex.zhw.pro.vo.IndexGameListVO;
import com.quamedex.zhw.pro.widget.dialog.LoadingDialog;
import com.quamedex.zhw.pro.widget.dialog.PayPasswordDialog;
import com.quamedex.zhw.pro.widget.dialog.VerifyDialog;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RentTest {
    @Before
    public void setUp() throws Exception { Backend.get(); }

    /**
     * The view is cast to TextView, so an id naming another kind of view throws
     * ClassCastException, and an id not in the layout gives a NullPointerException.
     */
    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** From the start: logs phone in, then taps rent on the home row of account hid (null: the first free one). */
    static OrderDialogNewActivity rent(String phone, String hid) throws Exception {
        // The activity LaunchRun.start lands on is kept as the home screen, because its list is
        // searched below; the login screen is built apart from it.
        MainActivity home = (MainActivity) LaunchRun.start(RuntimeEnvironment.getApplication());
        LoginTest.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone);
        // The success toast is what shows the login has gone through before the list is read.
        Backend.waitFor(() -> ShadowToast.showedToast("登录成功"));
        RecyclerView list = home.findViewById(R.id.recyclerView_game);
        // A one-element array is used because the lambda cannot assign a local; -1 means no row
        // has matched yet.
        int[] row = {-1};
        Backend.waitFor(() -> {
            List<IndexGameListVO> l = home.getAccountList();
            // With hid null, the first row whose getZt() is not 1 wins; otherwise the row whose id
            // equals hid wins. The loop stops at the first match, so a later duplicate id is never
            // chosen.
            for (int i = 0; i < l.size() && row[0] < 0; i++) if (hid == null ? l.get(i).getZt() != 1 : l.get(i).getId().equals(hid)) row[0] = i;
            // While nothing matches, each call of the lambda scrolls to the last item so more rows
            // are shown for the next check. Once a row is found it scrolls there, because
            // findViewHolderForAdapterPosition gives null for rows that are not laid out.
            list.scrollToPosition(row[0] < 0 ? list.getAdapter().getItemCount() - 1 : row[0]);
            return row[0] >= 0 && list.findViewHolderForAdapterPosition(row[0]) != null;
        });
        // Intents started earlier are dropped, so open() sees the one started by the rent tap.
        shadowOf(home).clearNextStartedActivities();
        list.findViewHolderForAdapterPosition(row[0]).itemView.findViewById(R.id.tv_do_rent).performClick();
        return open(home, OrderDialogNewActivity.class);
    }

    static <T extends Activity> T open(Activity from, Class<T> cls) throws Exception {
        // peek only looks at the intent, and getNext then removes it, so a later open() on the
        // same activity sees the following intent; if another screen was started first, the
        // assertEquals fails.
        Backend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume with the intent, so the new screen reads its
        // extras as it would when launched.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static <T> T dialog(OrderDialogNewActivity a, Class<T> type) throws Exception {
        // The check needs the view as well as the dialog, because callers go straight to
        // requireView().
        Backend.waitFor(() -> AppUpdateTest.dialogOf(a, type) != null && AppUpdateTest.dialogOf(a, type).getView() != null);
        return type.cast(AppUpdateTest.dialogOf(a, type));
    }

    /** The amount is over the 20.00 quick-pay limit: the pay password is asked, then the rented account shows; the ongoing order renews. */
    @Test
    public void rentWithRedPacketAndPasswordShowsAccountAndRenews() throws Exception {
        OrderDialogNewActivity order = rent("13700137000", "1003");
        // Five taps take the duration to 6, as asserted below.
        for (int i = 0; i < 5; i++) order.findViewById(R.id.iv_order_a).performClick();
        // The red packet fills in later, so the amounts are read only once it shows 3.0.
        Backend.waitFor(() -> text(order, R.id.tv_red_package).equals("3.0"));
        assertEquals("6", text(order, R.id.tv_time_duration));
        assertEquals("21.20", text(order, R.id.tv_fact_money)); // 19.20 rent - 3.0 packet + 5 deposit
        order.findViewById(R.id.btn_rent).performClick();
        // 21.20 is over the 20.00 limit, so a pay-password dialog opens instead of paying at once.
        PayPasswordDialog pay = dialog(order, PayPasswordDialog.class);
        ((EditText) pay.requireView().findViewById(R.id.et_pay_password)).setText("123456");
        pay.requireView().findViewById(R.id.btn_pay).performClick();
        Activity success = open(order, OrderSuccessActivity.class);
        // The password is the last field waited on, and account and amount are read only after it
        // appears.
        Backend.waitFor(() -> !text(success, R.id.tv_password).isEmpty());
        assertEquals("1739028446", text(success, R.id.tv_account));
        assertEquals("21.20元", text(success, R.id.tv_pay_money));
        // Copying puts the password in the first item of the primary clip.
        success.findViewById(R.id.tv_password_copy).performClick();
        assertEquals("dc!5521", success.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        // A new home screen shows the ongoing order's account; its add-money tap starts the
        // renewal.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitFor(() -> text(home, R.id.tv_account).equals("1739028446"));
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.tv_add_money).performClick();
        Activity renew = open(home, OrderDialogNewActivity.class);
        renew.findViewById(R.id.btn_rent).performClick();
        // The renewal leads to the detail of the same orderId as the success screen, not to a new
        // order.
        assertEquals(success.getIntent().getStringExtra("orderId"), open(renew, OrderDetailActivity.class).getIntent().getStringExtra("orderId"));
    }

    /** A new user must verify first (VerifyDialog, 20181220); then with no money the recharge panel opens, and the Alipay stand-in cancels. */
    @Test
    public void newUserVerifiesThenRechargesAndPaymentIsCancelled() throws Exception {
        // The number is 135 followed by System.nanoTime() modulo 100000000, padded to eight
        // digits, so each run very likely gets a new user; for example, nanoTime 123456789012
        // gives 13556789012.
        OrderDialogNewActivity order = rent(String.format("135%08d", System.nanoTime() % 100_000_000), null);
        order.findViewById(R.id.btn_rent).performClick();
        // For a new user, the rent tap shows VerifyDialog, whose btn_later reads 去认证 and opens the
        // verify screen.
        TextView go = dialog(order, VerifyDialog.class).requireView().findViewById(R.id.btn_later);
        assertEquals("去认证", go.getText().toString());
        shadowOf(order).clearNextStartedActivities();
        go.performClick();
        Activity verify = open(order, VerifyActivity.class);
        ((EditText) verify.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) verify.findViewById(R.id.et_card_id)).setText("110101199001011234");
        verify.findViewById(R.id.btn_submit).performClick();
        // Submitting finishes the verify screen and leaves the order screen in place for the
        // second rent tap.
        Backend.waitFor(verify::isFinishing);
        Thread.sleep(700); // past the rent button's 600 ms repeat-tap guard (wall clock)
        order.findViewById(R.id.btn_rent).performClick();
        // With no balance, the rent tap shows the recharge panel in place of the order panel.
        Backend.waitFor(() -> order.findViewById(R.id.recharge_line).isShown());
        assertFalse(order.findViewById(R.id.order_line).isShown());
        assertTrue(text(order, R.id.tv_recharge_money).startsWith("余额不足，还需充值"));
        order.findViewById(R.id.tv_recharge).performClick();
        // The payment ends with the cancel toast, and the order screen stays open.
        Backend.waitFor(() -> ShadowToast.showedToast("支付取消"));
        assertFalse(order.isFinishing());
    }

    /** An order that can't be loaded: the loading ends, and its detail button does nothing. */
    @Test
    public void unknownOrderEndsLoadingAndDetailDoesNothing() throws Exception {
        // signIn gives the session; the success screen is then built directly for an orderId of
        // none.
        LoginTest.signIn();
        OrderSuccessActivity success = Robolectric.buildActivity(OrderSuccessActivity.class, new Intent().putExtra("orderId", "none")).setup().get();
        // The latest dialog must be a LoadingDialog that is no longer showing, so the failed load
        // has still closed it.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog && !ShadowDialog.getLatestDialog().isShowing());
        success.findViewById(R.id.tv_order_detail_single).performClick();
        // A null here means the detail tap started no activity.
        assertNull(shadowOf(success).getNextStartedActivity());
    }
}
