/*
 * Covers the welcome screen: it stores the server info from its startup reply into preferences,
 * counts down from 3S on the main looper, and then starts the login screen or the main screen
 * depending on whether a token is saved. The tests grant or withhold the four permissions, move
 * the clock with idleFor and take started intents from the activity's shadow. Further cases cover
 * a reply without server info and a saved token that the server rejects, which makes MainActivity
 * send the user back to login.
 */
package com.quasanix.jiyun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.quasanix.jiyun.utils.Constants;
import com.quasanix.jiyun.utils.SharePreferenceUtil;
import com.quasanix.jiyun.view.activity.WelcomeActivity;
import com.quasanix.jiyun.view.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StartTest extends JobTestBase {

    /**
     * This is the exact set and order of permissions the welcome screen requests;
     * assertArrayEquals compares against it, so the order matters.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Moves the paused main looper on by one second, which is one countdown step, and checks the
     * label.
     */
    private static void tick(WelcomeActivity welcome, String expected) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(expected, text(welcome, R.id.tv_countdown));
    }

    @Test
    public void launcherStoresTheServerInfoCountsDownAndReachesTheLoginScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        WelcomeActivity welcome = launch();
        assertEquals("3S", text(welcome, R.id.tv_countdown));
        // The reply comes while the clock stands, before the countdown ends.
        long end = System.currentTimeMillis() + 10000;
        while (SharePreferenceUtil.getString(app(), Constants.JIYUN_CAR_TYPE).isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("http://app.logistics.example/jywl/page/rule.html", SharePreferenceUtil.getString(app(), Constants.JIYUN_PROTOCOL));
        assertEquals("http://app.logistics.example/jywl/page/about.html", SharePreferenceUtil.getString(app(), Constants.JIYUN_ABOUT_US));
        assertTrue(SharePreferenceUtil.getString(app(), Constants.JIYUN_CAR_TYPE).contains("厢式货车"));

        // Nothing is started at 2S; the tick that shows 1S starts LoginActivity and finishes the
        // welcome screen.
        tick(welcome, "2S");
        assertNull(shadowOf(welcome).getNextStartedActivity());
        tick(welcome, "1S");
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        follow(next);
    }

    @Test
    public void withASavedTokenSkipGoesStraightToTheMainScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Signing in first stores a token, so skipping leads to MainActivity instead of the login
        // screen.
        signIn(MANAGER, MANAGER_PASSWORD);
        WelcomeActivity welcome = launch();
        assertEquals("3S", text(welcome, R.id.tv_countdown));
        click(welcome, R.id.ll_skip);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        follow(next);
    }

    @Test
    public void missingPermissionsAreAskedForAndARefusalOnlyWarns() throws Exception {
        // Without granted permissions, skip requests them instead of moving on.
        WelcomeActivity welcome = launch();
        click(welcome, R.id.ll_skip);
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Only the system's permission dialog is open so far, and the countdown has stopped.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(welcome).getNextStartedActivity().getAction());
        // Three seconds after the request, the label still reads 3S and nothing new has been
        // requested or started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("3S", text(welcome, R.id.tv_countdown));
        assertSame(request, shadowOf(welcome).getLastRequestedPermission());
        assertNull(shadowOf(welcome).getNextStartedActivity());

        // One denial out of the four is enough for the warning toast, yet the login screen still
        // starts.
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("权限不完整，可能会出现一些功能不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReplyWithoutServerInfoStoresNothingAndTheAppGoesOn() throws Exception {
        // Removing inviceInfo from the server data leaves the reply without server info; no toast
        // appears and JIYUN_PROTOCOL stays "".
        reseed(seed -> seed.remove("inviceInfo"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        WelcomeActivity welcome = launch();
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", SharePreferenceUtil.getString(app(), Constants.JIYUN_PROTOCOL));
        click(welcome, R.id.ll_skip);
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionLeadsBackToTheLoginScreenOnANewTask() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // A token the server no longer knows.
        SharePreferenceUtil.setValue(app(), Constants.USER_TOKEN, "0123456789abcdef");
        WelcomeActivity welcome = launch();
        click(welcome, R.id.ll_skip);
        // MainActivity's first call with the unknown token is refused: it starts the login screen,
        // shows the expiry toast and clears the stored token.
        MainActivity main = follow(shadowOf(welcome).getNextStartedActivity());
        Intent login = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The mask keeps only the two flags, so any other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharePreferenceUtil.getString(app(), Constants.USER_TOKEN));
    }
}
