package com.quamedex.zhw.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.core.LiveEventBusCore;
import com.quamedex.zhw.lite.db.AppDataBase;
import com.quamedex.zhw.lite.helper.AppUtils;
import com.quamedex.zhw.lite.net.ApiResponse;
import com.quamedex.zhw.lite.storage.KeyValueStore;
import com.quamedex.zhw.lite.ui.main.*;
import com.quamedex.zhw.lite.ui.order.DoubleRedPackageDialog;
import com.quamedex.zhw.lite.ui.web.WebActivity;
import com.quamedex.zhw.lite.vo.IndexGameListVO;
import com.quamedex.zhw.lite.widget.AdvTextSwitcher;
import com.quamedex.zhw.lite.widget.qmuirefresh.QMUIPullRefreshLayout;
import com.quamedex.zhw.pro.Backend;
import com.quamedex.zhw.pro.launcher.LaunchRun;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /** Also drops the event bus's observers of earlier tests' screens (it outlives a test here, unlike an app's process). */
    @Before
    public void setUp() throws Exception {
        Backend.get();
        // The map is reached by reflection on the private field bus. If that field is renamed,
        // getDeclaredField throws and every test here fails in setup.
        Field bus = LiveEventBusCore.class.getDeclaredField("bus");
        bus.setAccessible(true);
        ((Map<?, ?>) bus.get(LiveEventBusCore.get())).clear();
    }

    static FragmentActivity start() throws Exception {
        return (FragmentActivity) LaunchRun.start(RuntimeEnvironment.getApplication());
    }

    static HomeTabFragment home(FragmentActivity main) {
        return (HomeTabFragment) main.getSupportFragmentManager().findFragmentByTag("Home");
    }

    /** The first game page, once its accounts have arrived. */
    static IndexGameFragment firstPage(HomeTabFragment home) throws Exception {
        FragmentManager fm = home.getChildFragmentManager();
        // Waits for both the first page under tag f0 and a non-empty account list on it.
        Backend.waitFor(() -> fm.findFragmentByTag("f0") instanceof IndexGameFragment
                && !((IndexGameFragment) fm.findFragmentByTag("f0")).getAccountAdapter().getData().isEmpty());
        return (IndexGameFragment) fm.findFragmentByTag("f0");
    }

    static List<String> ids(IndexGameFragment page) {
        return page.getAccountAdapter().getData().stream().map(IndexGameListVO::getId).collect(Collectors.toList());
    }

    static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) throws Exception {
        // A fragment counts as shown once it has a view.
        Backend.waitFor(() -> fm.getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return type.cast(fm.getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** The stand-in's live data under key (a test changes it as the operator would). */
    static JsonElement served(String key) throws Exception {
        // Reads the live object, so changes made here show in later replies.
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return ((JsonObject) db.get(Backend.get())).get(key);
    }

    /** Clicks a download button; the APK goes to the installer. */
    static void downloadsForInstall(FragmentActivity main, View button) throws Exception {
        // Cleared so that the peek below sees only the activity this click starts.
        shadowOf(main).clearNextStartedActivities();
        button.performClick();
        Backend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
        // The file must be complete at this length in the app's Downloads folder.
        assertEquals(262144, new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app.apk").length());
    }

    /** The start opens the home tab and keeps its replies: a newer privacy version asks for consent again; the real-name texts. */
    @Test
    public void startOpensHomeAndStoresItsReplies() throws Exception {
        KeyValueStore store = AppUtils.getAppStore();
        // These seed an older privacy version with consent given. The reply's version 2 must then
        // reset consent to false.
        store.put("app_privacy_version", 1);
        store.put("app_privacy_is", true);
        FragmentActivity main = start();
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(home(main).isVisible());
        // Replies arrive asynchronously, so the test waits before reading the store.
        Backend.waitFor(() -> store.getInt("app_privacy_version", 0) == 2 && !store.getString("real_name_button_tips", "").isEmpty());
        assertFalse(store.getBoolean("app_privacy_is", true));
        assertEquals("实名认证领红包", store.getString("real_name_back_title", ""));
    }

    /** The kicked check tells a signed-in banned user; a session the server no longer knows (-1) signs the user out to the login screen. */
    @Test
    public void kickedCheckTellsBanAndUnknownSessionLogsOut() throws Exception {
        signedInStart("13900139000");
        Backend.waitFor(() -> ShadowToast.showedToast("您的账号因违规已被封禁，如有疑问请联系客服"));
        // A token the server does not know, so the next start ends on the login screen.
        AppUtils.getPrefs().put("user_token", "expired");
        assertEquals(LoginActivity.class, start().getClass());
        assertFalse(AppUtils.getPrefs().getBoolean("user_login_state", false));
    }

    /** Games as tabs, the default game's accounts, banners and top-left ad, hot words as search hints and in Room, the notification hint. */
    @Test
    public void homeTabShowsGamesAccountsAdsAndHotWords() throws Exception {
        // Notifications are turned off before the start, and the notification hint is then
        // expected at the end.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        FragmentActivity main = start();
        HomeTabFragment home = home(main);
        IndexGameFragment page = firstPage(home);
        View view = home.requireView();
        assertEquals(2, ((ViewPager2) view.findViewById(R.id.viewPager)).getAdapter().getItemCount()); // the recommended games
        assertEquals(List.of("1001", "1002", "1003", "1004", "1005", "1006", "1007"), ids(page));
        Backend.waitFor(() -> view.findViewById(R.id.ll_top_ad).getVisibility() == View.VISIBLE
                && view.findViewById(R.id.iv_top_activities).getVisibility() == View.VISIBLE);
        assertEquals(List.of("国服李白", "全皮肤", "荣耀王者"), ((AdvTextSwitcher) view.findViewById(R.id.adv_text_switcher)).getLoopTexts());
        assertTrue(AppUtils.getPrefs().getBoolean("user_one_click_switch", false));
        // A one-element array lets the lambda store what it observes.
        List<?>[] words = {null};
        AppDataBase.getInstance().getSearchAssociateWordsDao().getAll().observeForever(w -> words[0] = w);
        // Room delivers the LiveData asynchronously.
        Backend.waitFor(() -> words[0] != null && words[0].size() == 8);
        NotificationHintDialog hint = shown(main.getSupportFragmentManager(), NotificationHintDialog.class);
        // Cancelling the hint must record when it was last shown.
        hint.requireView().findViewById(R.id.btn_cancel).performClick();
        assertTrue(AppUtils.getPrefs().getLong("notification_recent_time", 0L) > 0);
    }

    /** Filters narrow the list down to its empty state; a pull to refresh drops them and shows every account again. */
    @Test
    public void filtersNarrowToEmptyAndRefreshDropsThem() throws Exception {
        HomeTabFragment home = home(start());
        IndexGameFragment page = firstPage(home);
        RecyclerView chips = page.requireView().findViewById(R.id.c);
        // after[i] holds the ids expected once chip[i] is also selected. The filters add up, so
        // the list only narrows.
        String[][] after = {{"1002", "1004", "1005"}, {"1005"}, {}};
        int[] chip = {1, 4, 3}; // 安卓微信, 皮肤100+, 星耀段位
        for (int i = 0; i < chip.length; i++) {
            chips.findViewHolderForAdapterPosition(chip[i]).itemView.performClick();
            List<String> want = List.of(after[i]);
            // want is a fresh local each pass, because the lambda needs an effectively final
            // value.
            Backend.waitFor(() -> ids(page).equals(want));
        }
        assertTrue(((ViewGroup) page.getAccountAdapter().getEmptyView()).getChildCount() > 0);
        QMUIPullRefreshLayout pull = home.requireView().findViewById(R.id.pull_refresh_layout);
        // Starts a refresh without a drag gesture.
        pull.setToRefreshDirectly(0);
        // Waits for both the full list and the end of the refresh indicator.
        Backend.waitFor(() -> ids(page).size() == 7 && !pull.isRefreshing());
    }

    /** The first start's tutorial guide, tapped through, lets the middle ad it held pop up; closing it logged out points at the new-user red packet. */
    @Test
    public void tutorialThenIndexAd() throws Exception {
        FragmentActivity main = start();
        HomeTabFragment home = home(main);
        firstPage(home);
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The guide is an overlay added to the decor view.
        Backend.waitFor(() -> decor.getChildCount() > 1);
        // At most 5 taps, so the loop ends even if the guide never goes away.
        for (int i = 0; i < 5 && decor.getChildCount() > 1; i++) decor.getChildAt(decor.getChildCount() - 1).performClick();
        assertFalse(AppUtils.getPrefs().getBoolean("app_tutorial_guide", true));
        IndexAdDialog ad = shown(main.getSupportFragmentManager(), IndexAdDialog.class);
        assertEquals("ad6", ad.getAdData().getId());
        ad.requireView().findViewById(R.id.iv_close).performClick();
        Backend.waitFor(() -> home.requireView().findViewById(R.id.iv_new_rp).getVisibility() == View.VISIBLE);
    }

    static FragmentActivity signedInStart(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginTest.logIn(login, phone);
        // The login must finish before the main start, or the start would see a signed-out user.
        Backend.waitFor(login::isFinishing);
        return start();
    }

    /** Signed in: the ongoing order's card; a red packet that ran out unused comes back at double value. */
    @Test
    public void signedInHomeShowsOngoingOrderAndDoubleValueRedPacket() throws Exception {
        FragmentActivity main = signedInStart(LoginTest.PHONE);
        View card = home(main).requireView().findViewById(R.id.layout_ordering);
        Backend.waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("星耀二 国服露娜 QQ区", ((TextView) card.findViewById(R.id.tv_order_name)).getText().toString());
        shown(main.getSupportFragmentManager(), DoubleRedPackageDialog.class);
    }

    /** After the server's wait the time-limited red packets and free play are sent; taking them reports the free play and opens its page. */
    @Test
    public void timeLimitedRedPacketsArriveAfterTheWait() throws Exception {
        FragmentActivity main = signedInStart("13700137000");
        // Advances the main looper's clock by 15 seconds, past the server's wait, without real
        // sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        LimitRedPacketDialog2 rp = shown(main.getSupportFragmentManager(), LimitRedPacketDialog2.class);
        assertEquals(2, ((RecyclerView) rp.requireView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        shadowOf(main).clearNextStartedActivities();
        rp.requireView().findViewById(R.id.btn_action).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        JsonObject user = ((JsonArray) served("users")).get(2).getAsJsonObject();
        // Same live object, so the wait sees the property once the free play has been reported.
        Backend.waitFor(() -> user.has("freePlayTaken"));
    }

    /**
     * A forced update comes first: ZhwAppForceDialog, which can't be closed, leads to ZhwAppDownLoadDialog; once it is
     * withdrawn, the newer version shows in AppUpdateDialog. Either download goes to the installer. (One test: the
     * installer's FileProvider keeps the first app's folders for the whole run.)
     */
    @Test
    public void updatesDownloadForInstall() throws Exception {
        JsonObject force = served("liteHome").getAsJsonObject().getAsJsonObject("forceApp");
        JsonObject version = served("versions").getAsJsonObject().getAsJsonObject("android_lite");
        force.addProperty("open", 1);
        version.addProperty("version_code", 214);
        version.addProperty("version_name", "2.1.4");
        // The served data outlives this test. The finally block puts back the values other tests
        // expect: 0, 213 and 2.1.3.
        try {
            FragmentActivity main = start();
            FragmentManager fm = home(main).getChildFragmentManager();
            ZhwAppForceDialog forced = shown(fm, ZhwAppForceDialog.class);
            assertFalse(forced.isCancelable());
            // While the forced update shows, the ordinary update dialog must not appear.
            assertTrue(fm.getFragments().stream().noneMatch(f -> f instanceof AppUpdateDialog));
            forced.requireView().findViewById(R.id.btn_download).performClick();
            downloadsForInstall(main, shown(fm, ZhwAppDownLoadDialog.class).requireView().findViewById(R.id.btn_download));
            // Withdraws the forced update, so the next start offers the newer version instead.
            force.addProperty("open", 0);
            main = start();
            AppUpdateDialog update = shown(home(main).getChildFragmentManager(), AppUpdateDialog.class);
            assertEquals("2.1.4", ((TextView) update.requireView().findViewById(R.id.tv_version)).getText().toString());
            downloadsForInstall(main, update.requireView().findViewById(R.id.btn_update));
        } finally {
            force.addProperty("open", 0);
            version.addProperty("version_code", 213);
            version.addProperty("version_name", "2.1.3");
        }
    }

    /** Server down: the start's calls come back as -99 and the home tab offers a retry, which shows the games once the server is back. */
    @Test
    public void serverDownOffersRetry() throws Exception {
        // A one-element array lets the lambda hand the activity out.
        FragmentActivity[] main = {null};
        Backend.whileDown(() -> {
            main[0] = start();
            View error = home(main[0]).requireView().findViewById(R.id.recommend_game_api_error_view);
            Backend.waitFor(() -> error.getVisibility() == View.VISIBLE);
            ApiResponse<?>[] list = {null};
            // Calls the view model directly to check the status a failed call carries.
            new IndexGameVM().loadAccountList(new HashMap<>()).observeForever(r -> list[0] = r);
            Backend.waitFor(() -> list[0] != null);
            assertEquals(-99, list[0].getStatus());
        });
        ((ViewGroup) home(main[0]).requireView().findViewById(R.id.recommend_game_api_error_view)).getChildAt(2).performClick();
        firstPage(home(main[0]));
    }
}
