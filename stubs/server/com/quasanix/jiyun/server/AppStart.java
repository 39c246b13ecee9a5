package com.quasanix.jiyun.server;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: plays the phone's part. It runs the backend stand-in, points the app at it with the
 * JVM proxy setting, lets Robolectric start the manifest's launcher activity under MyApplication,
 * and prints what each screen it passes through shows.
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        JiyunServer server = new JiyunServer();
        int port = server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Phone.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Phone {
        @Test
        public void launch() throws Exception {
            // the user has granted what the welcome screen asks for
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            for (int screen = 0; screen < 2 && intent != null; screen++) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                System.out.println("== " + type.getSimpleName());
                intent = null;
                String last = "";
                for (int tick = 0; tick < 50 && intent == null; tick++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    StringBuilder shown = new StringBuilder();
                    print(activity.getWindow().getDecorView(), shown);
                    if (!shown.toString().equals(last)) {
                        System.out.println(shown.toString().trim());
                        last = shown.toString();
                    }
                    intent = shadowOf(activity).getNextStartedActivity();
                }
            }
        }

        private static void print(View view, StringBuilder out) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(" [").append(((TextView) view).getText()).append(']');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
    }
}
