/*
 * Drives the login screen through its password mode and its code mode, and checks the toasts it
 * shows, the preferences it saves and the screen it starts next. Each test starts a LoginActivity,
 * types into fields and clicks buttons. Because server replies arrive asynchronously, the tests
 * wait for toasts or started intents rather than checking at once. The saved helper reads the
 * stored session back. The last test points http.proxyPort at a throwaway HTTP server so that each
 * status code can be mapped to its message, and then removes the active network to get the
 * no-network message.
 */
package com.quasanix.jiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import com.lzy.okgo.OkGo;
import com.quasanix.jiyun.utils.Constants;
import com.quasanix.jiyun.utils.SharePreferenceUtil;
import com.quasanix.jiyun.view.activity.login.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

public class SignInTest extends JobTestBase {

    /**
     * Reads a preference from the application context, where the login screen stores its session;
     * a key that has not been stored compares equal to "" in the checks below.
     */
    private static String saved(String key) {
        return SharePreferenceUtil.getString(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void passwordSignInChecksItsFieldsAndSavesTheSession() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // With both fields empty, the mobile number is checked first; the password message only
        // appears once a mobile number has been typed.
        click(login, R.id.tv_login);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_mobile, MANAGER);
        click(login, R.id.tv_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Nothing was sent: a request would have shown its progress dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // A wrong password does reach the server, so its rejection arrives later as a toast and
        // must be waited for; no token is stored.
        type(login, R.id.et_mode1_pwd, "1234567");
        click(login, R.id.tv_login);
        waitForToast("手机号或密码错误");
        assertEquals("", saved(Constants.USER_TOKEN));

        type(login, R.id.et_mode1_pwd, MANAGER_PASSWORD);
        click(login, R.id.tv_login);
        // The right password starts MainActivity and finishes the login screen, and it stores the
        // session fields the server returned for the manager, with USER_IS_MANAGER set to "1".
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertFalse(saved(Constants.USER_TOKEN).isEmpty());
        assertEquals("王建国", saved(Constants.USER_NAME));
        assertEquals("1", saved(Constants.USER_MEMBER_ID));
        assertEquals("1", saved(Constants.USER_IS_MANAGER));

        // A fresh login screen fills in the mobile number from the previous sign-in.
        LoginActivity again = start(LoginActivity.class);
        assertEquals(MANAGER, text(again, R.id.et_mobile));
    }

    @Test
    public void codeSignInSendsACodeThatCountsDownAndSignsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // Tab 1 switches to code mode, where the send button checks the mobile number before it
        // sends anything.
        TabLayout modes = login.findViewById(R.id.tl_loginMode);
        modes.getTabAt(1).select();
        click(login, R.id.tv_send_code);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_mobile, DRIVER);
        click(login, R.id.tv_send_code);
        // The countdown label appears only after the send request has returned.
        waitFor(() -> text(login, R.id.tv_send_code).startsWith("重新获取("));
        // The first tick comes just under 60 s before the end, as on a phone.
        assertTrue(text(login, R.id.tv_send_code).matches("重新获取\\((60|59)S\\)"));
        // If the first tick shows 60 or 59, the button is still disabled 58 s later; 3 more
        // seconds, 61 in all, end the countdown, restore the label and enable the button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(login.findViewById(R.id.tv_send_code).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("重新获取验证码", text(login, R.id.tv_send_code));
        assertTrue(login.findViewById(R.id.tv_send_code).isEnabled());

        // The wrong code is chosen so that it differs from the issued one: "111111" if the server
        // issued "000000", otherwise "000000".
        String code = server.lastCode(DRIVER);
        type(login, R.id.et_mode2_check_code, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.tv_login);
        waitForToast("验证码错误");

        type(login, R.id.et_mode2_check_code, code);
        click(login, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertFalse(saved(Constants.USER_TOKEN).isEmpty());
        // The driver account signs in as a non-manager, so USER_IS_MANAGER is stored as "0".
        assertEquals("0", saved(Constants.USER_IS_MANAGER));
    }

    @Test
    public void aFailedCallShowsTheMessageForItsHttpCodeOrForNoNetwork() throws Exception {
        // A one-element array lets the handler lambda read the status that each loop pass sets;
        // the handler replies with that status and no body (length -1).
        int[] status = new int[1];
        // Port 0 lets the system pick a free loopback port.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status[0], -1);
            exchange.close();
        });
        failing.start();
        try {
            // Evicting the pooled connections makes OkGo's next call open a new connection to this
            // port instead of reusing an earlier one.
            System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
            OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
            LoginActivity login = start(LoginActivity.class);
            type(login, R.id.et_mobile, MANAGER);
            type(login, R.id.et_mode1_pwd, MANAGER_PASSWORD);
            // Each case pairs a status code with its expected message; 502 falls back to
            // RESPONSE_DEFAULT_ERROR.
            Object[][] cases = {{404, Constants.RESPONSE_404}, {500, Constants.RESPONSE_500},
                    {503, Constants.RESPONSE_503}, {502, Constants.RESPONSE_DEFAULT_ERROR}};
            for (Object[] c : cases) {
                status[0] = (Integer) c[0];
                click(login, R.id.tv_login);
                waitForToast((String) c[1]);
            }

            ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network and the server stopped, the click must produce the no-network
            // message. The reset zeroes the toast count, so this waits for the second toast after
            // the click and checks that the latest one is RESPONSE_NOWIFI.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            failing.stop(0);
            ShadowToast.reset();
            click(login, R.id.tv_login);
            waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertEquals(Constants.RESPONSE_NOWIFI, ShadowToast.getTextOfLatestToast());
            // A failed sign-in starts no screen.
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            failing.stop(0);
        }
    }
}
