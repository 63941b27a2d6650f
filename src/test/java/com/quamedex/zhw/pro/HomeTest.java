/*
 * Exercises the home game list of a freshly launched MainActivity, started before each test
 * against the Backend server. One test loads all seven seeded accounts by scrolling, narrows them
 * with filters until the empty view shows, then pulls to refresh back to an unfiltered list. The
 * other test picks a second game in GameSwitchDialog and checks that the list, title and filters
 * reload for it. The helpers ids, text, click and pull read the home screen and drive it with taps
 * and touch events.
 */
package com.quamedex.zhw.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quamedex.zhw.pro.adapter.GameSwitchAdapter;
import com.quamedex.zhw.pro.launcher.LaunchRun;
import com.quamedex.zhw.pro.vo.IndexGameFilterVO;
import com.quamedex.zhw.pro.widget.dialog.GameSwitchDialog;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    MainActivity home;

    @Before
    public void start() throws Exception {
        Backend.get();
        home = (MainActivity) LaunchRun.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listFiltersLoadsMoreShowsEmptyAndRefreshes() throws Exception {
        RecyclerView list = home.findViewById(R.id.recyclerView_game);
        // Scrolling to the last row on every poll keeps more pages loading until all seven
        // accounts are present, since one early scroll would stop after the first page.
        Backend.waitFor(() -> { list.scrollToPosition(list.getAdapter().getItemCount() - 1); return ids().size() == 7; });
        assertEquals(List.of("1001", "1002", "1003", "1004", "1005", "1006", "1007"), ids());
        assertEquals("我们为您准备了7个账号", text(R.id.tv_account_num));
        click(home.findViewById(R.id.recyclerView_filter), 3); // 星耀段位
        Backend.waitFor(() -> ids().equals(List.of("1002", "1004", "1006")));
        // The filter chosen first stays selected, so the list now has to match both filters.
        click(home.findViewById(R.id.recyclerView_filter), 4); // 皮肤100+: nothing matches both
        Backend.waitFor(() -> home.getEmptyWidget().isShown());
        assertEquals("我们为您准备了0个账号", text(R.id.tv_account_num));
        // The refresh is driven by raw touch events, the same way a user's drag would be, rather
        // than by a method call.
        pull(home.findViewById(R.id.pull_refresh_layout));
        Backend.waitFor(() -> !ids().isEmpty() && !home.getEmptyWidget().isShown());
        assertEquals("1001", ids().get(0));
        // Besides reloading, the refresh must clear every filter selection.
        assertFalse(home.getFilterList().stream().anyMatch(IndexGameFilterVO::getItem_select));
    }

    @Test
    public void switchGameReloadsTheListForTheChosenGame() throws Exception {
        home.findViewById(R.id.ll_switch_game).performClick();
        GameSwitchDialog[] d = new GameSwitchDialog[1];
        // The scan stores the dialog in d[0] and waits until its view exists, because requireView
        // below would throw before then.
        Backend.waitFor(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GameSwitchDialog
                && (d[0] = (GameSwitchDialog) f).getView() != null));
        RecyclerView games = d[0].requireView().findViewById(R.id.recycler_game);
        List<String> names = ((GameSwitchAdapter) games.getAdapter()).getData().stream().map(g -> g.getName()).collect(Collectors.toList());
        assertEquals(List.of("王者荣耀", "和平精英"), names);
        // Tapping by the name's index keeps the tap on the right game even if the order of the
        // list changes.
        click(games, names.indexOf("和平精英"));
        Backend.waitFor(() -> !ids().isEmpty() && ids().get(0).equals("2001"));
        assertEquals("和平精英", text(R.id.tv_game_name));
        assertEquals(List.of("安卓QQ", "安卓微信"), home.getFilterList().stream().map(IndexGameFilterVO::getItem_name).collect(Collectors.toList()));
    }

    /**
     * Account ids are read in the order the list holds them.
     */
    List<String> ids() { return home.getAccountList().stream().map(a -> a.getId()).collect(Collectors.toList()); }

    String text(int id) { return ((TextView) home.findViewById(id)).getText().toString(); }

    /**
     * A holder exists only for a bound row, so scrolling is repeated until the row at pos is laid
     * out, and only then clicked.
     */
    static void click(RecyclerView rv, int pos) throws InterruptedException {
        Backend.waitFor(() -> { rv.scrollToPosition(pos); return rv.findViewHolderForAdapterPosition(pos) != null; });
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /**
     * Sends down at y=10, moves to 300 and 1200, and releases at 1200, all at x=100 with one
     * timestamp, for a downward drag of 1190 px.
     */
    static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 1200}, {MotionEvent.ACTION_UP, 1200}})
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
    }
}
