/*
 * Checks the red packet screen, where three tabs hold lists of packets, and the order picker,
 * which enforces a packet's minimum spend. picker opens the selector for a given rent amount,
 * waits for its only packet to load and clicks it. At a rent of 5.0 the packet's 10.00 minimum is
 * not met, so a toast appears and the picker stays open. At 12.0 the click closes the picker. The
 * same open picker also shows that a packet with an empty memo hides its description line.
 */
package com.quamedex.zhw.pro;

import static com.quamedex.zhw.pro.WalletTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quamedex.zhw.pro.ui.main.RedPacketActivity;
import com.quamedex.zhw.pro.ui.order.OrderRedPacketSelectActivity;
import com.quamedex.zhw.pro.vo.RedPacketVO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    /**
     * Each tab's page is looked up as a ViewPager child by index, so the pages for tabs 0 to 2
     * must already be attached before this is called.
     */
    private static RecyclerView list(Activity a, int tab) {
        return ((ViewPager) a.findViewById(R.id.viewPager)).getChildAt(tab).findViewById(R.id.recycler_view);
    }

    /**
     * Both rentMoney values used in this test run through this helper, so they share the same
     * single packet.
     */
    private static OrderRedPacketSelectActivity picker(String rentMoney) throws Exception {
        Intent intent = new Intent().putExtra("renterHaoId", "1001").putExtra("defaultMoney", rentMoney);
        OrderRedPacketSelectActivity picker = Robolectric.buildActivity(OrderRedPacketSelectActivity.class, intent).setup().get();
        RecyclerView rows = picker.findViewById(R.id.recyclerViewRedPacket);
        // The rows load from the backend after setup, so the helper waits until the first row is
        // laid out.
        Backend.waitFor(() -> rows.getChildCount() > 0);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
        assertEquals("充值红包，满10.00元可用", rowText(rows, 0, R.id.tv_red_packet_desc));
        // Clicking the row tries to pick the packet for the rent passed in the "defaultMoney"
        // extra.
        rows.getChildAt(0).performClick();
        return picker;
    }

    @Test
    public void tabsListPacketsByStatusAndThePickerKeepsTheMinimumSpend() throws Exception {
        WalletTest.home();
        // visible() attaches the window, so the pager's pages get laid out and their lists can be
        // read.
        Activity packets = Robolectric.buildActivity(RedPacketActivity.class).setup().visible().get();
        // The wait checks all three tabs, because each tab fills its own list.
        Backend.waitFor(() -> list(packets, 0).getChildCount() > 0 && list(packets, 1).getChildCount() > 0 && list(packets, 2).getChildCount() > 0);
        // These are the expected first-row descriptions in tab order, and the third packet has no
        // minimum-spend suffix.
        String[] memos = {"充值红包，满10.00元可用", "首单红包，满2.00元可用", "周末红包"};
        for (int tab = 0; tab < 3; tab++) assertEquals(memos[tab], rowText(list(packets, tab), 0, R.id.tv_red_packet_desc));
        // Tapping use on a first-tab packet must lead to the home screen.
        list(packets, 0).getChildAt(0).findViewById(R.id.tv_use).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(packets).getNextStartedActivity().getComponent().getClassName());

        OrderRedPacketSelectActivity small = picker("5.0");
        // The toast formats the minimum with one decimal, 10.0, while the row shows two decimals,
        // 10.00.
        assertEquals("满10.0元可用", ShadowToast.getTextOfLatestToast());
        assertFalse(small.isFinishing());
        RecyclerView rows = small.findViewById(R.id.recyclerViewRedPacket);
        ((RedPacketVO) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0)).setMemo(""); // a packet without a memo hides the line
        // Notifying the change and idling the looper make the row rebind before its visibility is
        // read.
        rows.getAdapter().notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tv_red_packet_desc).getVisibility());
        // A rent of 12.0 meets the 10 minimum, so the selection closes the picker.
        assertTrue(picker("12.0").isFinishing());
    }
}
