/*
 * Checks the order success page: for account 1007 it covers copying the account, the video guide,
 * the reported recorder app, the one-tap login and owner help, and for the seeded running order it
 * covers root and tool reporting. install registers a bare package in Robolectric's package
 * manager so the page sees it as installed; clip reads the clipboard. record reads a backend row,
 * so each report is checked where it is stored.
 */
package com.quamedex.zhw.lite;

import static com.quamedex.zhw.lite.PlaceOrderTest.panel;
import static com.quamedex.zhw.lite.RentDetailTest.confirm;
import static com.quamedex.zhw.lite.RentDetailTest.dialog;
import static com.quamedex.zhw.lite.RentDetailTest.open;
import static com.quamedex.zhw.lite.RentDetailTest.record;
import static com.quamedex.zhw.lite.RentDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import com.quamedex.zhw.lite.ui.fastlogin.FlImageGuideDialog;
import com.quamedex.zhw.lite.ui.fastlogin.FlVideoFragment;
import com.quamedex.zhw.lite.ui.fastlogin.FlVideoGuideDialog;
import com.quamedex.zhw.lite.ui.fastlogin.QQAutoLoginDialog;
import com.quamedex.zhw.lite.ui.order.OrderHzHelpDialog;
import com.quamedex.zhw.lite.ui.order.OrderSuccessActivity;
import com.quamedex.zhw.lite.ui.order.PlaceOrderDialogActivity;
import com.quamedex.zhw.pro.Backend;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class OrderSuccessTest {
    @Before
    public void setUp() throws Exception { Backend.get(); }

    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        // Only the package name is set; nothing else is needed for the app to be listed as
        // installed.
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Returns the text of the primary clip's first item, which is what the last copy put there.
     */
    static String clip(OrderSuccessActivity a) { return a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString(); }

    /** Quick-login 1007 (QQ): account copied, its video guide, allowed tool reported, one-tap login, owner help; leaving asks. */
    @Test
    public void successPageShowsAccountGuideAndOwnerHelp() throws Exception {
        install("com.example.recorder");
        // ShadowMediaPlayer plays only sources it has media info for; this gives the guide video
        // 30 000 ms of length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Backend.get().baseUrl() + "files/guide-1007.mp4"), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        RentDetailTest.signIn(RentDetailTest.RENTER);
        PlaceOrderDialogActivity order = panel("1007");
        order.findViewById(R.id.btn_rent).performClick();
        OrderSuccessActivity success = open(order, OrderSuccessActivity.class);
        View account = success.findViewById(R.id.g);
        // The page fills the account fields asynchronously, so copying waits until the account
        // number is shown.
        Backend.waitFor(() -> text(account, R.id.d_).equals("2210938475"));
        account.findViewById(R.id.e_).performClick();
        assertEquals("2210938475", clip(success));
        account.findViewById(R.id.g_).performClick();
        assertEquals("ys^1122", clip(success));

        FlVideoGuideDialog guide = dialog(success, FlVideoGuideDialog.class);
        // The video guide counts as open once its child fragment manager holds an FlVideoFragment.
        Backend.waitFor(() -> guide.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FlVideoFragment));
        guide.requireView().findViewById(R.id.iv_close).performClick();
        Backend.waitFor(() -> success.findViewById(R.id.j).isShown());
        // The order's whiteApps field holds the recorder package installed above.
        assertEquals("com.example.recorder", record("orders", "id", success.getIntent().getStringExtra("orderId")).get("whiteApps").getAsString());
        success.findViewById(R.id.tv_auto_login).performClick();
        dialog(success, QQAutoLoginDialog.class);

        success.findViewById(R.id.f).findViewById(R.id.l_).performClick();
        dialog(success, OrderHzHelpDialog.class).requireView().findViewById(R.id.btn_confirm).performClick();
        // The help entry's status text changes after the owner-help request is confirmed.
        Backend.waitFor(() -> text(success.findViewById(R.id.f), R.id.n_).startsWith("号主处理中"));
        success.onBackPressed();
        // Leaving asks first; confirming finishes the page.
        confirm(success); // 离开
        assertTrue(success.isFinishing());
    }

    /** A rooted phone is reported (game 443, whose image guide opens); a black-listed tool is reported and stops the login. */
    @Test
    public void rootAndToolsAreReportedAndABlackListedToolStopsTheLogin() throws Exception {
        LoginTest.signIn();
        // Setting Build.TAGS to test-keys makes the page report root, as the toolReport checks
        // show.
        ShadowBuild.setTags("test-keys");
        Intent running = new Intent().putExtra("orderId", "ZH202405200001"); // account 1006
        OrderSuccessActivity rooted = Robolectric.buildActivity(OrderSuccessActivity.class, running).setup().get();
        dialog(rooted, FlImageGuideDialog.class);
        Backend.waitFor(() -> rooted.findViewById(R.id.j).isShown());
        // The report lists tool packages and then root; with no tools installed it starts with a
        // space.
        assertEquals(" root", record("users", "phone", LoginTest.PHONE).get("toolReport").getAsString());

        install("com.example.cheat.speed");
        // A second page for the same order now runs with the tool installed as well.
        OrderSuccessActivity blocked = Robolectric.buildActivity(OrderSuccessActivity.class, running).setup().get();
        Backend.waitFor(() -> "您的手机环境存在危险，请卸载外挂/辅助软件后重新尝试登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("com.example.cheat.speed root", record("users", "phone", LoginTest.PHONE).get("toolReport").getAsString());
        // Blocked, the page never shows the section that the first page showed.
        assertFalse(blocked.findViewById(R.id.j).isShown());
    }
}
