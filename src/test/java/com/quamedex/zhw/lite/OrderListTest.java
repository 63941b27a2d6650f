/*
 * Helpers that reach the order lists and details as a signed-in user, shared by the other order
 * test classes, plus a test of the list's paging and pull to refresh. openList signs in,
 * relaunches the app, switches to the user center, taps an order entry and builds the list from
 * the intent it started. tab finds the shown page's RecyclerView through the fragment tag
 * ViewPager2 gives each page; adapter and row build on it. row and open clear earlier starts so
 * that next, which waits for and removes the next started intent, returns the screen opened by the
 * latest tap.
 */
package com.quamedex.zhw.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.*;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.quamedex.zhw.lite.adapter.OrderListAdapter;
import com.quamedex.zhw.lite.ui.order.*;
import com.quamedex.zhw.lite.vo.OrderVO;
import com.quamedex.zhw.lite.widget.qmuirefresh.QMUIPullRefreshLayout;
import com.quamedex.zhw.pro.Backend;
import com.quamedex.zhw.pro.launcher.LaunchRun;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    /** Signed in, from the start: the user center's order entry; the list once its shown tab has orders. */
    static OrderListActivity openList(int entry) throws Exception {
        // Each call signs in again, so the list is always reached with a signed-in user.
        LoginTest.signIn();
        Activity home = LaunchRun.start(RuntimeEnvironment.getApplication());
        home.findViewById(R.id.tab_user_center).performClick();
        // Clearing the intents started while launching and switching tabs lets next(home) return
        // the list.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(entry).performClick();
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, next(home)).setup().get();
        // The list is returned only after the shown tab exists and its adapter holds at least one
        // order.
        Backend.waitFor(() -> tab(list) != null && adapter(list).getData().size() > 0);
        return list;
    }

    /** The list of the tab shown. */
    static RecyclerView tab(OrderListActivity list) {
        // FragmentStateAdapter tags each page fragment "f" plus its item id, which is its position
        // here; until the page is created the lookup is null, and so is the result.
        Fragment f = list.getSupportFragmentManager().findFragmentByTag("f" + ((ViewPager2) list.findViewById(R.id.view_pager)).getCurrentItem());
        return f == null ? null : f.requireView().findViewById(R.id.recyclerViewOrder);
    }

    static OrderListAdapter adapter(OrderListActivity list) {
        return (OrderListAdapter) tab(list).getAdapter();
    }

    static View row(OrderListActivity list, int i) throws Exception {
        RecyclerView rv = tab(list);
        // Scrolling inside the condition repeats it on each poll until the row is laid out and
        // bound.
        Backend.waitFor(() -> { rv.scrollToPosition(i); return rv.findViewHolderForAdapterPosition(i) != null; });
        shadowOf(list).clearNextStartedActivities();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps row i and starts the detail it opens, once it shows this state. */
    static OrderDetailActivity open(OrderListActivity list, int i, String state) throws Exception {
        row(list, i).findViewById(R.id.ll_item_root).performClick();
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, next(list)).setup().get();
        Backend.waitFor(() -> text(d, R.id.tv_order_status).equals(state));
        return d;
    }

    static Intent next(Activity a) throws Exception {
        // Peeking in the condition leaves the intent in place; getNextStartedActivity then removes
        // it, so a second call waits for a new start.
        Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void userCenterOpensTheListOnItsStatusThatPagesRefreshesAndOpensADetail() throws Exception {
        OrderListActivity running = openList(R.id.tv_order_running);
        List<OrderVO> rows = adapter(running).getData();
        // The running tab holds only orders whose orderStatus is 0.
        assertTrue(rows.stream().allMatch(o -> o.getOrderStatus() == 0));
        assertEquals(rows.get(0).getId(), text(open(running, 0, "进行中"), R.id.tv_order_id));

        OrderListActivity all = openList(R.id.tv_order_all);
        List<OrderVO> orders = adapter(all).getData();
        // The "all" list's first page holds 10 orders.
        assertEquals(10, orders.size());
        int packet = orders.indexOf(orders.stream().filter(o -> o.getHongbaoUseMoney() > 0).findFirst().get());
        String paid = ((TextView) row(all, packet).findViewById(R.id.tv_price)).getText().toString();
        // The row's price text equals its prefix plus the detail's paid amount, for the first
        // order that used red-packet money.
        assertEquals(paid, "实付 " + text(open(all, packet, "已完成"), R.id.tv_pay_money)); // what the detail computes
        RecyclerView rv = tab(all);
        // Each scroll to the end loads the next page; the condition reads the same list from
        // getData, so it sees the appended rows and ends when the last one is the oldest seeded
        // order.
        Backend.waitFor(() -> { rv.scrollToPosition(rv.getAdapter().getItemCount() - 1); return orders.get(orders.size() - 1).getId().equals("ZH202405090001"); });
        // Pages must not repeat orders: the distinct id count matches the row count.
        assertEquals(orders.size(), orders.stream().map(OrderVO::getId).distinct().count());
        rv.scrollToPosition(0);
        // The pull gesture starts only once the list sits at its top.
        Backend.waitFor(() -> !rv.canScrollVertically(-1));
        Runnable pull = () -> {
            long t = SystemClock.uptimeMillis();
            // One gesture with one timestamp, dispatched at x 100 to the list's parent: down at y
            // 10, moves to 300 and 1200, up at 1200.
            for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 1200}, {MotionEvent.ACTION_UP, 1200}})
                ((View) rv.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        };
        pull.run();
        // Refreshing replaces the paged rows with the first page of 10.
        Backend.waitFor(() -> orders.size() == 10);
        QMUIPullRefreshLayout refresh = (QMUIPullRefreshLayout) rv.getParent();
        Backend.waitFor(() -> !refresh.isRefreshing());
        // Inside whileDown each pull must still end its refreshing state.
        Backend.whileDown(() -> { // a failed refresh ends, so the list can be pulled again
            pull.run();
            Backend.waitFor(() -> !refresh.isRefreshing());
        });
    }
}
