package com.quasanix.jiyun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.quasanix.jiyun.application.MyApplication;
import com.quasanix.jiyun.server.JiyunServer;
import com.quasanix.jiyun.view.ui.tagview.PicUploadFlexView;
import com.quasanix.jiyun.view.activity.login.LoginActivity;

import org.junit.After;
import org.simple.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * Runs each test against a fresh backend stand-in, reached through the JVM proxy setting, and
 * drives the app the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    public static final String MANAGER = "13800000001";
    public static final String MANAGER_PASSWORD = "123456";
    public static final String DRIVER = "13800000002";
    public static final String DRIVER_PASSWORD = "654321";

    protected JiyunServer server;

    @Before
    public void startServer() throws Exception {
        server = new JiyunServer();
        int port = server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void stopServer() throws Exception {
        // runs what a test left posted, such as ButterKnife's re-enabling of clicks
        shadowOf(Looper.getMainLooper()).idle();
        // screens a test left open stop listening, as if destroyed, so later tests don't hear them
        OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
        Field live = MyApplication.class.getDeclaredField("activityList");
        live.setAccessible(true);
        List<?> activities = (List<?>) live.get(null);
        for (Object activity : activities) {
            EventBus.getDefault().unregister(activity);
            if (activity instanceof FragmentActivity) {
                unregister(((FragmentActivity) activity).getSupportFragmentManager());
            }
        }
        activities.clear();
        // FileProvider keeps its roots, each test's own storage folder, for the life of the process
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server.stop();
    }

    private static void unregister(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            EventBus.getDefault().unregister(fragment);
            unregister(fragment.getChildFragmentManager());
        }
    }

    /** Replaces the backend stand-in by one started from a changed copy of the seed. */
    protected void reseed(Consumer<JsonObject> change) throws IOException {
        server.stop();
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(seed);
        Path copy = Files.createTempFile("seed", ".json");
        copy.toFile().deleteOnExit();
        Files.write(copy, seed.toString().getBytes(StandardCharsets.UTF_8));
        server = new JiyunServer(copy);
        System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
    }

    /**
     * The server offers version 1.1.0 (this build is 1.0.0); isUpdate "1" forces the update, "2"
     * leaves it optional.
     */
    protected void offerNewerVersion(String isUpdate) throws IOException {
        reseed(seed -> {
            seed.getAsJsonObject("version").addProperty("appVersion", "1.1.0");
            seed.getAsJsonObject("version").addProperty("isUpdate", isUpdate);
        });
    }

    /**
     * Idles the main looper until the condition holds, for at most ten seconds, moving the clock
     * on by 50 ms a turn so that delayed messages come due.
     */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until no request is under way and its reply has been handled. */
    protected static void settle() {
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its end and pulls up there. */
    protected static void pullUp(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> !list.canScrollVertically(1));
        pull((View) list.getParent(), false);
    }

    protected static void pullDown(RecyclerView list) {
        list.scrollToPosition(0);
        waitFor(() -> !list.canScrollVertically(-1));
        pull((View) list.getParent(), true);
    }

    /** Drags a finger 200dp down (or up) over a pull-to-refresh layout and lets go. */
    protected static void pull(View layout, boolean down) {
        float y = down ? 10 : 400, dy = (down ? 200 : -200) * layout.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float[] steps = {0, dy / 2, dy};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (float step : steps) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + step, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    /**
     * Adds a picture to the tiles as a user does: the add tile, then 拍照 (camera) or 我的相册, and a
     * picture file as the camera's or the album's answer.
     */
    protected static void addPicture(Activity screen, PicUploadFlexView tiles, boolean camera) throws IOException {
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(camera ? R.id.tv_list_0 : R.id.tv_list_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_GET_CONTENT, asked.getAction());
        Intent answer = new Intent();
        File picture;
        if (camera) {
            picture = new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            picture.getParentFile().mkdirs();
        } else {
            picture = File.createTempFile("album", ".png", screen.getCacheDir());
            answer.setData(Uri.fromFile(picture));
        }
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, answer);
    }

    /** Waits until the activity starts another one, and returns that intent. */
    protected static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits until the activity starts a screen of that type, passing over any others. */
    protected static Intent nextStarted(Activity activity, Class<? extends Activity> type) {
        Intent next;
        do {
            next = nextStarted(activity);
        } while (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Starts the activity of an intent that the app sent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Starts the app from its launcher entry, as a phone does. */
    protected static <T extends Activity> T launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        return follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Signs in on the login screen with a password and returns the screen it opened. */
    protected <T extends Activity> T signIn(String mobile, String password) throws Exception {
        return signIn(start(LoginActivity.class), mobile, password);
    }

    /** Signs in on a login screen the app opened and returns the screen it opened next. */
    protected static <T extends Activity> T signIn(Activity login, String mobile, String password) throws Exception {
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_mode1_pwd, password);
        click(login, R.id.tv_login);
        return follow(nextStarted(login));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
