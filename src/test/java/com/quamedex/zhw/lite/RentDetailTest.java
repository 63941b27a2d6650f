/*
 * Holds the navigation helpers that PlaceOrderTest imports, plus one test of a home row's rent
 * detail. The helpers start the app through LaunchRun, find a row of the home list by account id,
 * and build whichever activity a screen starts next. They also wait for resumed dialog fragments,
 * read text from TextView or TickerView, and use record to reach into the StubServer's JSON arrays
 * to read or change data no screen exposes. Every wait is a Backend.waitFor poll on a condition.
 * Two taps on one button need tapAgain's pause between them.
 */
package com.quamedex.zhw.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quamedex.zhw.lite.ui.detail.AppraiseDetailActivity;
import com.quamedex.zhw.lite.ui.detail.EquipmentInfoDialog;
import com.quamedex.zhw.lite.ui.detail.RentDetailActivity;
import com.quamedex.zhw.lite.ui.detail.RentGiveDialog;
import com.quamedex.zhw.lite.ui.detail.view.RentServiceDialog;
import com.quamedex.zhw.lite.ui.main.CommonTipBtn2Dialog;
import com.quamedex.zhw.lite.ui.main.IndexGameFragment;
import com.quamedex.zhw.lite.ui.main.JVAuthActivity;
import com.quamedex.zhw.lite.ui.main.LoginActivity;
import com.quamedex.zhw.lite.ui.order.OrderFailDialog;
import com.quamedex.zhw.lite.ui.order.PlaceOrderDialogActivity;
import com.quamedex.zhw.lite.ui.personinfo.PayPasswordDialog;
import com.quamedex.zhw.lite.vo.IndexGameListVO;
import com.quamedex.zhw.pro.Backend;
import com.quamedex.zhw.pro.launcher.LaunchRun;
import com.robinhood.ticker.TickerView;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RentDetailTest {
    /**
     * Backend.get() runs before every test; record reads its users and orders arrays from the same
     * object.
     */
    @Before
    public void setUp() throws Exception { Backend.get(); }

    /** A seeded user (money, a 3.00 red packet, pay password 123456) that only these tests sign in. */
    static final String RENTER = "13300133000";

    /**
     * Logs in through LoginTest's screen and returns only once that screen finishes, so screens
     * started afterwards belong to the signed-in user.
     */
    static void signIn(String phone) throws Exception {
        LoginActivity login = LoginTest.loginScreen();
        LoginTest.logIn(login, phone);
        Backend.waitFor(login::isFinishing);
    }

    /** From the start, taps the view viewId of the home list's row of account hid; returns the home screen. */
    static FragmentActivity tapRow(String hid, int viewId) throws Exception {
        // Each call launches the app anew, so every row tap starts from a fresh home screen.
        FragmentActivity home = (FragmentActivity) LaunchRun.start(RuntimeEnvironment.getApplication());
        // One-element arrays let the polling lambda hand back the list and the row index, because
        // captured locals must be effectively final.
        RecyclerView[] list = {null};
        int[] at = {-1};
        Backend.waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().findFragmentByTag("Home").getChildFragmentManager().getFragments()) {
                // Only IndexGameFragment children that already have a view are searched; if the id
                // appears in several of them, the last match wins.
                if (!(f instanceof IndexGameFragment) || f.getView() == null) continue;
                List<IndexGameListVO> rows = ((IndexGameFragment) f).getAccountAdapter().getData();
                for (int i = 0; i < rows.size(); i++) if (hid.equals(rows.get(i).getId())) { at[0] = i; list[0] = f.requireView().findViewById(R.id.d); }
            }
            // Scrolling on each poll makes the RecyclerView bind the row, so the poll ends only
            // once that row's view holder exists. A row that never appears keeps the poll
            // returning false.
            if (list[0] != null) list[0].scrollToPosition(at[0]);
            return list[0] != null && list[0].findViewHolderForAdapterPosition(at[0]) != null;
        });
        // Drops intents started during launch, so the next started intent is the one produced by
        // the tap.
        shadowOf(home).clearNextStartedActivities();
        list[0].findViewHolderForAdapterPosition(at[0]).itemView.findViewById(viewId).performClick();
        return home;
    }

    /**
     * Takes the intent the activity starts next, asserts it names cls, and builds it with setup,
     * which takes it through create, start and resume.
     */
    static <T extends Activity> T open(Activity from, Class<T> cls) throws Exception {
        // The start can come after the tap returns, so the intent is polled for before it is
        // taken.
        Backend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static <T extends Fragment> T dialog(FragmentActivity a, Class<T> type) throws Exception {
        // Only a resumed instance counts, so a dialog that has been added but is not yet resumed
        // is not returned; the first resumed match wins.
        Backend.waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.isResumed()));
        return type.cast(a.getSupportFragmentManager().getFragments().stream().filter(f -> type.isInstance(f) && f.isResumed()).findFirst().get());
    }

    /** Taps the tip dialog's confirm button and waits until it's gone. */
    static void confirm(FragmentActivity a) throws Exception {
        CommonTipBtn2Dialog tip = dialog(a, CommonTipBtn2Dialog.class);
        tip.requireView().findViewById(R.id.tv_confirm).performClick();
        // Waiting for removal keeps the next dialog lookup from finding this tip while it is still
        // resumed.
        Backend.waitFor(() -> !tip.isAdded());
    }

    /**
     * Waits for the tip like confirm does but leaves it open, so the title can be checked before
     * it is confirmed.
     */
    static String tip(FragmentActivity a) throws Exception { return text(dialog(a, CommonTipBtn2Dialog.class).requireView(), R.id.tv_title); }

    static void tapAgain(Activity a, int id) throws InterruptedException {
        Thread.sleep(650); // a button takes one tap in 600 ms (wall clock)
        a.findViewById(id).performClick();
    }

    /**
     * Searches from the window's decor view, so any view in the activity's window can be found by
     * id.
     */
    static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

    static String text(View root, int id) {
        View v = root.findViewById(id);
        // The id must name a TextView or TickerView under root. A missing view reaches the
        // TextView branch as null and throws; any other view type fails the cast.
        return v instanceof TickerView ? ((TickerView) v).getText() : ((TextView) v).getText().toString();
    }

    /** The first text view under root whose text starts with prefix, or null. */
    static TextView text(View root, String prefix) {
        // Depth-first: root is checked before its children, and children in index order, so with
        // two matches the earlier one in the tree wins; a view that is not a ViewGroup checks only
        // itself.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = text(((ViewGroup) root).getChildAt(i), prefix);
            if (t != null) return t;
        }
        return null;
    }

    /** The stand-in's record (users, orders) whose key has the value: what no screen shows or sets. */
    static JsonObject record(String field, String key, String value) throws Exception {
        // Reads the private StubServer field of that name from the object Backend.get() returns.
        // Every element must be an object that holds key.
        Field f = StubServer.class.getDeclaredField(field);
        f.setAccessible(true);
        // Returns the first matching element itself, not a copy, so changes to it reach the
        // server's data; returns null when nothing matches.
        for (JsonElement e : (JsonArray) f.get(Backend.get())) if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** A visitor must log in to collect; signed in, the detail collects, shows its parts; a wrong pay password shows on it. */
    @Test
    public void homeRowOpensRentDetailWithItsParts() throws Exception {
        // Not signed in yet, so the detail of account 1005 opens for a visitor.
        RentDetailActivity visitor = open(tapRow("1005", R.id.ll_root), RentDetailActivity.class);
        visitor.findViewById(R.id.lav_collect).performClick();
        assertEquals("请登录后进行收藏操作", ShadowToast.getTextOfLatestToast());
        // Collecting as a visitor shows the login toast and starts JVAuthActivity.
        assertEquals(JVAuthActivity.class.getName(), shadowOf(visitor).getNextStartedActivity().getComponent().getClassName());

        signIn(RENTER);
        RentDetailActivity detail = open(tapRow("1005", R.id.ll_root), RentDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        // The hourly price is matched by its text prefix anywhere in the window.
        assertNotNull(text(root, "¥4.0/小时"));
        detail.findViewById(R.id.lav_collect).performClick();
        Backend.waitFor(() -> text(detail, R.id.tv_collect).equals("已收藏"));
        // The parts section is polled for before use, and each tap below is checked by what its
        // dialog shows.
        Backend.waitFor(() -> text(root, "皮肤") != null);
        text(root, "皮肤").performClick();
        assertNotNull(text(dialog(detail, EquipmentInfoDialog.class).requireView(), "星元皮肤"));
        text(root, "租送").performClick();
        assertNotNull(text(dialog(detail, RentGiveDialog.class).requireView(), "租4小时送1小时"));
        text(root, "服务").performClick();
        // The service dialog only needs to appear; its content is not checked.
        dialog(detail, RentServiceDialog.class);
        text(root, "查看全部评价").performClick();
        assertNotNull(text(open(detail, AppraiseDetailActivity.class).getWindow().getDecorView(), "皮肤很全"));

        detail.findViewById(R.id.rent_now).performClick();
        PlaceOrderDialogActivity order = open(detail, PlaceOrderDialogActivity.class);
        for (int i = 0; i < 5; i++) order.findViewById(R.id.plus_button).performClick(); // 6 hours: over the quick-pay line
        // Six hours is past the quick-pay line, so renting asks for the pay password.
        order.findViewById(R.id.btn_rent).performClick();
        PayPasswordDialog pay = dialog(order, PayPasswordDialog.class);
        ((EditText) pay.requireView().findViewById(R.id.et_password)).setText("654321");
        pay.requireView().findViewById(R.id.btn_pay).performClick();
        // The failure dialog is looked for on the detail screen, not on the order panel.
        assertEquals("支付密码错误", text(dialog(detail, OrderFailDialog.class).requireView(), R.id.tv_message));
    }
}
