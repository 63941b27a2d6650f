/*
 * Opens order details the way a user does, through the user center's order lists, and checks what
 * a running, a finished and a WeChat-zone order detail show and do. open looks up an order id
 * among the list's loaded rows and hands that position to OrderListTest.open, which waits until
 * the detail shows the given status text. dialog is shared by other test classes: it waits until a
 * fragment of the given type has a view, then returns the first fragment of that type.
 * Backend.get() is called before each test.
 */
package com.quamedex.zhw.lite;

import static com.quamedex.zhw.lite.OrderListTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.*;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.*;
import com.quamedex.zhw.lite.ui.fastlogin.*;
import com.quamedex.zhw.lite.ui.main.CommonTipBtn2Dialog;
import com.quamedex.zhw.lite.ui.order.*;
import com.quamedex.zhw.pro.Backend;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    /** The seeded running order: a guarded one-tap-login QQ account, rented for 2 hours. */
    static final String RUNNING = "ZH202405200001";

    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    static <T extends Fragment> T dialog(FragmentActivity a, Class<T> type) throws InterruptedException {
        // Waiting on getView() != null means the dialog has been created and laid out, not only
        // added.
        Backend.waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    /** From the start: the user center's order entry, then the detail of order id in that list. */
    static OrderDetailActivity open(int entry, String id, String state) throws Exception {
        OrderListActivity list = OrderListTest.openList(entry);
        // The id is searched only among the rows loaded so far, so the order must be on the list's
        // first loaded page.
        int i = OrderListTest.adapter(list).getData().stream().map(o -> o.getId()).toList().indexOf(id);
        return OrderListTest.open(list, i, state);
    }

    static OrderDetailActivity openRunning(String id) throws Exception {
        return open(R.id.tv_order_running, id, "进行中");
    }

    @Test
    public void runningOrderShowsItsInfoRepairsAndLogsInWithOneTap() throws Exception {
        OrderDetailActivity d = openRunning(RUNNING);
        assertEquals(RUNNING, text(d, R.id.tv_order_id));
        assertEquals("··· 2小时 ···", text(d, R.id.tv_account_time_long));
        assertEquals("点击一键上号", text(d, R.id.tv_sh1));
        assertEquals("4.00元", text(d, R.id.tv_pay_money));
        // This order's detail does not show the layoutMwzm section.
        assertFalse(d.getBinding().layoutMwzm.getRoot().isShown());

        View repair = d.getBinding().layoutOrderAction.tvRepair;
        Backend.waitFor(repair::isShown);
        repair.performClick();
        dialog(d, CommonTipBtn2Dialog.class).requireView().findViewById(R.id.tv_confirm).performClick();
        Backend.waitFor(() -> "修复成功，请使用新的账号信息登录".equals(getTextOfLatestToast()));

        // Robolectric's package manager knows no such app until the component and a MAIN/LAUNCHER
        // filter are added, and the one-tap login below needs it to be found.
        ComponentName game = new ComponentName("com.example.game.kings", "com.example.game.kings.Main"); // installed
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(d.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(d.getPackageManager()).addIntentFilterForActivity(game, main);
        View login = d.getBinding().layoutOrderAction.tvAutoLogin;
        Backend.waitFor(login::isShown);
        login.performClick();
        dialog(d, QQAutoLoginDialog.class).requireView().findViewById(R.id.btn_confirm).performClick();
        // Confirming the QQ dialog starts the registered game component directly.
        assertEquals(game, OrderListTest.next(d).getComponent());
        // The login flow has to leave no QQBackupToken13QLDialog behind.
        Backend.waitFor(() -> d.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof QQBackupToken13QLDialog));
    }

    /** The complaint entry of a finished order only says why it is refused. */
    @Test
    public void finishedOrderRefusesAComplaint() throws Exception {
        // A seeded finished order; the complaint entry is tapped without the throttle wait because
        // no complaint flow runs.
        OrderDetailActivity d = open(R.id.tv_order_finish, "ZH202405180001", "已完成");
        d.getBinding().titleBar.getRightView().performClick();
        assertEquals("只有进行中的订单可以投诉", getTextOfLatestToast());
        // No screen is started, only the toast.
        assertNull(shadowOf(d).peekNextStartedActivity());
    }

    /** A WeChat-zone account logs in by hand: the one-tap entry shows the tip, whose tutorial has two pictures. */
    @Test
    public void weChatZoneLoginLeadsToTheTwoStepGuide() throws Exception {
        // A new running order on a WeChat-zone account with shfs 3, rented again from the finished
        // list.
        String id = OrderComplaintTest.rentAgain(o -> o.getShfs() == 3 && o.getGameZoneName().contains("微信"));
        OrderDetailActivity d = openRunning(id);
        View login = d.getBinding().layoutOrderAction.tvAutoLogin;
        Backend.waitFor(login::isShown);
        login.performClick();
        // Cancelling the tip opens the two-picture MwShHelpDialog.
        dialog(d, WXQuickLoginTipDialog.class).requireView().findViewById(R.id.btn_cancel).performClick();
        MwShHelpDialog guide = dialog(d, MwShHelpDialog.class);
        TextView next = guide.requireView().findViewById(R.id.tv_next);
        next.performClick();
        // After the first tap the button text changes on the last picture; the second tap closes
        // the guide.
        Backend.waitFor(() -> next.getText().toString().equals("我知道了"));
        next.performClick();
        Backend.waitFor(() -> !guide.isAdded());
    }
}
