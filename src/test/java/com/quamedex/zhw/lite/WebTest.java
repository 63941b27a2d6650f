/*
 * Tests the web page screen: how its deep link resolves and loads with the session token, what the
 * JS bridge lets an app page and an outside page do, and how tapped push notifications reach a
 * page. open resolves an intent through the manifest as the system would, then builds the screen;
 * view, loaded and started read the underlying WebView, its last URL and the next started screen.
 * The bridge is fetched from the WebView's shadow under the name "android", and the tests call its
 * methods directly.
 */
package com.quamedex.zhw.lite;

import static com.quamedex.zhw.lite.PersonInfoTest.tip;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.quamedex.zhw.lite.helper.AppUtils;
import com.quamedex.zhw.lite.ui.main.MainActivity;
import com.quamedex.zhw.lite.ui.web.WebActivity;
import com.quamedex.zhw.pro.Backend;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The web page with its JS bridge and deep link, and the push notifications that lead to pages. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    static final String PAGE = "https://rentals.example/act/realname.html";
    /**
     * The page URL goes into the url query parameter unencoded.
     */
    static final Intent LINK = new Intent(Intent.ACTION_VIEW, Uri.parse("zhwpro://myhost/open/webView?url=" + PAGE));
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    /** Opens the intent as Android does (the manifest picks the screen), expecting the web page. */
    WebActivity open(Intent intent) {
        // Picks the screen from the manifest's intent filters, so a wrong filter fails the
        // assertion instead of being bypassed.
        String screen = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(WebActivity.class.getName(), screen);
        // Works on a copy, so the shared LINK intent keeps no component for later resolution.
        return Robolectric.buildActivity(WebActivity.class, new Intent(intent).setComponent(new ComponentName(app, screen))).setup().get();
    }

    /**
     * The layout holds the SDK's WebView wrapper; getView() returns the Android WebView inside,
     * which Robolectric shadows.
     */
    static WebView view(WebActivity page) { return (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webview)).getView(); }

    static String loaded(WebActivity page) { return shadowOf(view(page)).getLastLoadedUrl(); }

    /**
     * Consumes the next started intent and gives its class name relative to the package, for
     * example ".ui.main.MainActivity".
     */
    String started() { return shadowOf(app).getNextStartedActivity().getComponent().getShortClassName(); }

    /** The deep link loads its url with token and app id; the JS bridge sets the title, tips, opens the tabs, logs out, asks for the login. */
    @Test
    public void deepLinkLoadsThePageAndItsBridgeCallsTheApp() throws Exception {
        LoginTest.signIn();
        WebActivity page = open(LINK);
        // The loaded URL is PAGE with the stored token and the app id appended as query
        // parameters.
        assertEquals(PAGE + "?token=" + AppUtils.getPrefs().get("user_token", "") + "&app_id=YOUR_APP_ID", loaded(page));
        // The object registered as "android" is the WebActivity itself.
        WebActivity bridge = (WebActivity) shadowOf(view(page)).getJavascriptInterface("android");
        bridge.updateTitle("实名有礼");
        assertEquals("实名有礼", ((TextView) ((ViewGroup) page.findViewById(R.id.title_bar)).getChildAt(1)).getText().toString());
        bridge.shortToast("领取成功");
        tip("领取成功");
        bridge.gotoLogin();
        // Already signed in, gotoLogin only shows the toast and starts no login.
        tip("用户已登录");
        // Cleared so the next started intent is the one toMine produces.
        shadowOf(app).clearNextStartedActivities();
        bridge.toMine();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertTrue(main.get().findViewById(R.id.tab_user_center).isSelected());
        bridge.logoutNative();
        assertFalse((Boolean) AppUtils.getPrefs().get("user_login_state", false));
        // logoutNative starts MainActivity again; delivering it as a new intent must switch to the
        // home tab.
        main.newIntent(shadowOf(app).getNextStartedActivity());
        assertTrue(main.get().findViewById(R.id.tab_home).isSelected());
        shadowOf(app).clearNextStartedActivities();
        bridge.gotoLogin();
        // Once signed out, gotoLogin starts the login screen.
        assertEquals(".ui.main.JVAuthActivity", started());
        // The deep link now finishes the page and starts MainActivity instead of loading.
        assertTrue(open(LINK).isFinishing());
        assertEquals(".ui.main.MainActivity", started());
    }

    /** A deep link to an outside site is not opened; a page outside the app's sites gets no device id, logout or navigation from the bridge. */
    @Test
    public void outsidePagesGetNoDeepLinkNorBridgeActions() throws Exception {
        LoginTest.signIn();
        WebActivity link = open(new Intent(Intent.ACTION_VIEW, Uri.parse("zhwpro://myhost/open/webView?url=https://outside.example/page.html")));
        assertTrue(link.isFinishing());
        // String.valueOf handles a page that loaded nothing.
        assertFalse(String.valueOf(loaded(link)).contains("outside.example"));
        // Opened by extra rather than deep link, so the page loads but the bridge withholds its
        // actions.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class).putExtra("link", "https://outside.example/ad.html")).setup().get();
        WebActivity bridge = (WebActivity) shadowOf(view(page)).getJavascriptInterface("android");
        assertEquals("", bridge.getPhoneDeviceId());
        shadowOf(app).clearNextStartedActivities();
        bridge.logoutNative();
        bridge.toMine();
        // Still signed in and nothing started, so both calls were ignored.
        assertTrue((Boolean) AppUtils.getPrefs().get("user_login_state", false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A tapped notification lands where its data points, from the push service's broadcast or a vendor channel's start. */
    @Test
    public void notificationOpenLandsOnItsPage() throws Exception {
        LoginTest.signIn();
        shadowOf(app).clearNextStartedActivities();
        // The broadcast uses the push service's action with the package as category; its JSON
        // extra carries the deep link as url.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"url\":\"" + LINK.getData() + "\"}"));
        // Idling runs the receiver, which starts the screen resolved below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loaded(open(shadowOf(app).getNextStartedActivity())).startsWith(PAGE + "?token="));

        // The vendor payload carries the page URL in n_extras, and MainActivity forwards it to the
        // web page.
        String vendor = "{\"msg_id\":\"7\",\"rom_type\":2,\"n_title\":\"活动\",\"n_extras\":{\"url\":\"" + PAGE + "\"}}";
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("JMessageExtra", vendor)).setup();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(loaded(web).startsWith(PAGE + "?token="));
        shadowOf(app).clearNextStartedActivities();
        // With no url in n_extras, MainActivity starts itself on the home tab.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("JMessageExtra", "{\"msg_id\":\"8\",\"n_extras\":{}}")).setup();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Home", home.getStringExtra("main_tab"));
    }
}
