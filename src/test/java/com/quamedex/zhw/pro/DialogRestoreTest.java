/*
 * Shows six dialog fragments together on the settings screen, each built with its own data, and
 * then recreates the activity through its controller. The fragment manager rebuilds the dialogs
 * from saved state, not from the instances created here. The test then reads each restored
 * dialog's views to confirm the constructor data came back. The main looper is idled after showing
 * the dialogs and after recreating, so the pending fragment transactions run before the next step
 * reads their result.
 */
package com.quamedex.zhw.pro;

import static com.quamedex.zhw.pro.PersonInfoTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.quamedex.zhw.pro.ui.setting.SettingActivity;
import com.quamedex.zhw.pro.vo.AppGameDaoVO;
import com.quamedex.zhw.pro.vo.AppVersionVO;
import com.quamedex.zhw.pro.vo.OrderTsTypeListVO;
import com.quamedex.zhw.pro.widget.dialog.AppUpdateDialog;
import com.quamedex.zhw.pro.widget.dialog.GameSwitchDialog;
import com.quamedex.zhw.pro.widget.dialog.OrderFailDialog;
import com.quamedex.zhw.pro.widget.dialog.OrderRecallDialog;
import com.quamedex.zhw.pro.widget.dialog.PayPasswordDialog;
import com.quamedex.zhw.pro.widget.dialog.VerifyTipDialog;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A screen recreated while a dialog shows (rotation, process restore) gets the dialog back with its data. */
@RunWith(RobolectricTestRunner.class)
public class DialogRestoreTest {
    /**
     * requireView throws when a restored dialog has no view, so a dialog that came back without
     * its layout fails here instead of at a null view.
     */
    private static String text(Fragment f, int id) {
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void dialogsComeBackWithTheirDataWhenTheScreenIsRecreated() throws Exception {
        Backend.get();
        ActivityController<SettingActivity> page = Robolectric.buildActivity(SettingActivity.class).setup();
        FragmentManager fm = page.get().getSupportFragmentManager();
        AppVersionVO version = new AppVersionVO();
        // Only the version name is set, because tv_version is the only field checked after
        // restore.
        version.setVersion_name("2.0.1");
        new OrderFailDialog("余额不足").showDialog(fm);
        new PayPasswordDialog("请输入支付密码").showDialog(fm);
        new AppUpdateDialog(version).showDialog(fm);
        new OrderRecallDialog(new ArrayList<>(List.of(new OrderTsTypeListVO("1", "不想租了")))).showDialog(fm);
        new GameSwitchDialog(List.of(new AppGameDaoVO("1", "王者荣耀", "", "", ""))).showDialog(fm);
        new VerifyTipDialog("实名认证未通过").showDialog(fm);
        // The show transactions must run here so that the dialogs are added and their state is
        // saved when the activity is recreated.
        shadowOf(Looper.getMainLooper()).idle();

        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // page.get() now returns the new activity, while fm still belongs to the destroyed one.
        SettingActivity restored = page.get();
        assertEquals("余额不足", text(dialog(restored, OrderFailDialog.class), R.id.tv_error_msg));
        // The pay password text given to the dialog shows up as the input's hint, not as its text.
        assertEquals("请输入支付密码", ((TextView) dialog(restored, PayPasswordDialog.class).requireView().findViewById(R.id.et_pay_password)).getHint().toString());
        assertEquals("2.0.1", text(dialog(restored, AppUpdateDialog.class), R.id.tv_version));
        // For the recall dialog only the presence of a view is checked, and its reason rows are
        // not read.
        dialog(restored, OrderRecallDialog.class).requireView();
        assertEquals("实名认证未通过", text(dialog(restored, VerifyTipDialog.class), R.id.tv_content));
        RecyclerView games = dialog(restored, GameSwitchDialog.class).requireView().findViewById(R.id.recycler_game);
        // One game was passed in, so the restored adapter must hold exactly one item.
        assertEquals(1, games.getAdapter().getItemCount());
    }
}
