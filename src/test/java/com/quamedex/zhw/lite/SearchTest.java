/*
 * Walks the search flow from the home screen. The hot words loaded by the home tab reach
 * SearchActivity, typing fills the suggestion adapter, and an IME search lists matching accounts
 * and records the keyword. A result row then opens RentDetailActivity with the account's
 * RenterDetailVO. Clearing history is checked both on the screen and in a freshly built
 * SearchActivity.
 */
package com.quamedex.zhw.lite;

import static com.quamedex.zhw.lite.PersonInfoTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.quamedex.zhw.lite.db.LocalSearchWord;
import com.quamedex.zhw.lite.db.SearchAssociateWordsDaoVO;
import com.quamedex.zhw.lite.ui.main.HomeTabFragment;
import com.quamedex.zhw.lite.ui.detail.RentDetailActivity;
import com.quamedex.zhw.lite.ui.search.SearchActivity;
import com.quamedex.zhw.lite.vo.RenterDetailVO;
import com.quamedex.zhw.pro.Backend;
import com.quamedex.zhw.pro.launcher.LaunchRun;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    /** Home's search bar hands over its hot words; typing suggests the cached words; a search lists accounts, is kept in history and opens the detail; history clears. */
    @Test
    public void searchFromHomeKeepsHistoryAndOpensTheAccount() throws Exception {
        FragmentActivity home = (FragmentActivity) LaunchRun.start(RuntimeEnvironment.getApplication());
        HomeTabFragment tab = (HomeTabFragment) home.getSupportFragmentManager().findFragmentByTag("Home");
        // The hot words are awaited before the search bar is tapped, so the started SearchActivity
        // gets exactly the three asserted below.
        Backend.waitFor(() -> tab.getHomeTabVm().getExtraWords() != null);
        home.findViewById(R.id.ll_hot_search).performClick();
        SearchActivity s = next(home, SearchActivity.class);
        assertEquals(List.of("国服李白", "全皮肤", "荣耀王者"), s.getSearchHotTagAdapter().getData());

        AutoCompleteTextView box = s.findViewById(R.id.c);
        box.setText("和平");
        // Suggestions fill some time after typing, so the adapter's count is polled.
        Backend.waitFor(() -> box.getAdapter() != null && box.getAdapter().getCount() > 0);
        assertEquals("和平精英", ((SearchAssociateWordsDaoVO) box.getAdapter().getItem(0)).getWord());

        box.setText("星耀");
        // Fires the keyboard's search action, the same path as pressing search on the keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Ids are compared in order, so the order of the results matters as well as which accounts
        // appear.
        Backend.waitFor(() -> s.getSearchList().stream().map(a -> a.getId()).collect(Collectors.toList()).equals(List.of("1002", "1004", "1006")));
        assertEquals(View.VISIBLE, s.findViewById(R.id.e).getVisibility());
        Backend.waitFor(() -> history(s).size() > 0 && history(s).get(0).equals("星耀"));
        RecyclerView results = s.findViewById(R.id.f);
        Backend.waitFor(() -> results.findViewHolderForAdapterPosition(0) != null);
        // Taps the first row, account 1002; its RenterDetailVO travels in the intent as a
        // Serializable extra.
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_root).performClick();
        Backend.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        Intent detail = shadowOf(s).getNextStartedActivity();
        assertEquals(RentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", ((RenterDetailVO) detail.getSerializableExtra("renterDetailVO")).getId());

        s.findViewById(R.id.iv_history_delete).performClick();
        // The history adapter empties at once, but the view model's history is also awaited, so
        // the screen built next cannot load the old keyword.
        assertEquals(List.of(), history(s));
        Backend.waitFor(() -> s.getVm().getHistoryWords().getValue().isEmpty());
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Built without an intent from home, this screen shows five hot tags instead of the three
        // handed over.
        Backend.waitFor(() -> again.getSearchHotTagAdapter().getData().size() == 5);
        assertTrue(history(again).isEmpty());
    }

    static List<String> history(SearchActivity s) {
        // Keywords come from the history tag adapter's data, in the order the adapter holds them.
        return s.getHistoryDaoTagAdapter().getData().stream().map(LocalSearchWord::getKeyword).collect(Collectors.toList());
    }
}
