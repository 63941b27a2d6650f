/*
 * Drives the order complaint screens through Robolectric, from an order's detail to a filed
 * complaint, its history and the routes other complaint types take. rentAgain places a new order
 * from the finished list, types opens the types page from a detail while confirming each expected
 * tip dialog, and type picks a row inside one complaint group. complained files one complaint from
 * start to end and keeps its order id in a static field, so the filing runs at most once per run
 * and the other tests reuse that order. tap waits out real and virtual time before clicking, so
 * the app's click throttle accepts the click.
 */
package com.quamedex.zhw.lite;

import static com.quamedex.zhw.lite.OrderDetailTest.dialog;
import static com.quamedex.zhw.lite.OrderListTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.quamedex.zhw.lite.helper.AppUtils;
import com.quamedex.zhw.lite.ui.main.CommonTipBtn2Dialog;
import com.quamedex.zhw.lite.ui.order.*;
import com.quamedex.zhw.lite.vo.*;
import com.quamedex.zhw.pro.Backend;
import com.robinhood.ticker.TickerView;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class OrderComplaintTest {
    /**
     * The titles that types checks on its tip dialogs, in the order they appear: LEAVE first, then
     * HINT.
     */
    static final String HINT = "投诉后优惠价格即将上涨，无法再次享受哦", LEAVE = "离开此页面可能会造成号主协助失败，是否离开？";
    /**
     * Set only on the last line of complained, after all its assertions pass; if a filing fails it
     * stays null, so the next call files again.
     */
    private static String complained;

    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    /** Taps v once the app's click throttle (600 ms, real time) lets it through. */
    static void tap(View v) throws InterruptedException {
        Thread.sleep(600);
        // Advancing the main looper by a virtual second runs delayed posts, such as a dialog's
        // entry, before the click lands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    /** Rents again the first free account of the finished orders that fits (leaving shared orders alone); its order id. */
    static String rentAgain(Predicate<OrderVO> fits) throws Exception {
        OrderListActivity done = openList(R.id.tv_order_finish);
        List<OrderVO> rows = adapter(done).getData();
        // The first order with actStatus 0 that passes the predicate is looked up again by indexOf
        // to get the adapter position row needs; if no order matches, findFirst().get() throws and
        // the test fails.
        int i = rows.indexOf(rows.stream().filter(o -> o.getActStatus() == 0 && fits.test(o)).findFirst().get());
        row(done, i).findViewById(R.id.tv_order_pay).performClick();
        // next waits for the intent that the row's button started and builds the order panel from
        // it.
        PlaceOrderDialogActivity rent = Robolectric.buildActivity(PlaceOrderDialogActivity.class, next(done)).setup().get();
        // The rent button is pressed only after the price ticker has text, so the panel holds a
        // loaded price.
        Backend.waitFor(() -> !((TickerView) rent.findViewById(R.id.tv_fact_money)).getText().isEmpty());
        rent.findViewById(R.id.btn_rent).performClick();
        // The panel starts the next screen with the new order's id as the orderId extra.
        return next(rent).getStringExtra("orderId");
    }

    /** Taps the detail's complaint entry, confirming tip dialogs with these titles on the way; the types page. */
    static OrderComplaintActivity types(OrderDetailActivity d, String... tips) throws Exception {
        assertTrue(d.getBinding().titleBar.getRightView().isShown());
        // The complaint entry is tapped only after the app store holds a TsJJHintVO under this
        // key.
        Backend.waitFor(() -> AppUtils.getAppStore().getObject("app_ts_jj_hint_vo", TsJJHintVO.class) != null);
        // Clearing earlier starts makes next(d) return the complaint page that this tap opens.
        shadowOf(d).clearNextStartedActivities();
        tap(d.getBinding().titleBar.getRightView());
        for (String tip : tips) {
            // Running queued main-thread work shows the next tip dialog after the previous
            // confirm.
            shadowOf(Looper.getMainLooper()).idle();
            View dialog = dialog(d, CommonTipBtn2Dialog.class).requireView();
            // A tip dialog with a different title, or in a different order, fails here.
            assertEquals(tip, ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            tap(dialog.findViewById(R.id.tv_confirm));
        }
        return Robolectric.buildActivity(OrderComplaintActivity.class, next(d)).setup().get();
    }

    /** Row `row` of complaint group `group` on the types page. */
    static View type(OrderComplaintActivity page, int group, int row) throws Exception {
        RecyclerView rv = page.findViewById(R.id.rv_complaint);
        // A group's view holder exists only once the adapter has bound that position; row counts
        // the children inside that group's item.
        Backend.waitFor(() -> rv.findViewHolderForAdapterPosition(group) != null);
        return ((ViewGroup) rv.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.ll_children)).getChildAt(row);
    }

    /** Complains a new order through the detail, the types page and the form (once a run; later calls sign in); its id. */
    static synchronized String complained() throws Exception {
        // Later calls sign PHONE in again, so the current test has a signed-in user, and return
        // the stored id.
        if (complained != null) {
            LoginTest.signIn();
            return complained;
        }
        String id = rentAgain(o -> true);
        OrderDetailActivity d = OrderDetailTest.openRunning(id);
        // Asking for the owner's help first makes the types page's entry show the LEAVE tip before
        // HINT.
        d.getBinding().layoutHzHelp.tvHelpApply.performClick();
        dialog(d, OrderHzHelpDialog.class).requireView().findViewById(R.id.btn_confirm).performClick();
        Backend.waitFor(() -> d.getBinding().layoutHzHelp.rlHelpIng.isShown());
        OrderComplaintActivity page = types(d, LEAVE, HINT);
        // The types page shows this toast as it opens for an order that has only just started.
        assertEquals("订单刚开始，建议先尝试重新上号", getTextOfLatestToast());
        type(page, 0, 0).performClick(); // 账号密码错误
        OrderComplaintDetailActivity form = Robolectric.buildActivity(OrderComplaintDetailActivity.class, next(page)).setup().get();
        View submit = form.findViewById(R.id.tv_submit);
        // Submitting after each step checks the form's checks in order: content, then screenshot,
        // then problem.
        tap(submit);
        assertEquals("请填写投诉内容", getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_content)).setText("密码不对，登不上");
        tap(submit);
        assertEquals("请上传游戏截图", getTextOfLatestToast());
        form.findViewById(R.id.iv_image).performClick();
        LocalMedia picked = new LocalMedia();
        // A temporary one-byte file serves as the picked picture.
        picked.setPath(Files.write(File.createTempFile("shot", ".png").toPath(), new byte[] {1}).toString());
        // Calling the picker's static listener hands the file over the way the picker would on a
        // result, which starts the upload.
        PictureSelectionConfig.listener.onResult(List.of(picked));
        Backend.waitFor(() -> "上传成功".equals(getTextOfLatestToast()));
        tap(submit);
        assertEquals("请选择具体问题描述", getTextOfLatestToast());
        RecyclerView level3 = form.findViewById(R.id.rv_level3);
        // Level-3 problems load asynchronously, so the first one is picked only once its holder is
        // bound.
        Backend.waitFor(() -> level3.findViewHolderForAdapterPosition(0) != null);
        level3.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_type).performClick();
        tap(submit);
        Backend.waitFor(form::isFinishing);
        OrderComplaintSuccessActivity done = Robolectric.buildActivity(OrderComplaintSuccessActivity.class, next(form)).setup().get();
        assertEquals("1.00元", text(done, R.id.tv_rp_money));
        // The earlier detail activity d picks up the new status without being reopened.
        Backend.waitFor(() -> text(d, R.id.tv_order_status).equals("投诉中"));
        assertTrue(page.isFinishing());
        return complained = id;
    }

    @Test
    public void complaintIsFiledFromTheDetailWithItsScreenshotAndReason() throws Exception {
        // Running the whole filing as its own test makes a failure in it show here.
        complained();
    }

    /** Nothing in lite opens the history; it is started as Android would, with the order id. */
    @Test
    public void complaintHistoryListsTheOrdersComplaint() throws Exception {
        String id = complained();
        // The intent carries only the orderId extra.
        OrderComplaintMoreActivity more = Robolectric.buildActivity(OrderComplaintMoreActivity.class, new Intent().putExtra("orderId", id)).setup().get();
        RecyclerView rv = more.findViewById(R.id.recycler_view);
        Backend.waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals("账号密码错误-提示密码错误", text(more, R.id.complaint_type));
        assertEquals("密码不对，登不上", text(more, R.id.complaint_leave_message));
        assertTrue(more.findViewById(R.id.bottom_view).isShown());
    }

    /**
     * The seeded guarded quick-login order: the price hint comes on the first two complaint taps of the day; a password
     * complaint offers a repair instead, "other" its FAQ, a face one the owner's help and then the face check.
     */
    @Test
    public void complaintTypesRouteToRepairFaqOrFaceCheck() throws Exception {
        // The day's first two complaint taps come from this test, so the first two types calls
        // expect HINT.
        OrderDetailActivity d = OrderDetailTest.openRunning(OrderDetailTest.RUNNING);
        OrderComplaintActivity page = types(d, HINT);
        type(page, 0, 0).performClick(); // 账号密码错误
        // Confirming the repair tip repairs the account instead of filing and closes the types
        // page.
        dialog(page, RepairTipsDialog.class).requireView().findViewById(R.id.btn_confirm).performClick();
        assertTrue(page.isFinishing());
        Backend.waitFor(() -> "修复成功，请使用新的账号信息登录".equals(getTextOfLatestToast()));

        page = types(d, HINT);
        // Group 1, row 2 opens ComplaintDialog; its contact button also closes the types page.
        type(page, 1, 2).performClick(); // 其他原因
        dialog(page, ComplaintDialog.class).requireView().findViewById(R.id.btn_contact).performClick();
        assertTrue(page.isFinishing());

        // The third tap passes no titles, so a HINT dialog here would stay unconfirmed and the
        // types page would never start.
        page = types(d);
        type(page, 0, 3).performClick(); // 上号需要人脸验证
        // The owner-help tip is confirmed with tap because the click throttle would drop a click
        // this soon after the last one.
        tap(dialog(page, CommonTipBtn2Dialog.class).requireView().findViewById(R.id.tv_confirm));
        Backend.waitFor(() -> "投诉失败！系统检测账号未触发人脸".equals(getTextOfLatestToast()));
        // The refused face complaint starts no further screen.
        assertNull(shadowOf(page).peekNextStartedActivity());
    }
}
