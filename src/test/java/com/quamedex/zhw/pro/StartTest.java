/*
 * Starts the app through LaunchRun and checks that it lands on the home screen with its game list
 * and title bar. It also checks that the one-click switch read from the server ends up in the user
 * cache area and not in the app area. A separately built splash screen must then close itself
 * after three seconds of main-looper time.
 */
package com.quamedex.zhw.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.quamedex.zhw.pro.base.BaseAppCompatActivity;
import com.quamedex.zhw.pro.cache.CacheArea;
import com.quamedex.zhw.pro.cache.MmkvCache;
import com.quamedex.zhw.pro.launcher.LaunchRun;
import java.lang.reflect.Method;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsHomeAfterSplash() throws Exception {
        Backend.get();
        Activity home = LaunchRun.start(RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class, home.getClass());
        assertNotNull(home.findViewById(R.id.recyclerView_game));
        assertNotNull(home.findViewById(R.id.title_bar));
        // getUserStorage is not public, so reflection is used to get the very MmkvCache instance
        // that the home screen writes to.
        Method userStorage = BaseAppCompatActivity.class.getDeclaredMethod("getUserStorage");
        userStorage.setAccessible(true);
        MmkvCache store = (MmkvCache) userStorage.invoke(home);
        Backend.waitFor(() -> (Boolean) store.get("user_one_click_switch", false)); // the server's switch is on
        assertEquals(false, MmkvCache.Companion.of(CacheArea.APP).get("user_one_click_switch", false)); // the user area's key stays out of the app area
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This advances the paused main looper clock by three seconds, so the splash screen's
        // delayed step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing()); // back from home does not return to it
    }
}
