/*
 * Tests the main screen after sign-in. It checks the tab names for each role, the title bar for
 * each tab, the add-car button, the user centre, and leaving with two presses of back. It also
 * checks the update dialog for the version the server offers, optional or forced, and that a
 * downloaded package failing the check is not installed. The helpers read tab titles from each
 * tab's custom view, find a dialog of a given type among those shown, and send a back key followed
 * by an idle.
 */
package com.quasanix.jiyun;

import static com.quasanix.jiyun.WaybillListTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.carmanager.CarEditActivity;
import com.quasanix.jiyun.view.activity.user.UserCenterActivity;
import com.quasanix.jiyun.view.ui.dialog.APKDownloadDialog;
import com.quasanix.jiyun.view.ui.dialog.MyConfirmDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainScreenTest extends JobTestBase {

    @Test
    public void managerTabsTitleBarUserCenterAndBackTwiceToLeave() throws Exception {
        MainActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        // The tabs are built after the main screen opens, so the test waits until at least one
        // exists.
        waitFor(() -> main.tlTablayout.getTabCount() > 0);
        assertEquals(Arrays.asList("首页", "运单", "车辆", "结算"), tabNames(main));
        assertEquals("首页", main.mainTvTitle.getText().toString());
        // The stand-in serves the installed version: nothing is asked.
        Thread.sleep(300);
        waitFor(() -> true);
        assertNull(shown(MyConfirmDialog.class));

        main.tlTablayout.getTabAt(1).select();
        // Tab 1 hides the whole toolbar instead of changing its title.
        assertEquals(View.GONE, main.rlToolbar.getVisibility());
        main.tlTablayout.getTabAt(2).select();
        assertEquals("车辆管理", main.mainTvTitle.getText().toString());
        assertEquals(View.VISIBLE, main.mainLlRight.getVisibility());
        assertEquals("新增车辆", main.mainTvAdd.getText().toString());
        tap(main.mainTvAdd);
        Intent add = nextStarted(main);
        assertEquals(CarEditActivity.class.getName(), add.getComponent().getClassName());
        // The add-car screen is opened with the int extra type set to 11.
        assertEquals(11, add.getIntExtra("type", 0));
        main.tlTablayout.getTabAt(3).select();
        assertEquals("结算", main.mainTvTitle.getText().toString());
        assertEquals(View.GONE, main.mainLlRight.getVisibility());

        tap(main.rlMine);
        assertEquals(UserCenterActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // The first back only shows the toast and leaves the screen open, and the second back
        // finishes it.
        back(main);
        waitForToast("再点一次退出");
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void driverHasNoSettlementTabNorRow() throws Exception {
        // The driver has three tabs, and the home settlement row is hidden.
        MainActivity main = signIn(DRIVER, DRIVER_PASSWORD);
        waitFor(() -> main.tlTablayout.getTabCount() > 0);
        assertEquals(Arrays.asList("首页", "运单", "车辆"), tabNames(main));
        assertEquals(View.GONE, main.findViewById(R.id.ll_settlement).getVisibility());
    }

    @Test
    public void newerVersionAsksAndAnUnsignedPackageIsRefused() throws Exception {
        // Update flag "2" makes the dialog cancelable, and the message names both versions, 1.0.0
        // and 1.1.0.
        offerNewerVersion("2");
        MainActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        waitFor(() -> shown(MyConfirmDialog.class) != null);
        Dialog ask = shown(MyConfirmDialog.class);
        assertTrue(ask.isShowing());
        assertEquals("当前版本：1.0.0,发现新版本：1.1.0\n是否更新？", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        assertTrue(shadowOf(ask).isCancelable());

        // Confirming starts the download, which finishes with a non-empty file in the download
        // folder, then a failed package check and no activity started for installing.
        tap(ask.findViewById(R.id.confirm_btn));
        waitForToast("安装包校验失败");
        // The download ran in APKDownloadDialog, which closed when the file was in.
        assertFalse(shown(APKDownloadDialog.class).isShowing());
        assertTrue(new File(Tools.getDownloadDir(), "示例应用_1.1.0.apk").length() > 0);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        // Update flag "1" makes the dialog non-cancelable, so back leaves it showing.
        offerNewerVersion("1");
        signIn(MANAGER, MANAGER_PASSWORD);
        waitFor(() -> shown(MyConfirmDialog.class) != null);
        Dialog ask = shown(MyConfirmDialog.class);
        assertFalse(shadowOf(ask).isCancelable());
        ask.onBackPressed();
        assertTrue(ask.isShowing());
    }

    private static List<String> tabNames(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < main.tlTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = main.tlTablayout.getTabAt(i);
            // Each tab is expected to have a custom view holding tv_title.
            names.add(((TextView) tab.getCustomView().findViewById(R.id.tv_title)).getText().toString());
        }
        return names;
    }

    /** The dialog of this type that was shown (and may have closed since), or null. */
    private static Dialog shown(Class<? extends Dialog> type) {
        // The shown-dialogs list keeps dialogs after they close, so the first dialog of the type
        // is returned even if it has since been dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                return dialog;
            }
        }
        return null;
    }

    private static void back(MainActivity main) {
        // Only a key-down is sent, and the idle then runs what it posted, such as the toast.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
