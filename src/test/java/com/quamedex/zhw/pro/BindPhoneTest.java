/*
 * Drives the phone-binding screen the way a third-party login opens it, using the Backend test
 * server. A login with another number first stores a session token in the user cache area. The
 * test reads that token back and passes it as the "token" extra. It then offers the number
 * LoginTest.PHONE, which must be refused, and a free number, which is bound with an SMS code and
 * then shown on the personal info screen.
 */
package com.quamedex.zhw.pro;

import static com.quamedex.zhw.pro.PayPasswordTest.pause;
import static com.quamedex.zhw.pro.PayPasswordTest.type;
import static com.quamedex.zhw.pro.PersonInfoTest.sms;
import static com.quamedex.zhw.pro.PersonInfoTest.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.quamedex.zhw.pro.cache.CacheArea;
import com.quamedex.zhw.pro.cache.MmkvCache;
import com.quamedex.zhw.pro.ui.login.LoginActivity;
import com.quamedex.zhw.pro.ui.personinfo.BindPhoneActivity;
import com.quamedex.zhw.pro.ui.personinfo.PersonInfoActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    /** Started as a third-party login starts it (with the session token): a bound phone is refused, a free one is bound by SMS. */
    @Test
    public void bindsAFreePhoneWithTheSessionToken() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginTest.logIn(login, "13700000026");
        // The next started activity marks the point where login has finished, so the token is read
        // only after that.
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        String token = (String) MmkvCache.Companion.of(CacheArea.USER).get("user_token", ""); // read as the app reads its store
        // An empty token means login stored no session, and the bind screen would then start
        // without one.
        assertFalse(token.isEmpty());
        Activity bind = Robolectric.buildActivity(BindPhoneActivity.class, new Intent().putExtra("token", token)).setup().get();
        type(bind, R.id.et_phone, LoginTest.PHONE);
        bind.findViewById(R.id.tv_get_code_before).performClick();
        // LoginTest.PHONE must be refused with the already-bound tip when a code is requested.
        tip("该手机号已被绑定");
        type(bind, R.id.et_phone, "13700000126");
        pause();
        // sms is given the same get-code view and the number, so the code it returns belongs to
        // 13700000126 and not to the refused number.
        type(bind, R.id.et_code, sms("13700000126", bind.findViewById(R.id.tv_get_code_before)));
        bind.findViewById(R.id.btn_bind_phone).performClick();
        tip("绑定成功");
        // A successful bind closes the screen with RESULT_OK, which a caller that started it for a
        // result can read.
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        Activity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // The personal info screen masks the stored number as its first three digits, four
        // asterisks and its last four digits, so 13700000126 becomes 137****0126.
        assertEquals("137****0126", PersonInfoTest.text(info, R.id.tv_phone));
    }
}
