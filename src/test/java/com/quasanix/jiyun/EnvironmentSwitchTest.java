/*
 * Checks the environment picker opened from the login screen. It lists three environments, each
 * with its own header colour and a tick on the domain in use. Tapping a row closes the picker, and
 * the next sign-in then goes to that row's address. Opening the picker again shows the tick moved,
 * so the choice outlives the first picker screen. The helpers read the header text, footer text,
 * tint and tick visibility of each row by position.
 */
package com.quasanix.jiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quasanix.jiyun.view.activity.DevelopActivity;
import com.quasanix.jiyun.view.activity.login.LoginActivity;

import org.junit.Test;

public class EnvironmentSwitchTest extends JobTestBase {

    @Test
    public void chosenEnvironmentTakesTheNextRequest() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_develop);
        DevelopActivity develop = follow(nextStarted(login));
        assertEquals("环境切换", text(develop, R.id.tv_title));
        RecyclerView list = develop.findViewById(R.id.rv_content);
        // getChildCount counts the rows laid out, so 3 also means all three rows fit on screen.
        assertEquals(3, list.getChildCount());
        assertEquals("后台本地测试环境", header(list, 0).getText().toString());
        // Row 1's footer is the address in use at start, which matches the tick asserted on row 1
        // below.
        assertEquals("http://app.logistics.example/jywl/api/", text(list, 1, R.id.tv_footer));
        assertEquals("外网测试环境", header(list, 2).getText().toString());
        // Each header has its own colour; the tick is on the domain in use.
        int blue = tint(list, 0), green = tint(list, 1), orange = tint(list, 2);
        assertNotEquals(blue, green);
        assertNotEquals(green, orange);
        assertNotEquals(blue, orange);
        assertEquals(View.GONE, check(list, 0));
        assertEquals(View.VISIBLE, check(list, 1));
        assertEquals(View.GONE, check(list, 2));

        // The same login object is used afterwards, because finishing the picker returns to it.
        list.getChildAt(0).performClick();
        assertTrue(develop.isFinishing());

        // Back on the login screen, signing in goes to the chosen address.
        type(login, R.id.et_mobile, DRIVER);
        type(login, R.id.et_mode1_pwd, DRIVER_PASSWORD);
        click(login, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // The last request is passed as the failure message, so a mismatch prints the address
        // actually hit.
        assertTrue(server.lastRequest(), server.lastRequest().startsWith("192.168.40.85:8080/jywl/api/"));

        click(login, R.id.tv_develop);
        // This is a fresh picker screen, so its tick on row 0 can only come from a stored choice.
        RecyclerView again = ((DevelopActivity) follow(nextStarted(login))).findViewById(R.id.rv_content);
        assertEquals(View.VISIBLE, check(again, 0));
        assertEquals(View.GONE, check(again, 1));
    }

    private static TextView header(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.tv_header);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static int tint(RecyclerView list, int row) {
        // Compares the default colour of each header's background tint list.
        return ViewCompat.getBackgroundTintList(header(list, row)).getDefaultColor();
    }

    private static int check(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.iv_check).getVisibility();
    }
}
