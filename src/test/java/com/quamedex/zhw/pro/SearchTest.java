/*
 * A Robolectric test of the search screen, reached from the home screen's search box: it reads the
 * hot-word and history tag lists as text, runs a typed search, narrows the results with a filter
 * chip, re-runs a history entry and clears history. The field s holds the screen under test and is
 * replaced by a new screen after clearing, so ids() and tags() read whichever screen is current.
 */
package com.quamedex.zhw.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.quamedex.zhw.pro.launcher.LaunchRun;
import com.quamedex.zhw.pro.ui.search.SearchActivity;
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
    SearchActivity s;

    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    /** From home's search box: hot words, a typed search kept in history, a filter chip, history re-run, clearing history. */
    @Test
    public void searchFiltersAndKeepsHistory() throws Exception {
        Activity home = LaunchRun.start(RuntimeEnvironment.getApplication());
        home.findViewById(R.id.tv_search).performClick();
        s = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Hot words arrive later; tags() reads each child of the flow layout as text.
        Backend.waitFor(() -> tags(R.id.tfl_hot_search).equals(List.of("国服李白", "全皮肤", "荣耀王者")));
        EditText et = s.findViewById(R.id.et_search);
        et.setText("星耀");
        // The search runs from the keyboard's search action, not from a button.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.waitFor(() -> ids().equals(List.of("1002", "1004", "1006")));
        assertTrue(s.findViewById(R.id.ll_search_result).isShown());
        assertEquals(5, s.getFilterList().size());
        HomeTest.click(s.findViewById(R.id.recyclerView_filter), 0); // 安卓QQ
        // The first filter leaves one of the three results.
        Backend.waitFor(() -> ids().equals(List.of("1006")));
        s.findViewById(R.id.tv_cancel).performClick();
        assertTrue(s.findViewById(R.id.scroll_hot).isShown());
        Backend.waitFor(() -> tags(R.id.tfl_history).equals(List.of("星耀")));
        ((ViewGroup) s.findViewById(R.id.tfl_history)).getChildAt(0).performClick(); // drops the chip
        // Re-running from history drops the chip, so all three results come back.
        Backend.waitFor(() -> ids().size() == 3);
        s.findViewById(R.id.iv_delete).performClick();
        // A new screen is built so that clearing is shown to last beyond the screen that did it.
        s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Backend.waitFor(() -> tags(R.id.tfl_hot_search).size() == 3);
        assertEquals(List.of(), tags(R.id.tfl_history));
    }

    List<String> ids() { return s.getSearchList().stream().map(a -> a.getId()).collect(Collectors.toList()); }

    List<String> tags(int id) {
        ViewGroup g = s.findViewById(id);
        // Every child of the group must be a TextView, or the cast throws.
        return java.util.stream.IntStream.range(0, g.getChildCount()).mapToObj(i -> ((TextView) g.getChildAt(i)).getText().toString()).collect(Collectors.toList());
    }
}
