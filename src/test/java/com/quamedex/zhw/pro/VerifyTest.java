/*
 * A Robolectric test of identity verification as the rent flow starts it: RentTest.rent opens an
 * order for a new phone, the rent tap shows the verify dialog, and the verify screen is built from
 * the intent that dialog starts. The ActivityController is kept so the screen can be taken through
 * pause, stop and restart. The test then checks that a bad card is refused and that the age tip
 * appears, and tries renting again.
 */
package com.quamedex.zhw.pro;

import static com.quamedex.zhw.pro.PayPasswordTest.pause;
import static com.quamedex.zhw.pro.PayPasswordTest.type;
import static com.quamedex.zhw.pro.PersonInfoTest.dialog;
import static com.quamedex.zhw.pro.PersonInfoTest.tip;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import com.quamedex.zhw.pro.ui.order.OrderDialogNewActivity;
import com.quamedex.zhw.pro.ui.verify.VerifyActivity;
import com.quamedex.zhw.pro.widget.dialog.VerifyDialog;
import com.quamedex.zhw.pro.widget.dialog.VerifyTipDialog;
import java.time.Year;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VerifyTest {
    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    /** Renting asks a new user to verify; typed text outlives leaving the screen, a bad card is refused, a minor's card needs the age tip confirmed, and a minor may not rent. */
    @Test
    public void minorVerifiesAfterTheAgeTipAndMayNotRent() throws Exception {
        OrderDialogNewActivity order = RentTest.rent("13700000021", null);
        order.findViewById(R.id.btn_rent).performClick();
        dialog(order, VerifyDialog.class).requireView().findViewById(R.id.btn_later).performClick();
        Backend.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        // The controller is kept, not just the activity, so that the lifecycle round trip below
        // can be run.
        ActivityController<VerifyActivity> screen = Robolectric.buildActivity(VerifyActivity.class, shadowOf(order).getNextStartedActivity()).setup();
        Activity verify = screen.get();
        type(verify, R.id.et_name, "钱小七");
        type(verify, R.id.et_card_id, "110101203001011234");
        // The screen goes to the background and back in order on the same activity object, so the
        // typed name has to survive.
        screen.pause().stop().restart().start().resume();
        assertEquals("钱小七", ((TextView) verify.findViewById(R.id.et_name)).getText().toString());
        verify.findViewById(R.id.btn_submit).performClick();
        tip("请输入正确的姓名和身份证号");
        // The year part is ten years before the current one, so the card gives the under-18 tip
        // whenever the test runs.
        type(verify, R.id.et_card_id, "110101" + Year.now().minusYears(10) + "01010021");
        pause();
        verify.findViewById(R.id.btn_submit).performClick();
        VerifyTipDialog age = dialog((VerifyActivity) verify, VerifyTipDialog.class);
        assertEquals("您未满18周岁，根据防沉迷规定将限制租号，是否继续认证？", ((TextView) age.requireView().findViewById(R.id.tv_content)).getText().toString());
        // Confirming the tip goes on with verification.
        age.requireView().findViewById(R.id.btn_submit).performClick();
        tip("认证成功");
        Backend.waitFor(verify::isFinishing);
        pause();
        // Now verified as a minor, the rent tap gives a refusal toast instead of the verify
        // dialog.
        order.findViewById(R.id.btn_rent).performClick();
        tip("根据国家防沉迷规定，未成年人暂不可租号");
    }
}
