/*
 * Starts the app inside Robolectric on a 360×640 dp xhdpi screen with native graphics, follows the
 * chain of activities the launcher starts, prints the visible view tree of the last one and of any
 * dialog over it, and draws its decor view into a PNG. start walks the screens, dump and safeName
 * print the tree, and launch ties them together.
 */
package com.quamedex.zhw.pro.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Run by AppLauncher (not a test): starts the launcher activity and follows the screens it starts, as Android would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchRun {
    @Test
    public void launch() throws Exception {
        // start returns the last activity reached, and that is the screen printed and drawn.
        Activity activity = start(RuntimeEnvironment.getApplication());
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + activity.getClass().getName() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        dump(root, "");
        // getLatestDialog gives the most recent dialog shown in this run, and isShowing skips one
        // already dismissed.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over it (" + dialog.getClass().getSimpleName() + "):");
            dump(dialog.getWindow().getDecorView(), "  ");
        }
        // Without an argument the file goes to target/screenshot.png, relative to the working
        // directory.
        String out = System.getProperty("screenshot", "target/screenshot.png");
        // The bitmap takes the decor view's laid-out size, the same numbers printed above.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out);
    }

    /**
     * Launches the manifest's MAIN/LAUNCHER activity and each activity it starts, until one starts none within 5 s of
     * the main looper's clock (at most 5 screens); the real time it waits lets network replies arrive.
     */
    public static Activity start(Context app) throws ClassNotFoundException, InterruptedException {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        Activity activity = null;
        // The cap of 5 screens stops two activities that start each other from looping forever,
        // and the loop ends early once a screen starts nothing.
        for (int screens = 0; intent != null && screens < 5; screens++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("Starting " + cls.getName());
            // setup runs create, start, post-create, resume and visible, so the view is laid out
            // before it is measured and drawn.
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Cleared so the inner loop looks only for intents the new activity starts.
            intent = null;
            // At most 50 rounds, which is 50 × 100 ms = 5 s on the looper's clock and 50 × 40 ms =
            // 2 s of real sleep, so replies from the backend on other threads can arrive and post
            // to the looper.
            for (int i = 0; i < 50 && intent == null; i++) {
                Thread.sleep(40);
                // idleFor advances the paused main looper's clock and runs the tasks that fall
                // due, such as delayed posts.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // getNextStartedActivity consumes the intent, so each started intent is seen once.
                intent = Shadows.shadowOf(activity).getNextStartedActivity();
                // An intent with no component, such as an implicit one meant for another app,
                // cannot be built as an activity here, so it is reported and waiting goes on.
                if (intent != null && intent.getComponent() == null) {
                    System.out.println("Asked for " + intent + " (no app screen)");
                    intent = null;
                }
            }
        }
        return activity;
    }

    private static void dump(View v, String indent) {
        // Hidden and gone views are skipped, and so are all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Only ids with a nonzero top byte are looked up. Generated ids, such as those from
        // View.generateViewId, have package byte 0 and no resource name, while an app id like
        // 0x7f0a0123 has top byte 0x7f.
        String id = v.getId() != View.NO_ID && (v.getId() >>> 24) != 0 ? safeName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    /**
     * If getResourceEntryName throws, the view is printed with no name and the dump goes on.
     */
    private static String safeName(View v) {
        try { return " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return ""; }
    }
}
