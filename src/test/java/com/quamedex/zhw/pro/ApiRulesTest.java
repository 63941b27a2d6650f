/*
 * Checks two app-wide networking rules against the StubServer that Backend starts. First,
 * HandleAPIErrorInterceptor rewrites an outgoing form post and its User-Agent before the request
 * leaves. Second, with the server stopped, the home screen's calls resolve to status -99 and leave
 * neither an update dialog nor a showing loading dialog. Each test first calls Backend.get, so
 * api.base.url points at the server before the app reads it.
 */
package com.quamedex.zhw.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quamedex.zhw.lite.net.ApiResponse;
import com.quamedex.zhw.pro.launcher.LaunchRun;
import com.quamedex.zhw.pro.net.interceptor.HandleAPIErrorInterceptor;
import com.quamedex.zhw.pro.widget.dialog.AppUpdateDialog;
import com.quamedex.zhw.pro.widget.dialog.LoadingDialog;
import java.util.HashMap;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {
    @Before
    public void setUp() throws Exception { Backend.get(); }

    @Test
    public void interceptorAddsCommonFieldsAndKeepsBodyReadable() throws Exception {
        // A one-element array lets the lambda below record the request, since a lambda cannot
        // assign a local variable.
        Request[] sent = new Request[1];
        // Interceptors run in the order added, so sent[0] captures the request after
        // HandleAPIErrorInterceptor has rewritten it, just before the network call.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HandleAPIErrorInterceptor())
                .addInterceptor(chain -> chain.proceed(sent[0] = chain.request())).build();
        // The form carries only version=1 and the User-Agent is plain okhttp, so any extra field
        // or changed header seen afterwards came from the interceptor.
        Request request = new Request.Builder().url(System.getProperty("api.base.url") + "api/user/one_click_switch")
                .header("User-Agent", "okhttp").post(new FormBody.Builder().add("version", "1").build()).build();
        try (Response response = client.newCall(request).execute()) {
            // Reading the whole body shows the response still reaches the caller intact after
            // passing through the interceptor.
            assertTrue(response.body().string().contains("jpush_apppro_login_switch"));
        }
        Buffer form = new Buffer();
        // Writes the captured form into a buffer to see its encoded bytes: channelName and an
        // empty android_imei must follow the caller's field, in that order.
        sent[0].body().writeTo(form);
        assertEquals("version=1&channelName=zhwpro&android_imei=", form.readUtf8());
        assertTrue(sent[0].header("User-Agent").startsWith("ZHWA_PRO/"));
    }

    /** Server down: the app's calls come back as -99 (suspendSafeCall and the LiveData adapter); home hides its loading over an empty list. */
    @Test
    public void serverDownGivesMinus99AndHomeStaysEmpty() throws Exception {
        // whileDown restarts the server on the same port afterwards, so later tests find the seed
        // data again.
        Backend.whileDown(() -> {
            MainActivity home = (MainActivity) LaunchRun.start(RuntimeEnvironment.getApplication());
            Backend.waitFor(() -> home.getVm().getGameList().getValue() != null);
            assertEquals(-99, home.getVm().getGameList().getValue().getStatus());
            ApiResponse<?>[] index = new ApiResponse<?>[1];
            // observeForever needs no lifecycle owner, so the result can be caught directly in
            // index[0].
            home.getVm().fetchIndex(new HashMap<>()).observeForever(r -> index[0] = r);
            Backend.waitFor(() -> index[0] != null);
            assertEquals(-99, index[0].getStatus());
            assertTrue(home.getAccountList().isEmpty());
            assertTrue(home.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof AppUpdateDialog));
            // This fails only if the latest dialog is a LoadingDialog that is still showing; no
            // dialog at all passes.
            assertFalse(ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
        });
    }
}
