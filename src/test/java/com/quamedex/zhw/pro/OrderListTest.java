/*
 * Exercises the order list screen and supplies list helpers that other tests share. openList
 * reaches the list from home and waits for a first page of 10. orders reads the adapter's data,
 * click scrolls a row into view and clicks one of its children, and indexOf finds a row by id or
 * by status. The test pages to the end, checks that ids are unique, pulls to refresh back to one
 * page, and starts a renew from the running order.
 */
package com.quamedex.zhw.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.quamedex.zhw.pro.adapter.OrderListAdapter;
import com.quamedex.zhw.pro.ui.order.OrderDialogNewActivity;
import com.quamedex.zhw.pro.ui.order.OrderListActivity;
import com.quamedex.zhw.pro.vo.OrderVO;
import com.quamedex.zhw.pro.vo.RenterDetailVO;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    /** From the start: "my orders" in the drawer, then the first page of orders. */
    static OrderListActivity openList(MainActivity home) throws Exception {
        // Earlier entries are dropped so the intent popped below is the one this tap starts.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.tv_order).performClick();
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Ten is the size of the first page; the wait ends only when exactly that many are loaded.
        Backend.waitFor(() -> orders(list).size() == 10);
        return list;
    }

    /**
     * Callers keep this list and read it again after scrolling and refreshing, expecting it to
     * follow the screen.
     */
    static List<OrderVO> orders(OrderListActivity list) {
        return ((OrderListAdapter) ((RecyclerView) list.findViewById(R.id.recyclerViewOrder)).getAdapter()).getData();
    }

    /** Clicks the child view of the list row holding order index i. */
    static void click(OrderListActivity list, int i, int child) throws Exception {
        RecyclerView rv = list.findViewById(R.id.recyclerViewOrder);
        // Scrolls on each poll because only bound rows have holders; the returned condition ends
        // the wait once row i is bound.
        Backend.waitFor(() -> { rv.scrollToPosition(i); return rv.findViewHolderForAdapterPosition(i) != null; });
        shadowOf(list).clearNextStartedActivities();
        rv.findViewHolderForAdapterPosition(i).itemView.findViewById(child).performClick();
    }

    /**
     * With a non-null id it matches getId(); with a null id it matches getOrderStatus() == status.
     * It returns -1 when nothing matches; e.g. indexOf(orders, null, 0) gives the first order in
     * status 0.
     */
    static int indexOf(List<OrderVO> orders, String id, int status) {
        for (int i = 0; i < orders.size(); i++)
            if (id != null ? id.equals(orders.get(i).getId()) : orders.get(i).getOrderStatus() == status) return i;
        return -1;
    }

    @Test
    public void listPagesRefreshesAndRenewsTheRunningOrder() throws Exception {
        OrderListActivity list = openList(Robolectric.buildActivity(MainActivity.class, LoginTest.signIn()).setup().get());
        List<OrderVO> orders = orders(list);
        RecyclerView rv = list.findViewById(R.id.recyclerViewOrder);
        // Scrolls to the last row on each poll to pull in further pages, until the last loaded id
        // is the expected final order.
        Backend.waitFor(() -> { rv.scrollToPosition(rv.getAdapter().getItemCount() - 1); return orders.get(orders.size() - 1).getId().equals("ZH202405090001"); });
        // The distinct count equals the size only if no page repeated an order.
        assertEquals(orders.size(), orders.stream().map(OrderVO::getId).distinct().count());
        rv.scrollToPosition(0);
        // The pull needs the list at its top, so this waits until it can no longer scroll up.
        Backend.waitFor(() -> !rv.canScrollVertically(-1));
        HomeTest.pull(list.findViewById(R.id.refreshLayout));
        // After the refresh, only the first page of 10 remains.
        Backend.waitFor(() -> orders.size() == 10);
        int running = indexOf(orders, null, 0);
        click(list, running, R.id.tv_order_pay);
        Backend.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent renew = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDialogNewActivity.class.getName(), renew.getComponent().getClassName());
        assertEquals(orders.get(running).getId(), renew.getStringExtra("OrderId"));
        // The renew intent carries the order id and a RenterDetailVO whose id equals the order's
        // getActId().
        assertEquals(orders.get(running).getActId(), ((RenterDetailVO) renew.getSerializableExtra("RenterDetailVO")).getId());
    }
}
