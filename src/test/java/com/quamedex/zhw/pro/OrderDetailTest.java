/*
 * Opens order details from the order list and checks two states. A running order shows its account
 * and password with copy buttons, a title-bar action and a remaining-time line. A finished order
 * hides the account block and the title-bar action but shows its order and paid amounts.
 * OrderComplaintTest shares open, and imports text statically.
 */
package com.quamedex.zhw.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.widget.TextView;
import com.quamedex.zhw.pro.ui.order.OrderDetailActivity;
import com.quamedex.zhw.pro.ui.order.OrderListActivity;
import com.quamedex.zhw.pro.vo.OrderVO;
import com.quamedex.zhw.pro.widget.titilebar.TitleBar;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    /**
     * Package-visible so OrderComplaintTest can import it.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the detail of list row i and waits for its state line. */
    static OrderDetailActivity open(OrderListActivity list, int i, String state) throws Exception {
        // click clears the started queue first, so the intent popped next is the one this row
        // starts.
        OrderListTest.click(list, i, R.id.ll_order_root);
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Waits on the exact status text, so a wrong expected state keeps this wait from ending.
        Backend.waitFor(() -> text(d, R.id.tv_order_status).equals(state));
        return d;
    }

    @Test
    public void detailShowsRunningOrderWithCopyAndFinishedOrderWithoutAccount() throws Exception {
        OrderListActivity list = OrderListTest.openList(Robolectric.buildActivity(MainActivity.class, LoginTest.signIn()).setup().get());
        List<OrderVO> orders = OrderListTest.orders(list);
        // With a null id, indexOf searches by status, here 0, and finds the first running order. A
        // result of -1 would make get throw.
        OrderVO o = orders.get(OrderListTest.indexOf(orders, null, 0));
        OrderDetailActivity run = open(list, orders.indexOf(o), "订单进行中...");
        assertEquals(o.getId(), text(run, R.id.tv_order_id));
        assertTrue(((TitleBar) run.findViewById(R.id.title_bar)).getRightView().isShown());
        ClipboardManager clipboard = run.getSystemService(ClipboardManager.class);
        assertEquals(o.getZh(), text(run, R.id.tv_account));
        assertEquals(o.getMm(), text(run, R.id.tv_password));
        for (int[] ids : new int[][] {{R.id.tv_account_copy, R.id.tv_account}, {R.id.tv_password_copy, R.id.tv_password}}) {
            run.findViewById(ids[0]).performClick();
            assertEquals(text(run, ids[1]), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
        // The remaining-time line appears once the countdown has ticked, so it is awaited rather
        // than read at once.
        Backend.waitFor(() -> text(run, R.id.tv_order_status_desc).startsWith("剩余"));
        // Found by id in the same loaded list; this order must open in the finished state.
        OrderDetailActivity done = open(list, OrderListTest.indexOf(orders, "ZH202405190001", 0), "订单已完成");
        assertFalse(done.findViewById(R.id.order_account_line).isShown());
        assertFalse(((TitleBar) done.findViewById(R.id.title_bar)).getRightView().isShown());
        // The two amounts differ (5.40 vs 4.40), so swapping the order and paid fields would fail
        // here.
        assertEquals("5.40元", text(done, R.id.tv_order_money));
        assertEquals("4.40元", text(done, R.id.tv_pay_money));
    }
}
