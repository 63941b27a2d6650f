/*
 * Tests personal info, real-name verification and its face check, liveness result codes, the
 * anti-addiction tips and notice, and youth mode, by driving real screens under Robolectric
 * against the Backend server object. The static helpers carry each test: signIn logs a phone in
 * and returns the start screen, open and next build screens and record them in a shared list that
 * tearDown empties, and dialog, view, tip and notice poll until a fragment's view or a toast
 * appears, because those arrive after the click that causes them. Screens that take results get
 * them handed over by hand through shadowOf(...).receiveResult.
 */
package com.quamedex.zhw.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.*;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.quamedex.zhw.lite.helper.AppUtils;
import com.quamedex.zhw.lite.net.Api;
import com.quamedex.zhw.lite.ui.main.*;
import com.quamedex.zhw.lite.ui.personinfo.*;
import com.quamedex.zhw.lite.vo.*;
import com.quamedex.zhw.pro.Backend;
import com.quamedex.zhw.pro.launcher.LaunchRun;
import com.quamedex.zhw.pro.widget.wheel.view.WheelView;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** Person info, real-name verification and its face check, anti-addiction and youth mode. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {
    /**
     * Runs before every test; faceSwitch later reads its db field from the same Backend.get()
     * object.
     */
    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    /** Signs the phone in (a new user on first use); returns the start screen. */
    static FragmentActivity signIn(String phone) throws Exception {
        // Waits for the login screen to finish before launching, so the start screen sees the
        // signed-in state.
        LoginActivity login = LoginTest.loginScreen();
        LoginTest.logIn(login, phone);
        Backend.waitFor(login::isFinishing);
        return (FragmentActivity) LaunchRun.start(RuntimeEnvironment.getApplication());
    }

    /**
     * Static, so it is shared across tests; it holds each controller from open until tearDown
     * drains it.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Screens opened here are closed after the test, so none of them hears a later test's bus events. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, so its views and first
        // requests exist on return.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Uses the intent that from last started, so extras the app put in reach the new screen;
     * calling it twice for one start finds nothing the second time.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) { return open(type, shadowOf(from).getNextStartedActivity()); }

    @After
    public void tearDown() {
        // Tears down in lifecycle order, pause then stop then destroy, and clear() keeps the next
        // test from destroying them again.
        opened.forEach(c -> c.pause().stop().destroy());
        opened.clear();
    }

    static <T extends Fragment> T dialog(FragmentManager fm, Class<T> type) throws InterruptedException {
        // A shown dialog is added by a fragment transaction and gets its view later, so the wait
        // needs both the type match and a non-null view; the type's first instance is returned.
        Backend.waitFor(() -> fm.getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return fm.getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    static View view(FragmentActivity a, Class<? extends Fragment> type) throws InterruptedException {
        return dialog(a.getSupportFragmentManager(), type).requireView();
    }

    static void tip(String text) throws InterruptedException {
        // Only the latest toast counts, so an expected tip must not be followed by another before
        // the wait sees it.
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void type(View v, int id, String text) { ((TextView) v.findViewById(id)).setText(text); }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /**
     * Joins three fields with spaces, giving for example "阿星 女 2000-02-29" after the first test's
     * edits.
     */
    static String fields(Activity pi) {
        View v = pi.getWindow().getDecorView();
        return text(v, R.id.tv_alias) + " " + text(v, R.id.tv_sex) + " " + text(v, R.id.tv_birthday);
    }

    /** The app takes one tap of a view in 600 ms. */
    static void tapAgain(View v) throws InterruptedException {
        // Waits past the 600 ms window, so this click is not merged with the previous one on the
        // same view.
        Thread.sleep(600);
        v.performClick();
    }

    /** From the user-center tab: avatar, nickname, sex; the birthday comes from the card once verified. Signing in again reads them back. */
    @Test
    public void avatarNicknameSexAndBirthdayAreSaved() throws Exception {
        FragmentActivity home = signIn("13710100001");
        home.findViewById(R.id.tab_user_center).performClick();
        home.findViewById(R.id.ll_person_info).performClick();
        PersonInfoActivity pi = next(home, PersonInfoActivity.class);
        pi.findViewById(R.id.rl_photo).performClick();
        view(pi, ModifyHeadDialog.class).findViewById(R.id.tv_gallery).performClick();
        LocalMedia picked = new LocalMedia();
        picked.setPath(File.createTempFile("head", ".jpg").getPath());
        // Calls the picker's static result listener directly with a temp jpg path instead of going
        // through the gallery UI.
        PictureSelectionConfig.listener.onResult(List.of(picked));
        tip("修改成功");
        // Kept to check after signing in again that the avatar came back unchanged.
        Object avatar = AppUtils.getPrefs().get("user_photo_img", "");

        pi.findViewById(R.id.rl_alias).performClick();
        View d = view(pi, AliasDialog.class);
        type(d, R.id.et_alias, "阿星");
        d.findViewById(R.id.btn_ok).performClick();
        tip("昵称修改成功");
        pi.findViewById(R.id.rl_sex).performClick();
        d = view(pi, SexSelectDialog.class);
        ((WheelView) d.findViewById(R.id.sex_wv)).setCurrentItem(1);
        d.findViewById(R.id.btn_ok).performClick();
        tip("性别修改成功");

        pi.findViewById(R.id.rl_birthday).performClick();
        view(pi, BirthDayVerifyDialog.class).findViewById(R.id.btn_confirm).performClick();
        // The peeked intent stays queued for next() and is kept to match the result handed back
        // below.
        Intent toVerify = shadowOf(pi).peekNextStartedActivity();
        RealNameVerifyActivity verify = next(pi, RealNameVerifyActivity.class);
        View v = verify.getWindow().getDecorView();
        // Waits for the screen's text to load before typing, so the inputs are not overwritten.
        Backend.waitFor(() -> "为什么需要实名认证？".equals(text(v, R.id.o)));
        type(v, R.id.e, "钱小八");
        // Sixteen characters, two short of the retry below, so the check rejects it before any
        // request.
        type(v, R.id.d, "1101012000022900");
        v.findViewById(R.id.c).performClick();
        tip("请输入正确的姓名和身份证号");
        type(v, R.id.d, "11010120000229002x");
        // The same button was tapped moments ago, so the tap must wait out the 600 ms window.
        tapAgain(v.findViewById(R.id.c));
        Backend.waitFor(verify::isFinishing);
        // Robolectric does not pass results between screens, so the verify screen's result code is
        // delivered to the person info screen by hand, which then fetches the birthday.
        shadowOf(pi).receiveResult(toVerify, shadowOf(verify).getResultCode(), null);
        tip("生日更新成功");
        // The birthday 2000-02-29 is read from digits seven to fourteen of the accepted card
        // number, 20000229.
        assertEquals("阿星 女 2000-02-29", fields(pi));

        AppUtils.getPrefs().clear(); // signed out
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginTest.logIn(again, "13710100001");
        Backend.waitFor(again::isFinishing);
        // A fresh screen after the new login reads the fields back from the server rather than
        // from the first screen.
        assertEquals("阿星 女 2000-02-29", fields(Robolectric.buildActivity(PersonInfoActivity.class).setup().get()));
        assertEquals(avatar, AppUtils.getPrefs().get("user_photo_img", ""));
    }

    /** The stand-in's switch that puts a face check into real-name verification. */
    static void faceSwitch(int on) throws Exception {
        // The flag lives in a private JSON field of StubServer, so reflection writes it; later
        // verifications then see the new value.
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        ((JsonObject) db.get(Backend.get())).addProperty("realNameFaceSwitch", on);
    }

    /** A liveness screen whose check hasn't started: the test answers for the camera. */
    static LivenessActivity liveness(Intent intent) {
        // Only create() runs, leaving the check unstarted so the test can call the result
        // callbacks itself.
        return Robolectric.buildActivity(LivenessActivity.class, intent).create().get();
    }

    /** Face check on: the verify dialog's screen goes through liveness (no camera: 1002); a pass is sent with the verification. */
    @Test
    public void faceCheckFeedsTheVerification() throws Exception {
        // The finally below resets the switch, so later tests verify without the face check even
        // when this one fails.
        faceSwitch(1);
        try {
            FragmentActivity home = signIn("13710100002");
            RealNameVerifyDialog.VerifyDialogFactory.newInstance(false, 1).showSafely(home.getSupportFragmentManager());
            view(home, RealNameVerifyDialog.class).findViewById(R.id.bt_confirm).performClick();
            RealNameVerifyActivity verify = next(home, RealNameVerifyActivity.class);
            View v = verify.getWindow().getDecorView();
            // Waits for the button's "下一步" text before typing, so the loaded screen does not reset
            // the inputs.
            Backend.waitFor(() -> "下一步".equals(text(v, R.id.c)));
            type(v, R.id.e, "孙小九");
            type(v, R.id.d, "110101199909090031");
            v.findViewById(R.id.c).performClick();
            LivenessActivity noCamera = next(verify, LivenessActivity.class);
            // There is no camera under Robolectric, so the real check ends at once with 1002.
            Backend.waitFor(noCamera::isFinishing);
            assertEquals(1002, shadowOf(noCamera).getResultCode());

            tapAgain(v.findViewById(R.id.c));
            // The second tap's intent goes to an unstarted liveness screen, which the test answers
            // as passed.
            LivenessActivity passed = liveness(shadowOf(verify).getNextStartedActivity());
            passed.onLivenessCheckStatus(true, "", passed.WAY_WY, "liveness-record");
            View done = view(verify, RealNameSwitchDialog.class);
            assertEquals("恭喜您，实名认证成功", text(done, R.id.tv_content));
            done.findViewById(R.id.bt_confirm).performClick();
            // 1000 is the result the verify screen sets once the success dialog is confirmed.
            assertEquals(1000, shadowOf(verify).getResultCode());
        } finally {
            faceSwitch(0);
        }
    }

    /** Liveness answers its callers (login, order): 1001 passed, 1002 failed, 1003 timed out. */
    @Test
    public void livenessReturnsItsCallersCodes() throws Exception {
        LoginTest.signIn();
        String[] issued = new String[1];
        // The LiveData is observed forever because the test has no lifecycle owner; the one-slot
        // array lets the lambda hand out the issued id.
        Api.Companion.getService().requestRNFaceSwitch((String) AppUtils.getPrefs().get("user_token", ""))
                .observeForever(r -> issued[0] = r.getData().getVerifyId());
        Backend.waitFor(() -> issued[0] != null);
        // One intent serves all three screens; type 4 is passed as the caller type.
        Intent check = new Intent().putExtra("verify_id", "stale").putExtra("type", 4);
        LivenessActivity stale = liveness(check);
        // The server does not recognise the id "stale", so even a passed check ends in 1002 with
        // the expired tip.
        stale.onLivenessCheckStatus(true, "", stale.WAY_WY, "liveness-record");
        Backend.waitFor(stale::isFinishing);
        assertEquals(1002, shadowOf(stale).getResultCode());
        tip("人脸识别已失效，请重新识别");
        LivenessActivity late = liveness(check);
        // A timeout sets 1003 without a server round trip, so no wait is needed.
        late.onLivenessCheckTimeout();
        assertEquals(1003, shadowOf(late).getResultCode());
        // putExtra replaces the id on the same intent, so only the verify id differs from the
        // earlier attempts.
        LivenessActivity ok = liveness(check.putExtra("verify_id", issued[0]));
        ok.onLivenessCheckStatus(true, "", ok.WAY_WY, "liveness-record");
        Backend.waitFor(ok::isFinishing);
        assertEquals(1001, shadowOf(ok).getResultCode());
    }

    /**
     * From the start: a minor verifies after the age tip and gets the limit tip on the home tab; youth mode on changes
     * it, and only its password turns it off; signing out hides it, and an adult gets none.
     */
    @Test
    public void minorSeesTheLimitTipAndYouthModeSwitchesIt() throws Exception {
        signIn("13710100003");
        // Opened directly with no intent; signIn above has already stored the session.
        RealNameVerifyActivity verify = open(RealNameVerifyActivity.class, null);
        View v = verify.getWindow().getDecorView();
        type(v, R.id.e, "周小十");
        // The card embeds a birth year twelve years before now, so the holder is a minor and the
        // age tip appears.
        type(v, R.id.d, "110101" + Year.now().minusYears(12) + "0505004x");
        v.findViewById(R.id.c).performClick();
        View age = view(verify, CommonTipBtn2Dialog.class);
        assertEquals("您未满18周岁，根据防沉迷规定将限制租号，是否继续认证？", text(age, R.id.tv_title));
        age.findViewById(R.id.tv_cancel).performClick(); // 提交
        Backend.waitFor(verify::isFinishing);

        FragmentActivity home = (FragmentActivity) LaunchRun.start(RuntimeEnvironment.getApplication());
        View a = home.findViewById(R.id.fcv_floating);
        // Both the text and visibility are awaited, since the tip layout can hold text while
        // hidden.
        Backend.waitFor(() -> "受未成年防沉迷限制，已为您隐藏不可租账号".equals(text(a, R.id.tv_tip)) && a.findViewById(R.id.layout_tip).isShown());
        a.findViewById(R.id.tv_action).performClick();
        view(home, AntiIndulgeDetailDialog.class).findViewById(R.id.tv_protocol).performClick();
        // The protocol link must equal the app's string resource, passed as the "link" extra.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_anti_indulge_protocol), shadowOf(home).getNextStartedActivity().getStringExtra("link"));

        AntiIndulgeYoungActivity young = open(AntiIndulgeYoungActivity.class, null);
        View y = young.getWindow().getDecorView();
        Backend.waitFor(() -> "开启青少年模式".equals(text(y, R.id.tv_switch)));
        type(y, R.id.et_password, "1234");
        y.findViewById(R.id.tv_switch).performClick();
        tip("青少年模式已开启");
        // The floating tip follows youth mode without reopening home.
        Backend.waitFor(() -> "已开启青少年模式，已为您隐藏不可租账号".equals(text(a, R.id.tv_tip)));
        a.findViewById(R.id.tv_action).performClick();
        View off = next(home, AntiIndulgeYoungActivity.class).getWindow().getDecorView();
        Backend.waitFor(() -> "关闭青少年模式".equals(text(off, R.id.tv_switch)));
        // A password other than the one set above must be refused, with youth mode left on.
        type(off, R.id.et_password, "4321");
        off.findViewById(R.id.tv_switch).performClick();
        tip("密码错误");
        type(off, R.id.et_password, "1234");
        off.findViewById(R.id.tv_switch).performClick();
        // After the right password, the tip returns to the minor's limit text.
        Backend.waitFor(() -> text(a, R.id.tv_tip).startsWith("受未成年防沉迷限制"));

        SettingActivity settings = open(SettingActivity.class, null);
        settings.findViewById(R.id.tv_logout).performClick();
        view(settings, CommonTipBtn2Dialog.class).findViewById(R.id.tv_confirm).performClick();
        Backend.waitFor(() -> !a.findViewById(R.id.layout_tip).isShown());
        View adult = signIn(LoginTest.PHONE).findViewById(R.id.fcv_floating);
        // There is no change to wait for, so the main looper is idled about 1.5 s in 50 ms steps
        // before checking that nothing appeared.
        for (int i = 0; i < 30; i++, Thread.sleep(50)) shadowOf(Looper.getMainLooper()).idle(); // time for its answer
        // Both the new home's tip and the old one must stay hidden for the adult.
        assertFalse(adult.findViewById(R.id.layout_tip).isShown() || a.findViewById(R.id.layout_tip).isShown());
    }

    /** The first notice lists the limits (closable after 5 s); later ones show what is left; "no remind" holds for the day. */
    @Test
    public void noticeListsLimitsThenWhatIsLeft() throws Exception {
        FragmentManager fm = ((FragmentActivity) LaunchRun.start(RuntimeEnvironment.getApplication())).getSupportFragmentManager();
        // The 2 and 3 become the daily hour limits and 1.5 the hours left; in the recharge layer,
        // 50 and 200 are the single and monthly caps and 120.0 the yuan left.
        OrderLayerArr order = new OrderLayerArr(0, 0, 2, 3, 1.5);
        RechargeLayerArr recharge = new RechargeLayerArr(0, 0, 50, 200, 120.0);
        // A first argument of 1 gives the notice listing the limits; 0, used below, gives the one
        // showing what is left.
        AntiIndulgeDialog.Companion.newInstance(new AntiIndulgeDialogVO(1, "张三", order, recharge)).showSafely(fm);
        View v = notice(fm);
        assertEquals("每日下单时长不得超过2小时（节假日3小时）", text(v, R.id.tv_order_duration));
        assertEquals("单次充值金额不得超过50元；每月不得超过200元", text(v, R.id.tv_recharge_amount));
        assertFalse(v.findViewById(R.id.tv_confirm).isEnabled());
        // Advances the clock past the 5 s lock so the confirm button turns enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        v.findViewById(R.id.tv_confirm).performClick();
        Backend.waitFor(() -> fm.getFragments().stream().noneMatch(f -> f instanceof AntiIndulgeDialog));

        AntiIndulgeDialogVO later = new AntiIndulgeDialogVO(0, "张三", order, recharge);
        AntiIndulgeDialog.Companion.newInstance(later).showSafely(fm);
        View w = notice(fm);
        assertEquals("今日游戏剩余时长: 1.5小时", text(w, R.id.tv_order_less));
        assertEquals("本月充值剩余额度: 120.0元", text(w, R.id.tv_recharge_less));
        w.findViewById(R.id.layout_no_remind).performClick();
        w.findViewById(R.id.btn_confirm).performClick();
        Backend.waitFor(() -> fm.getFragments().stream().noneMatch(f -> f instanceof AntiIndulgeDialog));
        // With "no remind" set for the day, the new dialog closes itself as soon as it is shown.
        AntiIndulgeDialog again = AntiIndulgeDialog.Companion.newInstance(later);
        again.showSafely(fm);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.getFragments().stream().noneMatch(f -> f instanceof AntiIndulgeDialog)); // closed, not left open and empty
    }

    static View notice(FragmentManager fm) throws InterruptedException {
        AntiIndulgeDialog d = dialog(fm, AntiIndulgeDialog.class);
        // The notice's content is a child fragment added after the dialog's own view, so its first
        // child is awaited before its view is read.
        Backend.waitFor(() -> !d.getChildFragmentManager().getFragments().isEmpty());
        return d.getChildFragmentManager().getFragments().get(0).requireView();
    }
}
