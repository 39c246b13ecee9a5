/*
 * Robolectric tests that drive PublicWebActivity through its WebView: reaching the agreement page
 * from the login and register screens, following a link and going back, passing the user token
 * only to the opened site, showing the error view on a failed load until reload, and answering the
 * page's file field with a picked file or nothing. The PageLoadingWebView shadow, registered
 * through @Config, fetches each http url itself and posts the client callbacks to the main looper.
 * So every title change is checked with waitFor rather than at once. The request, REFUSED and
 * ImageChooser helpers build the engine objects that the tests hand straight to the activity's
 * clients.
 */
package com.quasanix.jiyun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.quasanix.jiyun.utils.Constants;
import com.quasanix.jiyun.utils.SharePreferenceUtil;
import com.quasanix.jiyun.view.activity.common.PublicWebActivity;
import com.quasanix.jiyun.view.activity.login.LoginActivity;
import com.quasanix.jiyun.view.activity.login.RegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Config(shadows = WebPageTest.PageLoadingWebView.class)
public class WebPageTest extends JobTestBase {

    @Test
    public void protocolPageLoadsFollowsLinksAndGoesBack() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_register);
        RegisterActivity register = follow(nextStarted(login));
        click(register, R.id.tv_protocol);
        // The web activity is started from the intent the register screen started, so the url and
        // title checked next come through that path.
        PublicWebActivity web = follow(nextStarted(register));
        WebView page = webView(web);
        assertEquals("http://www.shipping-app.example/m/rule.html", page.getUrl());
        assertEquals("畅达物流协议", text(web, R.id.tv_title));
        assertEquals(View.VISIBLE, page.getVisibility());
        // A part of the page that fails to load leaves the page up.
        shadowOf(page).getWebViewClient().onReceivedError(page, request("http://www.shipping-app.example/m/logo.png", false), REFUSED);
        assertEquals(View.INVISIBLE, web.findViewById(R.id.ll_error).getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());

        // A link opens in the same view, which takes that page's title and offers 关闭.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("http://www.shipping-app.example/m/about.html", true));
        waitFor(() -> "关于我们".equals(text(web, R.id.tv_title)));
        assertEquals(View.VISIBLE, web.findViewById(R.id.rl_close).getVisibility());

        // Back goes back in the page history first, then closes.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("http://www.shipping-app.example/m/rule.html", page.getUrl());
        assertFalse(web.isFinishing());
        // Once history is at the first page, the back button finishes the activity.
        click(web, R.id.rl_back);
        assertTrue(web.isFinishing());
    }

    @Test
    public void onlyTheOpenedSiteGetsTheTokenAndAnAppLinkWithoutAnAppStaysHere() throws Exception {
        // The token is saved before the activity starts so the first page load can read it; the
        // same value appears in the setToken script expected below.
        SharePreferenceUtil.setValue(RuntimeEnvironment.getApplication(), Constants.USER_TOKEN, "5f2b9c");
        // With checking on, Robolectric throws ActivityNotFoundException for an intent no activity
        // resolves instead of recording it, so the jywl link below tests how the activity copes
        // with no handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent intent = new Intent().putExtra("url", "http://app.logistics.example/jywl/page/about.html");
        PublicWebActivity web = start(PublicWebActivity.class, intent);
        WebView page = webView(web);
        PageLoadingWebView engine = Shadow.extract(page);
        waitFor(() -> "关于我们".equals(text(web, R.id.tv_title)));
        // Exactly one setToken call was sent for the opened host's page, and the shadow keeps it
        // in scripts rather than running it.
        assertEquals(Collections.singletonList("javascript:setToken(\"5f2b9c\")"), engine.scripts);

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("http://www.outside.example/news.html", true));
        waitFor(() -> "http://www.outside.example/news.html".equals(page.getUrl()));
        // settle lets any remaining posted work run, so a late token script for the outside host
        // would already be counted.
        settle();
        assertEquals(1, engine.scripts.size());

        // No app here opens the assistant tools' link: the page stays as it is.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("jywl://banksteelassistanttools/open", true));
        assertNull(shadowOf(web).getNextStartedActivity());
        assertEquals("http://www.outside.example/news.html", page.getUrl());
    }

    @Test
    public void failedLoadShowsErrorUntilReloadAndFileChooserAnswersThePage() throws Exception {
        // The port is read before stopping the server because the JVM sends http through this
        // proxy port; restarting on the same port makes the same urls reachable again.
        int port = Integer.parseInt(System.getProperty("http.proxyPort"));
        // With the server down, fetch throws and the shadow reports a main-frame connection error
        // for the first load.
        server.stop();
        Intent intent = new Intent().putExtra("url", " app.logistics.example/jywl/page/about.html");
        PublicWebActivity web = start(PublicWebActivity.class, intent);
        WebView page = webView(web);
        assertEquals("http://app.logistics.example/jywl/page/about.html", page.getUrl());
        // No page was fetched, so no page title replaced this text.
        assertEquals("及韵物流", text(web, R.id.tv_title));
        assertEquals(View.VISIBLE, web.findViewById(R.id.ll_error).getVisibility());
        assertEquals(View.INVISIBLE, page.getVisibility());

        server.start(port);
        click(web, R.id.tv_reload);
        waitFor(() -> "关于我们".equals(text(web, R.id.tv_title)));
        assertEquals(View.INVISIBLE, web.findViewById(R.id.ll_error).getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());

        // The page's file field opens the picker; the picked file, or nothing, goes back to it.
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;
        ShadowActivity shadow = shadowOf(web);
        // True tells the engine the app will call the callback itself, which the two results below
        // check.
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, new ImageChooser()));
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // receiveResult hands the chooser's result to the activity's onActivityResult; with
        // RESULT_OK and a data uri the page gets exactly that one uri.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, chosen[0]);

        shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, new ImageChooser());
        // A cancelled pick with no data must still answer the page, here with null, overwriting
        // the earlier value.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);
    }

    /**
     * The activity puts its WebView as the first child of fl_webView; the cast fails if another
     * view comes first.
     */
    private static WebView webView(Activity web) {
        return (WebView) ((ViewGroup) web.findViewById(R.id.fl_webView)).getChildAt(0);
    }

    private static final WebResourceError REFUSED = new WebResourceError() {
        public int getErrorCode() {
            return android.webkit.WebViewClient.ERROR_CONNECT;
        }

        public CharSequence getDescription() {
            return "net::ERR_CONNECTION_REFUSED";
        }
    };

    /**
     * mainFrame decides whether the activity treats the url as a page or a part of one; method,
     * headers, gesture and redirect are fixed values.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /** What a page's {@code <input type="file" accept="image/*">} asks the engine for. */
    private static class ImageChooser extends WebChromeClient.FileChooserParams {
        public int getMode() {
            return MODE_OPEN;
        }

        public String[] getAcceptTypes() {
            return new String[]{"image/*"};
        }

        public boolean isCaptureEnabled() {
            return false;
        }

        public CharSequence getTitle() {
            return null;
        }

        public String getFilenameHint() {
            return null;
        }

        public Intent createIntent() {
            return null;
        }
    }

    /**
     * Robolectric's WebView loads nothing. This one fetches an http page (through the JVM proxy
     * setting, so from the backend stand-in) and then tells the client what an engine does: on a
     * reply, a history entry and the page's title; when the server can't be reached, a main-frame
     * error; then that the page finished. A javascript: url runs no page here; it is only kept.
     */
    @Implements(WebView.class)
    public static class PageLoadingWebView extends ShadowWebView {
        /**
         * The shadowed WebView itself, passed as the view argument of every client callback.
         */
        @RealObject
        private WebView real;
        /**
         * Set only when a fetched page is parsed, and not reset on a later failed load; null
         * before the first successful fetch.
         */
        private String title;
        /**
         * Package-private so tests read it through Shadow.extract; it only grows, one entry per
         * javascript: url.
         */
        final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Returning before super.loadUrl keeps scripts out of the recorded url and the
            // history.
            if (url.startsWith("javascript:")) {
                scripts.add(url);
                return;
            }
            super.loadUrl(url);
            String html;
            try {
                // The fetch blocks the calling thread; only the client callbacks are posted.
                html = fetch(url);
            } catch (IOException e) {
                html = null;
            }
            // Copied into an effectively final local so the posted lambda can capture it.
            String page = html;
            // Posting makes the callbacks arrive after loadUrl returns, as with a real engine, so
            // tests must let the main looper run before checking.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (page == null) {
                    getWebViewClient().onReceivedError(real, request(url, true), REFUSED);
                } else {
                    // Only pages that loaded get a history entry, so goBack skips failed loads.
                    pushEntryToHistory(url);
                    // Non-greedy and without DOTALL, so it takes the first title on one line:
                    // "<title>关于我们</title>" gives 关于我们; with no such tag the title becomes "".
                    Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(page);
                    title = m.find() ? m.group(1) : "";
                }
                // Runs after both an error and a success, as an engine finishes even a failed
                // page.
                getWebViewClient().onPageFinished(real, url);
            });
        }

        @Implementation
        @Override
        protected String getTitle() {
            return title;
        }

        private static String fetch(String url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Connection", "close");
            // A status of 400 or more reads the error stream, so a 404 page with a body still
            // counts as loaded and only an IOException gives the error branch.
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // Decoded as UTF-8 whatever charset the reply declares.
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        }
    }
}
