/*
 * Covers the user center opened from the main screen's rl_mine icon: the names it shows from
 * preferences and then after its refresh, the screens its rows start, the update check with its
 * download and install-permission flow, and signing out. Tests sign in through the base class,
 * take intents with nextStarted and open them with follow. Blocks synchronized on server hold back
 * its replies while a test looks at what a screen shows first. reseed and offerNewerVersion change
 * the server's users and versions for each case.
 */
package com.quasanix.jiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.quasanix.jiyun.utils.SharePreferenceUtil;
import com.quasanix.jiyun.view.activity.common.PublicWebActivity;
import com.quasanix.jiyun.view.activity.login.LoginActivity;
import com.quasanix.jiyun.view.activity.login.WriteInfoActivity;
import com.quasanix.jiyun.view.activity.user.BankCardInfoActivity;
import com.quasanix.jiyun.view.activity.user.JiyunTicketInfoActivity;
import com.quasanix.jiyun.view.activity.user.QualificationInfoActivity;
import com.quasanix.jiyun.view.activity.user.UserCenterActivity;
import com.quasanix.jiyun.view.activity.user.UserInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.zip.ZipFile;

/** The user center: what it shows, where its rows lead, updates and signing out. */
public class UserCenterTest extends JobTestBase {

    /**
     * The preference key for the company name that the center shows before its refresh arrives.
     */
    static final String MEMBER_NAME = "com.quasanix.jiyun.memberName";

    /** Signs in and opens the user center from the user icon on the main screen. */
    UserCenterActivity openCenter(String mobile, String password) throws Exception {
        Activity main = signIn(mobile, password);
        settle();
        click(main, R.id.rl_mine);
        return follow(nextStarted(main));
    }

