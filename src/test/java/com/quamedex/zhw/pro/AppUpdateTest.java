/*
 * Drives the update check from a cold launch through LaunchRun.start against the Backend server.
 * When the server offers version 2.0.0, AppUpdateDialog appears, and tapping its button downloads
 * the package, steps through progress labels and starts the installer. When the installed
 * versionCode is raised before launch, only GameSwitchDialog appears. dialogOf finds a dialog
 * among the home activity's fragments by class and is shared by both tests.
 */
package com.quamedex.zhw.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.quamedex.zhw.pro.launcher.LaunchRun;
import com.quamedex.zhw.pro.widget.dialog.AppUpdateDialog;
import com.quamedex.zhw.pro.widget.dialog.GameSwitchDialog;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    @Before
    public void setUp() throws Exception { Backend.get(); }

    /**
     * Returns the first fragment that is an instance of type, or null, so callers can poll for a
     * dialog until it has been added.
     */
    static Fragment dialogOf(FragmentActivity home, Class<?> type) {
        return home.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElse(null);
    }

    @Test
    public void newerVersionOpensDialogWhoseDownloadShowsProgress() throws Exception {
        FragmentActivity home = (FragmentActivity) LaunchRun.start(RuntimeEnvironment.getApplication());
        Backend.waitFor(() -> dialogOf(home, AppUpdateDialog.class) != null);
        View dialog = dialogOf(home, AppUpdateDialog.class).requireView();
        TextView button = dialog.findViewById(R.id.tv_progress);
        assertEquals("2.0.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        List<String> shown = new ArrayList<>();
        // Records every label the button takes, so that short-lived progress steps a final read
        // would miss can still be checked.
        button.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        // Makes the package manager report that the app may request package installs, so the
        // download ends by starting the installer.
        Shadows.shadowOf(home.getPackageManager()).setCanRequestPackageInstalls(true);
        button.performClick();
        Backend.waitFor(() -> button.getText().toString().equals("下载完成，安装"));
        // Both the 100% label and more than two progress labels are required, so a jump straight
        // to the finished label fails; the recorded labels are printed on failure.
        assertTrue(shown.toString(), shown.contains("正在升级(100%)") && shown.stream().filter(t -> t.startsWith("正在升级(")).count() > 2);
        File apk = new File(home.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "app.apk");
        // The file in the app's Downloads folder must hold the full 262144 bytes (256 × 1024).
        assertEquals(262144, apk.length());
        // The installer launch is identified by the APK MIME type on the intent that was started.
        assertEquals("application/vnd.android.package-archive", Shadows.shadowOf(home).getNextStartedActivity().getType());
    }

    /** Installed build already at the server's version: no update dialog, the recommended games show instead. */
    @Test
    public void sameVersionOpensNoUpdateDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Changes the installed versionCode through the mutable package info, before
        // LaunchRun.start, so the check run at launch sees the new value.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 200;
        FragmentActivity home = (FragmentActivity) LaunchRun.start(app);
        // Waiting for GameSwitchDialog gives the launch flow time to run before the absence of the
        // update dialog is asserted.
        Backend.waitFor(() -> dialogOf(home, GameSwitchDialog.class) != null);
        assertNull(dialogOf(home, AppUpdateDialog.class));
    }
}
