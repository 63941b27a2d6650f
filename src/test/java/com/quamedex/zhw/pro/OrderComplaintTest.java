/*
 * Covers complaining about an order. complainNewOrder rents the first home account whose state is
 * not 1 and checks that it heads the order list. It then opens the order's detail and files a
 * complaint through the reason wheel and content box. The two tests reuse that path and then check
 * two things: the detail switches to its complaint state, and the complaint history lists the
 * entry, or shows its empty view for an order without one. Helpers from LoginTest, OrderListTest,
 * OrderDetailTest and PersonInfoTest supply sign-in, list access, detail opening and dialog
 * lookup.
 */
package com.quamedex.zhw.pro;

import static com.quamedex.zhw.pro.OrderDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quamedex.zhw.pro.ui.order.*;
import com.quamedex.zhw.pro.widget.dialog.OrderRecallDialog;
import com.quamedex.zhw.pro.widget.titilebar.TitleBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderComplaintTest {
    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    /** Rents the first free home account (leaving shared orders alone), opens it from "my orders" and complains it from the title bar, picking the reason two rows down the wheel. */
    static OrderDetailActivity complainNewOrder(String content) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, LoginTest.signIn()).setup().get();
        RecyclerView accounts = home.findViewById(R.id.recyclerView_game);
        // Waits until some account has getZt() != 1. Without one, the row computed next would
        // point past the list.
        Backend.waitFor(() -> home.getAccountList().stream().anyMatch(a -> a.getZt() != 1));
        // takeWhile counts the leading state-1 accounts, so row is the index of the first other
        // one; e.g. states [1, 1, 0, ...] give row 2.
        int row = (int) home.getAccountList().stream().takeWhile(a -> a.getZt() == 1).count();
        // RecyclerView binds only rows in view, so each poll scrolls to row until a holder for it
        // exists.
        Backend.waitFor(() -> { accounts.scrollToPosition(row); return accounts.findViewHolderForAdapterPosition(row) != null; });
        shadowOf(home).clearNextStartedActivities();
        accounts.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_do_rent).performClick();
        Backend.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        OrderDialogNewActivity rent = Robolectric.buildActivity(OrderDialogNewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Rent is pressed only once the payable amount shows, i.e. after the dialog has loaded its
        // price.
        Backend.waitFor(() -> !text(rent, R.id.tv_fact_money).isEmpty());
        rent.findViewById(R.id.btn_rent).performClick();
        Backend.waitFor(() -> shadowOf(rent).peekNextStartedActivity() != null);
        // The new order id travels under "orderId" here, with a different case from the renew
        // intent's "OrderId".
        String id = shadowOf(rent).getNextStartedActivity().getStringExtra("orderId");
        OrderListActivity list = OrderListTest.openList(home);
        // The new order must be first on page one, which is why the detail is then opened at index
        // 0.
        assertEquals(id, OrderListTest.orders(list).get(0).getId());
        OrderDetailActivity detail = OrderDetailTest.open(list, 0, "订单进行中...");
        ((TitleBar) detail.findViewById(R.id.title_bar)).getRightView().performClick();
        OrderRecallActivity recall = Robolectric.buildActivity(OrderRecallActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // Reason shown before the wheel is touched.
        assertEquals("账号密码错误", text(recall, R.id.tv_reason_type));
        recall.findViewById(R.id.tv_reason_type).performClick();
        View dialog = PersonInfoTest.dialog(recall, OrderRecallDialog.class).requireView(), wheel = dialog.findViewById(R.id.wv_reason);
        // Down and up share one timestamp and sit at 90% of the wheel's height. That makes a tap
        // below the centre, which selects the reason two rows down.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, wheel.getHeight() * 0.9f, 0));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("账号信息与描述不符", text(recall, R.id.tv_reason_type));
        recall.findViewById(R.id.tv_submit).performClick();
        // Submitting with empty content is refused with a toast, and the screen stays open.
        assertEquals("请填写投诉内容", ShadowToast.getTextOfLatestToast());
        ((EditText) recall.findViewById(R.id.et_reason)).setText(content);
        recall.findViewById(R.id.tv_submit).performClick();
        // Finishing marks a successful submit, so the toast is read only after it.
        Backend.waitFor(recall::isFinishing);
        assertEquals("投诉撤单成功", ShadowToast.getTextOfLatestToast());
        // Returns the detail rather than the complaint screen, so callers can watch the detail
        // refresh.
        return detail;
    }

    @Test
    public void complainingFromTheDetailTurnsItIntoAComplaint() throws Exception {
        OrderDetailActivity detail = complainNewOrder("密码不对，登不上");
        // The status changes only after the detail reloads, so it is awaited.
        Backend.waitFor(() -> text(detail, R.id.tv_order_status).equals("订单投诉中..."));
        assertEquals("账号信息与描述不符", text(detail, R.id.tv_order_recall_reason));
        assertEquals("密码不对，登不上", text(detail, R.id.tv_order_recall_content));
        assertFalse(((TitleBar) detail.findViewById(R.id.title_bar)).getRightView().isShown());
    }

    /** No pro screen starts the history; it is opened as lite's detail does, with the order id. */
    @Test
    public void complaintHistoryListsTheOrdersComplaintOrShowsEmpty() throws Exception {
        // The complained order's id is read off the detail the helper returns.
        String id = text(complainNewOrder("账号被顶"), R.id.tv_order_id);
        OrderComplaintMoreActivity more = Robolectric.buildActivity(OrderComplaintMoreActivity.class, new Intent().putExtra("orderId", id)).setup().get();
        RecyclerView rv = more.findViewById(R.id.recycler_view);
        Backend.waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        int[] ids = {R.id.complaint_type, R.id.complaint_leave_message, R.id.complaint_handle_status};
        String[] want = {"账号信息与描述不符", "账号被顶", "处理中"};
        for (int i = 0; i < ids.length; i++) assertEquals(want[i], ((TextView) row.findViewById(ids[i])).getText().toString());
        // For this order the history must show its empty widget and hide the divider.
        OrderComplaintMoreActivity none = Robolectric.buildActivity(OrderComplaintMoreActivity.class, new Intent().putExtra("orderId", "ZH202405190001")).setup().get();
        Backend.waitFor(() -> none.getEmptyWidget().isShown());
        assertFalse(none.findViewById(R.id.v_line).isShown());
    }
}
