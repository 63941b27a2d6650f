/*
 * Walks the recharge page reached from home's wallet and checks how each payment path ends. The
 * default tap reports a cancel and opens a result screen that closes itself. The second channel
 * shows a loading dialog and starts nothing. A QR code screen polls and then times out, and the H5
 * path asks for a browser until one is registered. Looper time is moved with idleFor, while
 * Backend.waitFor and real sleeps let background work and tap spacing pass. Screens are built with
 * RentTest.open from the intents each step starts.
 */
package com.quamedex.zhw.pro;

import static com.quamedex.zhw.pro.RentTest.open;
import static com.quamedex.zhw.pro.WalletTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.quamedex.zhw.pro.ui.wallet.MyWalletActivity;
import com.quamedex.zhw.pro.ui.wallet.NewRechargeActivity;
import com.quamedex.zhw.pro.ui.wallet.PayQrcodeActivity;
import com.quamedex.zhw.pro.ui.wallet.RechargeStateActivity;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    /**
     * Opens the wallet and then the recharge page, and waits for six amount rows and the hint text
     * so the page has loaded. The queue is then cleared so callers see only what recharge starts.
     */
    private static NewRechargeActivity recharge(MainActivity home) throws Exception {
        home.findViewById(R.id.tv_mp).performClick();
        Activity wallet = open(home, MyWalletActivity.class);
        wallet.findViewById(R.id.tv_rechrrge).performClick();
        NewRechargeActivity page = open(wallet, NewRechargeActivity.class);
        Backend.waitFor(() -> ((RecyclerView) page.findViewById(R.id.rv_recharge)).getChildCount() == 6
                && "充值金额最小为1元".equals(((EditText) page.findViewById(R.id.et_money_to_recharge)).getHint().toString()));
        shadowOf(page).clearNextStartedActivities();
        return page;
    }

    private static void idle(long seconds) {
        // Advances the main looper's clock, running delayed posts that fall due within the span
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void alipayAnswersCancelledAndWeChatNeverPays() throws Exception {
        NewRechargeActivity page = recharge(Robolectric.buildActivity(MainActivity.class, LoginTest.signIn()).setup().get());
        assertTrue(page.findViewById(R.id.tv_recharge).isEnabled());
        page.findViewById(R.id.tv_recharge).performClick();
        Backend.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        Activity state = open(page, RechargeStateActivity.class);
        assertEquals(View.VISIBLE, state.findViewById(R.id.rv_cancel).getVisibility());
        // Seven seconds of looper time are enough for the result screen to finish itself.
        idle(7);
        assertTrue(state.isFinishing());
        // Reset so the null check below sees only toasts from the second channel.
        ShadowToast.reset();
        page.findViewById(R.id.ll_weixin).performClick();
        Thread.sleep(600); // taps on one view closer than 600 ms are dropped
        page.findViewById(R.id.tv_recharge).performClick();
        // The latest dialog right after the tap is taken to be the loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Backend.waitFor(() -> !loading.isShowing());
        // Nothing started and no toast: this path ends without a visible outcome.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrCodePollsUnpaidUntilTimeoutAndH5NeedsABrowser() throws Exception {
        // Starts from WalletTest.home rather than LoginTest.signIn. From this home, the same first
        // tap leads to the QR screen.
        NewRechargeActivity page = recharge(WalletTest.home());
        page.findViewById(R.id.tv_recharge).performClick();
        Backend.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        PayQrcodeActivity qr = open(page, PayQrcodeActivity.class);
        assertEquals("打开支付宝，点击右上角+扫一扫", text(qr, R.id.tv_title1));
        // Three rounds of half a second real time and 3 s of looper time let polls run and answer
        // unpaid; the screen must stay open.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(500);
            idle(3);
        }
        assertFalse(qr.isFinishing());
        // 180 s of looper time passes the timeout, which closes the screen with the no-result
        // toast.
        idle(180);
        assertTrue(qr.isFinishing());
        assertEquals("未获取到支付结果，请到资金管理中查看", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.ll_weixin).performClick();
        page.findViewById(R.id.tv_recharge).performClick();
        // No activity handles an http VIEW intent yet, so the H5 path is refused with a toast.
        Backend.waitFor(() -> "请安装浏览器,再发起支付，或使用支付宝支付".equals(ShadowToast.getTextOfLatestToast()));
        // An activity with an http VIEW filter in the DEFAULT category makes the package manager
        // resolve a browser for the next attempt.
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(browser, web);
        Thread.sleep(600); // taps on one view closer than 600 ms are dropped
        page.findViewById(R.id.tv_recharge).performClick();
        Backend.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent h5 = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, h5.getAction());
        assertTrue(h5.getDataString(), h5.getDataString().matches("http://127\\.0\\.0\\.1:\\d+/pay/h5/CZ\\w+"));
    }
}
