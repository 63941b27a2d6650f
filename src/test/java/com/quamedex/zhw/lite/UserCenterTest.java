/*
 * Checks the user-center tab, the red-packet screen and the favorites tab, both signed out and
 * signed in. Helpers log in through LoginTest, start the main screen with LaunchRun, and switch
 * bottom tabs by their fragment tag. They build the next started activity after asserting its
 * class, and read row texts and account ids from RecyclerViews. Each test polls with
 * Backend.waitFor before asserting. toast resets the toast record after a match, so a later wait
 * cannot match an old toast.
 */
package com.quamedex.zhw.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.quamedex.zhw.lite.helper.AppUtils;
import com.quamedex.zhw.lite.ui.detail.RentDetailActivity;
import com.quamedex.zhw.lite.ui.favorite.AccountCollectionAdapter;
import com.quamedex.zhw.lite.ui.main.*;
import com.quamedex.zhw.lite.ui.order.OrderListActivity;
import com.quamedex.zhw.lite.ui.personinfo.PersonInfoActivity;
import com.quamedex.zhw.lite.ui.wallet.MyWalletActivity;
import com.quamedex.zhw.lite.ui.wallet.NewRechargeActivity;
import com.quamedex.zhw.lite.ui.web.CustomerServiceActivity;
import com.quamedex.zhw.lite.vo.IndexGameListVO;
import com.quamedex.zhw.lite.widget.qmuirefresh.QMUIPullRefreshLayout;
import com.quamedex.zhw.pro.Backend;
import com.quamedex.zhw.pro.launcher.LaunchRun;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    /** Taps a bottom tab of the main screen; returns its fragment (tagged with the MainTab name). */
    static Fragment tab(MainActivity home, int tabId, String tag) throws Exception {
        home.findViewById(tabId).performClick();
        // The tab's fragment is added only after the tap is handled, so it is polled for by its
        // tag.
        Backend.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Signs the phone in from the start; returns the start screen on the user-center tab, its info synced. */
    static MainActivity userCenter(String phone) throws Exception {
        LoginActivity login = LoginTest.loginScreen();
        LoginTest.logIn(login, phone);
        Backend.waitFor(login::isFinishing);
        MainActivity home = (MainActivity) LaunchRun.start(RuntimeEnvironment.getApplication());
        tab(home, R.id.tab_user_center, "UserCenter");
        // The balance must match digits, a dot and two digits, which shows the user info has
        // synced. For example, "12.50" passes and any text without two decimals does not.
        Backend.waitFor(() -> text(home, R.id.tv_user_amount).matches("\\d+\\.\\d\\d"));
        return home;
    }

    /**
     * The id must name a TextView in the activity; a missing view throws here.
     */
    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static void type(Activity a, int id, String text) { ((TextView) a.findViewById(id)).setText(text); }

    static void toast(String text) throws Exception {
        // Resetting after the match keeps the next toast wait from seeing this same toast.
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    static <T extends Fragment> T shown(FragmentActivity a, Class<T> type) throws Exception {
        // Waits until some instance of the type has a view, then returns the first instance of
        // that type found.
        Backend.waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    /** Taps the view and builds the screen it starts. */
    static <T extends Activity> T open(Activity from, int id, Class<T> type) throws Exception {
        from.findViewById(id).performClick();
        return next(from, type);
    }

    /** Builds the screen the activity starts next, which must be of the type. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** The intent of the screen the activity starts next, which must be of the type. */
    static Intent started(Activity from, Class<?> type) throws Exception {
        // The start may come after the tap returns, so the intent is polled for before it is taken
        // and checked.
        Backend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static List<String> rows(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Only rows bound as children are read, so off-screen rows are missed. Missing or hidden
        // labels are skipped, so the list can be shorter than the number of rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && t.isShown()) out.add(t.getText().toString());
        }
        return out;
    }

    /**
     * Signed out, the tab asks for a login. Signed in, it shows name, balance and red packets (the tab's badge),
     * each entry opens its screen (orders with their status), customer service loads the page of the user's IM
     * token, and settings' logout, once confirmed, ends the session on the home tab.
     */
    @Test
    public void userCenterEntries() throws Exception {
        MainActivity visitor = (MainActivity) LaunchRun.start(RuntimeEnvironment.getApplication());
        tab(visitor, R.id.tab_user_center, "UserCenter");
        // Signed out, the nickname slot shows the login prompt, and tapping the balance starts
        // JVAuthActivity.
        assertEquals("登录/注册", text(visitor, R.id.tv_nickname));
        visitor.findViewById(R.id.ctl_user_amount).performClick();
        assertEquals(JVAuthActivity.class.getName(), shadowOf(visitor).getNextStartedActivity().getComponent().getClassName());

        MainActivity home = userCenter(LoginTest.PHONE);
        // The nickname shown must equal the user_alias saved in prefs at login.
        assertEquals(AppUtils.getPrefs().get("user_alias", ""), text(home, R.id.tv_nickname));
        String packets = text(home, R.id.tv_rp_num);
        assertTrue(packets.matches("\\d+"));
        // The badge shows exactly when the red-packet count is not zero: "0" hides it and "2"
        // shows it.
        Backend.waitFor(() -> (home.findViewById(R.id.tab_user_badge).getVisibility() == View.VISIBLE) == !packets.equals("0"));
        // Entries pair by index: the first four with screens, the rest with status. For example,
        // index 6 (tv_order_finish) starts OrderListActivity with status[2], "2".
        int[] entries = {R.id.ll_person_info, R.id.ctl_user_amount, R.id.tv_user_recharge, R.id.ctl_rp,
                R.id.tv_order_all, R.id.tv_order_running, R.id.tv_order_finish, R.id.tv_order_complaint, R.id.tv_order_cancel};
        Class<?>[] screens = {PersonInfoActivity.class, MyWalletActivity.class, NewRechargeActivity.class, RedPacketActivity.class};
        String[] status = {"", "0", "2", "1", "3"};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // The intent is read with no wait, so each tap must start its screen during
            // performClick.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals((i < 4 ? screens[i] : OrderListActivity.class).getName(), next.getComponent().getClassName());
            if (i >= 4) assertEquals(status[i - 4], next.getStringExtra("order_status"));
        }
        WebView page = open(home, R.id.tv_service_cskh, CustomerServiceActivity.class).findViewById(R.id.web_view);
        Backend.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The customer-service page must end with the /kf path and this user's uid, 10001.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/kf?uid=10001"));

        SettingActivity settings = open(home, R.id.tv_service_setting, SettingActivity.class);
        settings.findViewById(R.id.tv_logout).performClick();
        // Confirming logout clears the user_token pref, starts MainActivity on the Home tab, and
        // finishes settings.
        shown(settings, CommonTipBtn2Dialog.class).requireView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("", AppUtils.getPrefs().get("user_token", ""));
        assertEquals("Home", started(settings, MainActivity.class).getStringExtra("main_tab"));
        assertTrue(settings.isFinishing());
    }

    /** The red-packet screen lists usable, used and expired packets by tab; "去使用" leads to the home tab. */
    @Test
    public void redPacketsByStatus() throws Exception {
        RedPacketActivity packets = open(userCenter(LoginTest.PHONE), R.id.ctl_rp, RedPacketActivity.class);
        RecyclerView list = packets.findViewById(R.id.recycler_view);
        packets.findViewById(R.id.tab_used).performClick();
        // The used tab is polled for its known packet, and every visible status label on it must
        // read as used.
        Backend.waitFor(() -> rows(list, R.id.tv_red_packet_desc).contains("首单红包，满3.00元可用"));
        assertTrue(rows(list, R.id.tv_un_use).stream().allMatch("已使用"::equals));
        packets.findViewById(R.id.tab_expired).performClick();
        Backend.waitFor(() -> rows(list, R.id.tv_red_packet_desc).contains("周末红包，满2.00元可用"));
        // The expired tab shows exactly one visible status label, and its hint stays gone.
        assertEquals(List.of("已过期"), rows(list, R.id.tv_un_use));
        assertEquals(View.GONE, packets.findViewById(R.id.tv_hint).getVisibility());
        packets.findViewById(R.id.tab_usable).performClick();
        Backend.waitFor(() -> rows(list, R.id.tv_use).contains("去使用"));
        // Taps the use button of the first usable row.
        list.getChildAt(0).findViewById(R.id.tv_use).performClick();
        assertEquals("Home", started(packets, MainActivity.class).getStringExtra("main_tab"));
        assertTrue(packets.isFinishing());
    }

    /** Shows the favorites tab's page (0 collected, 1 browsed); returns it once its list has its first answer. */
    private static View page(Fragment favorites, int index) throws Exception {
        ((ViewPager2) favorites.requireView().findViewById(R.id.vp_collection)).setCurrentItem(index, false);
        // The lookup by "f" plus the index relies on ViewPager2 tagging each page "f" and its item
        // id. The poll also waits for an AccountCollectionAdapter with at least one row.
        Backend.waitFor(() -> {
            Fragment f = favorites.getChildFragmentManager().findFragmentByTag("f" + index);
            RecyclerView list = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.rcv_rent);
            return list != null && list.getAdapter() instanceof AccountCollectionAdapter && list.getChildCount() > 0; // not the skeleton
        });
        return favorites.getChildFragmentManager().findFragmentByTag("f" + index).requireView();
    }

    private static List<String> ids(View page) {
        // Any other adapter, such as the skeleton, gives an empty list, so an id check fails until
        // the real rows arrive.
        RecyclerView.Adapter<?> rows = ((RecyclerView) page.findViewById(R.id.rcv_rent)).getAdapter();
        return !(rows instanceof AccountCollectionAdapter) ? List.of()
                : ((AccountCollectionAdapter) rows).getData().stream().map(IndexGameListVO::getId).collect(Collectors.toList());
    }

    /** Scrolls the row of the account into view, as a user's swipe would, and taps its view. */
    private static void tapRow(View page, String id, int viewId) throws Exception {
        RecyclerView list = page.findViewById(R.id.rcv_rent);
        int row = ids(page).indexOf(id);
        // Scrolls by the row's offset minus the current offset, assuming every row has the first
        // child's height. For example, row 4 at height 200 with offset 300 scrolls 500, to 800.
        // The id must be in the list, since indexOf gives -1 otherwise.
        list.scrollBy(0, row * list.getChildAt(0).getHeight() - list.computeVerticalScrollOffset());
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(viewId).performClick();
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        // Depth-first search for a TextView whose text equals the given text exactly.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Signed out, the tab asks for a login. Signed in, an account opened from the browse page and collected in its
     * rent detail is among the collected ones after a refresh, and the edit mode removes it; removing every browsed
     * account (10 at a time) leaves the empty state.
     */
    @Test
    public void collectedAndBrowsedAccounts() throws Exception {
        MainActivity visitor = (MainActivity) LaunchRun.start(RuntimeEnvironment.getApplication());
        // Signed out, the favorites tab shows its login bar, and tapping it starts JVAuthActivity.
        View login = tab(visitor, R.id.tab_favorite, "Favorite").requireView().findViewById(R.id.ll_bottom_unlogin);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        assertEquals(JVAuthActivity.class.getName(), shadowOf(visitor).getNextStartedActivity().getComponent().getClassName());

        LoginTest.signIn();
        MainActivity home = (MainActivity) LaunchRun.start(RuntimeEnvironment.getApplication());
        Fragment favorites = tab(home, R.id.tab_favorite, "Favorite");
        // Page 1 is the browsed list; account 1003 must be on it before it is opened.
        View browsed = page(favorites, 1);
        assertTrue(ids(browsed).contains("1003"));
        tapRow(browsed, "1003", R.id.ll_root);
        RentDetailActivity detail = next(home, RentDetailActivity.class);
        TextView collect = detail.findViewById(R.id.tv_collect);
        // The label is awaited as not collected, so the tap below collects rather than uncollects.
        Backend.waitFor(() -> "收藏".equals(collect.getText().toString()));
        detail.findViewById(R.id.lav_collect).performClick();
        Backend.waitFor(() -> "已收藏".equals(collect.getText().toString()));
        // Closes the detail so the favorites tab can be refreshed afterwards.
        detail.finish();

        View collected = page(favorites, 0);
        ((QMUIPullRefreshLayout) collected.findViewById(R.id.refresh_layout)).setToRefreshDirectly(0);
        Backend.waitFor(() -> ids(collected).contains("1003"));
        // Edit mode shows pick boxes: the row's fl_pick selects it and collect_delok removes what
        // is selected.
        collected.findViewById(R.id.tv_edit).performClick();
        tapRow(collected, "1003", R.id.fl_pick);
        collected.findViewById(R.id.collect_delok).performClick();
        Backend.waitFor(() -> !ids(collected).contains("1003"));
        toast("已取消收藏");

        // Turns on edit mode for the browsed page; the browsed view saved earlier is used for the
        // rest of the test.
        page(favorites, 1).findViewById(R.id.tv_edit).performClick();
        while (!ids(browsed).isEmpty()) {
            // Deletes in batches of at most 10; for example, 23 browsed accounts go as 10, then
            // 10, then 3.
            List<String> picked = ids(browsed).subList(0, Math.min(10, ids(browsed).size()));
            for (String id : picked) tapRow(browsed, id, R.id.fl_pick);
            browsed.findViewById(R.id.collect_delok).performClick();
            // Waits until the batch's first id has left the list before ids is read again for the
            // next batch.
            Backend.waitFor(() -> !ids(browsed).contains(picked.get(0)));
        }
        // With every browsed account removed, the page must show the empty_no_data_hint2 text.
        Backend.waitFor(() -> shows(browsed, RuntimeEnvironment.getApplication().getString(R.string.empty_no_data_hint2)));
    }
}
