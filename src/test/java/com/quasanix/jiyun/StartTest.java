package com.quasanix.jiyun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.quasanix.jiyun.view.activity.WelcomeActivity;
import com.quasanix.jiyun.view.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends JobTestBase {

    @Test
    public void launcherReachesTheLoginScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        WelcomeActivity welcome = follow(launch);
        Intent next = nextStarted(welcome);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        follow(next);
    }
}
