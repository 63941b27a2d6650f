/*
 * Robolectric tests of the two web screens. Each finds the SDK WebView by id and casts its
 * getView() to the platform WebView. Robolectric's shadow of that view gives the last loaded URL,
 * the registered JavaScript interface and the chrome client, so the page's callbacks are called by
 * hand.
 */
package com.quamedex.zhw.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.quamedex.zhw.pro.ui.login.LoginActivity;
import com.quamedex.zhw.pro.ui.web.CustomerServiceActivity;
import com.quamedex.zhw.pro.ui.web.WebActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    /** Signed in, the drawer's customer service loads the kf page the IM token names; the page's gotoback() closes it. */
    @Test
    public void customerServiceLoadsTheKfPage() throws Exception {
        // signIn() returns the intent the home screen is built with.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, LoginTest.signIn()).setup().get();
        home.findViewById(R.id.tv_cs).performClick();
        Activity cs = Robolectric.buildActivity(CustomerServiceActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowWebView web = shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) cs.findViewById(R.id.web_view)).getView());
        Backend.waitFor(() -> web.getLastLoadedUrl() != null);
        // The URL is the backend's base URL plus kf?uid=10001, the uid the IM token names.
        assertEquals(Backend.get().baseUrl() + "kf?uid=10001", web.getLastLoadedUrl());
        ((CustomerServiceActivity) web.getJavascriptInterface("android")).gotoback();
        // gotoback(), called as the page would call it through the interface registered as
        // android, finishes the screen.
        assertTrue(cs.isFinishing());
    }

    /** The login screen's 《星游用户协议》 link opens the web page, whose title and progress follow the page. */
    @Test
    public void protocolLinkOpensTheWebPage() throws Exception {
        LoginActivity login = LoginTest.loginScreen();
        TextView link = login.findViewById(R.id.tv_protocol);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        // The first clickable span of the protocol text starts the web screen, which is built from
        // that intent.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        WebView view = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webView)).getView();
        assertEquals("https://www.xingyou.example/Appv2/help/protocol", shadowOf(view).getLastLoadedUrl());
        // The title and the progress are passed to the chrome client the screen set.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "用户协议");
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        // The title text is the second child of the title bar.
        assertEquals("用户协议", ((TextView) ((ViewGroup) page.findViewById(R.id.title_bar)).getChildAt(1)).getText().toString());
        // Progress 100 hides the bar.
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
    }
}
