package com.quamedex.zhw.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import com.quamedex.zhw.pro.launcher.LaunchRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsHomeAfterSplash() throws Exception {
        Activity home = LaunchRun.start(RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class, home.getClass());
        assertNotNull(home.findViewById(R.id.recyclerView_game));
        assertNotNull(home.findViewById(R.id.title_bar));
    }
}