    /**
     * Turns the next started intent into a class, so that a row's target can be compared with a
     * class literal; Class.forName throws if the name does not resolve.
     */
    static Class<?> started(Activity activity) throws Exception {
        return Class.forName(nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void centerShowsStoredNamesThenRefreshedOnesAndOpensEachRow() throws Exception {
        Activity main = signIn(MANAGER, MANAGER_PASSWORD);
        settle();
        // The stored name is set before the center opens, so it is what the center shows first.
        SharePreferenceUtil.setValue(main, MEMBER_NAME, "旧公司");
        click(main, R.id.rl_mine);
        Intent open = nextStarted(main);
        UserCenterActivity center;
        // The stand-in answers one request at a time: holding it shows what the center has before
        // its user/userInfo/v1 reply.
        synchronized (server) {
            center = follow(open);
            assertEquals("王建国", text(center, R.id.tv_name));
            assertEquals(MANAGER, text(center, R.id.tv_userName));
            assertEquals("旧公司", text(center, R.id.tv_userMemberName));
        }
        // Once the refresh reply arrives, the stored company name is replaced by the server's.
        waitFor(() -> "顺达运输有限公司".equals(text(center, R.id.tv_userMemberName)));

        click(center, R.id.tv_member_info);
        assertEquals(UserInfoActivity.class, started(center));
        click(center, R.id.tv_bankcard_info);
        assertEquals(BankCardInfoActivity.class, started(center));
        click(center, R.id.tv_qualification_info);
        assertEquals(QualificationInfoActivity.class, started(center));
        click(center, R.id.tv_jiyun_info);
        assertEquals(JiyunTicketInfoActivity.class, started(center));

        // About us: the default page until one is stored (the welcome screen stores the server's).
        click(center, R.id.tv_about_us);
        Intent about = nextStarted(center);
        assertEquals(PublicWebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于我们", about.getStringExtra("title"));
        assertEquals("http://www.company.example/m/about.html", about.getStringExtra("url"));
        // The center reads this key for the about page, so the second tap uses the stored URL
        // instead of the default one.
        SharePreferenceUtil.setValue(center, "com.quasanix.jiyun.about.us", "http://app.logistics.example/jywl/page/about.html");
        click(center, R.id.tv_about_us);
        about = nextStarted(center);
        assertEquals("http://app.logistics.example/jywl/page/about.html", about.getStringExtra("url"));
        follow(about);
    }

    @Test
    public void userWithoutCompanyIsSentToTheWizard() throws Exception {
        // The added user has memberId 0 and an empty name, so they belong to no company.
        reseed(seed -> {
            JsonObject user = new JsonObject();
            user.addProperty("id", 3);
            user.addProperty("userName", "13800000003");
            user.addProperty("password", "96244031016f096de0d8ceff486d16f7");
            user.addProperty("name", "");
            user.addProperty("memberId", 0);
            user.addProperty("isManager", "0");
            seed.getAsJsonArray("users").add(user);
        });
        signIn("13800000003", "111111");
        // The app is opened again later: the saved sign-in leads to the main screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        Activity welcome = launch();
        Activity main = follow(nextStarted(welcome));
        assertEquals(MainActivity.class, main.getClass());
        // Started activities form one queue: the main screen's own start of the wizard comes first.
        settle();
        click(main, R.id.rl_mine);
        // The center also starts WriteInfoActivity for this user, because they have no company.
        UserCenterActivity center = follow(nextStarted(main, UserCenterActivity.class));
        assertEquals(WriteInfoActivity.class, started(center));
    }

    @Test
    public void checkForUpdates() throws Exception {
        offerNewerVersion("2");
        UserCenterActivity center = openCenter(MANAGER, MANAGER_PASSWORD);
        PackageManager pm = center.getPackageManager();
        // Installing unknown apps starts out refused, so a finished download has to ask for the
        // permission.
        shadowOf(pm).setCanRequestPackageInstalls(false);

        // A newer version (1.1.0 on the server, 1.0.0 here) asks first.
        Dialog ask = askToUpdate(center);
        assertEquals("当前版本：1.0.0,发现新版本：1.1.0\n是否更新？", text(ask, R.id.message));
        // The update is optional: 取消 during its download stops it and closes the dialog.
        File file = new File(Environment.getExternalStorageDirectory(), "jiyun/示例应用_1.1.0.apk");
        // Holding server keeps the download from progressing while its dialog is cancelled.
        synchronized (server) {
            ask.findViewById(R.id.confirm_btn).performClick();
            Dialog stopped = ShadowDialog.getLatestDialog();
            stopped.findViewById(R.id.btn_cancel).performClick();
            assertFalse(stopped.isShowing());
        }
        settle();
        assertFalse(file.exists());
        // An update cancelled before it finishes never reaches the install-permission request.
        assertNull(shadowOf(center).getLastRequestedPermission());

        ask = askToUpdate(center);
        Dialog download;
        synchronized (server) {
            ask.findViewById(R.id.confirm_btn).performClick();
            download = ShadowDialog.getLatestDialog();
            assertTrue(download.isShowing());
            assertNotNull(download.findViewById(R.id.round_progress));
        }
        // Installing needs the permission here: it is asked for, and when refused the system's
        // settings screen is opened; coming back without it ends this update.
        waitFor(() -> shadowOf(center).getLastRequestedPermission() != null);
        // The permission is requested only after the download finishes, and by then the download
        // dialog has closed.
        assertFalse(download.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(center).getLastRequestedPermission();
        assertEquals(Manifest.permission.REQUEST_INSTALL_PACKAGES, request.requestedPermissions[0]);
        ShadowActivity.IntentForResult settings = refuse(center, request);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals("package:com.quasanix.jiyun", settings.intent.getDataString());
        shadowOf(center).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // Returning from settings with RESULT_CANCELED leads to no new request: the same request
        // object is still the last one.
        assertSame(request, shadowOf(center).getLastRequestedPermission());

        // The next time, coming back with it allowed hands the file to the installer.
        askToUpdate(center).findViewById(R.id.confirm_btn).performClick();
        // A second confirm downloads again and makes a new request, which is told apart from the
        // first one by identity.
        waitFor(() -> shadowOf(center).getLastRequestedPermission() != request);
        settings = refuse(center, shadowOf(center).getLastRequestedPermission());
        // With the permission allowed before returning with RESULT_OK, the center starts the
        // installer with a content URI from its FileProvider; the file name is percent-encoded as
        // Uri.encode gives it.
        shadowOf(pm).setCanRequestPackageInstalls(true);
        shadowOf(center).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = nextStarted(center);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri apk = install.getData();
        assertEquals("content://com.quasanix.jiyun.fileprovider/external/jiyun/" + Uri.encode("示例应用_1.1.0.apk"), apk.toString());
        // Opening the downloaded file as a zip and finding README.txt shows that the served
        // archive arrived intact.
        try (ZipFile zip = new ZipFile(file)) {
            assertNotNull(zip.getEntry("README.txt"));
        }

        // The same version (the seed's) only says so.
        reseed(seed -> { });
        UserCenterActivity current = openCenter(MANAGER, MANAGER_PASSWORD);
        click(current, R.id.tv_check_update);
        waitForToast("当前已是最新版本");
    }

    /** Refuses the install permission and returns the settings screen that this opens. */
    private static ShadowActivity.IntentForResult refuse(UserCenterActivity center, ShadowActivity.PermissionsRequest request) {
        // A denial makes the center open the settings screen for a result, which
        // getNextStartedActivityForResult returns.
        center.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        return shadowOf(center).getNextStartedActivityForResult();
    }

    /** Taps 检查更新 and returns the dialog that asks whether to update. */
    private static Dialog askToUpdate(UserCenterActivity center) {
        click(center, R.id.tv_check_update);
        // The check's reply is asynchronous, so this waits until the latest dialog is showing and
        // contains confirm_btn.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void signOutEndsTheSession() throws Exception {
        UserCenterActivity center = openCenter(MANAGER, MANAGER_PASSWORD);
        waitFor(() -> "顺达运输有限公司".equals(text(center, R.id.tv_userMemberName)));
        // The token is read after the refresh, while it is still accepted.
        String token = SharePreferenceUtil.getString(center, "com.quasanix.jiyun.userToken");
        click(center, R.id.tv_signOut);
        Intent login = nextStarted(center);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        settle();
        follow(login);
        // After sign-out, the stored token is "".
        assertEquals("", SharePreferenceUtil.getString(center, "com.quasanix.jiyun.userToken"));

        // The old token is refused afterwards.
        SharePreferenceUtil.setValue(center, "com.quasanix.jiyun.userToken", token);
        UserCenterActivity again = start(UserCenterActivity.class);
        waitForToast("登录已失效，请重新登录");
        assertEquals(LoginActivity.class, started(again));
    }

    /**
     * Reads a TextView inside a dialog; it throws ClassCastException if the id is not a TextView.
     */
    static String text(Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }
}
