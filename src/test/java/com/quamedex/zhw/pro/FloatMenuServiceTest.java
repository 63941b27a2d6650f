/*
 * Starts FloatMenuService the way the system would: create, then a start command carrying content
 * and quick_type extras. It checks that one overlay window and one notification appear, and that
 * the overlay's screenshot button opens ScreenshotActivity with both extras passed on. It also
 * checks that the close button stops the service and that destroying it removes the overlay and
 * the notification.
 */
package com.quamedex.zhw.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.*;
import com.quamedex.floamenu.R;
import com.quamedex.floamenu.ScreenshotActivity;
import com.quamedex.floamenu.service.FloatMenuService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuServiceTest {
    /** Started on its intent as Android would: the overlay's screenshot button hands the extras on, its close button ends it. */
    @Test
    public void overlayOpensTheScreenshotWithTheExtrasAndClosesTheService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, FloatMenuService.class).putExtra("content", "2849301744").putExtra("quick_type", "qq");
        // Here startCommand is called with flags 0 and startId 1.
        ServiceController<FloatMenuService> c = Robolectric.buildService(FloatMenuService.class, start).create().startCommand(0, 1);
        // The cast exposes the list of views added to the window manager, which is where the
        // overlay lives.
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(app.getSystemService(WindowManager.class));
        ShadowNotificationManager notes = shadowOf(app.getSystemService(NotificationManager.class));
        assertEquals(1, windows.getViews().size());
        assertEquals(1, notes.size());
        View overlay = windows.getViews().get(0);
        overlay.findViewById(R.id.btn_gamescreen).performClick();
        Intent shot = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenshotActivity.class.getName(), shot.getComponent().getClassName());
        assertEquals("2849301744", shot.getStringExtra("content"));
        assertEquals("qq", shot.getStringExtra("quick_type"));

        overlay.findViewById(R.id.iv_close).performClick();
        // Closing only makes the service call stopSelf; Robolectric does not destroy it, so the
        // test drives destroy itself.
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
        c.destroy();
        assertEquals(0, windows.getViews().size());
        assertEquals(0, notes.size());
    }
}
