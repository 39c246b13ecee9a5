/*
 * Shows a web page in an embedded browser view that has its own header, progress bar and error
 * panel. onCreate binds the views, then init reads the title, url and share flag from the
 * launching intent, normalises the url and builds the browser view inside the frame. The page
 * client keeps most links in place and passes the stored token to pages on the starting host. It
 * switches between the page and the error panel through isSuccess, which onReceivedError sets and
 * onPageFinished resets. File-chooser requests wait in uploadFile or uploadFiles until
 * onActivityResult answers them.
 */
package com.quasanix.jiyun.view.activity.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.SharePreferenceUtil;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.base.BaseActivity;
import com.quasanix.jiyun.view.ui.webview.QuasaNixWebView;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class PublicWebActivity extends BaseActivity {

    @Bind(R.id.im_back)
    ImageView imBack;
    @Bind(R.id.rl_back)
    RelativeLayout rlBack;
    @Bind(R.id.tv_close)
    TextView tvClose;
    @Bind(R.id.rl_close)
    RelativeLayout rlClose;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.pb_progressbar)
    ProgressBar pbProgressbar;
    @Bind(R.id.rl_right)
    RelativeLayout rlRight;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rl_head_layout)
    RelativeLayout rlHeadLayout;
    @Bind(R.id.pb_webView)
    ProgressBar pbWebView;
    @Bind(R.id.fl_webView)
    FrameLayout flWebView;
    @Bind(R.id.tv_reload)
    TextView tvReload;
    @Bind(R.id.ll_error)
    LinearLayout llError;
    /**
     * Fallback title, used when the intent has no title or when updateTitle runs after a failed
     * load.
     */
    private static final String DEFAULT_TITLE = "及韵物流";

    /**
     * The normalised start url. It stays null when the intent has no url, and in that case
     * initWebView shows the error panel instead of loading anything.
     */
    private String mUrl;
    private boolean isShare;
    /**
     * This request code lets onActivityResult pick out the results of this screen's own file
     * picker.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Pending callback from the single-file chooser variants. Only the latest one is kept, and it
     * is cleared once answered.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Pending callback from onShowFileChooser. It is answered with a one-element array or with
     * null.
     */
    private ValueCallback<Uri[]> uploadFiles;
    private QuasaNixWebView mWebView;

    private boolean isSuccess = true; // 网页是否加载成功

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_web);
        // Binding has to come before init, because init writes to the bound views straight away.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        setHeadGone();
        setBarStatusColor(R.color.colorPrimary);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        isShare = intent.getBooleanExtra("isShare",false);
        LogUtils.e("mUrl的地址为:" + url);
        if (title != null) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText(DEFAULT_TITLE);
        }
        if (isShare) {
            ivShare.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the share icon's space in the header, so the header
            // layout does not shift.
            ivShare.setVisibility(View.INVISIBLE);
        }
        if (url != null) {
            url = url.trim();
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            mUrl = url;
        }
        initWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        // Each call makes a new browser view and empties the frame first, so the frame holds
        // exactly one.
        mWebView = new QuasaNixWebView(this, null);
        flWebView.removeAllViews();
        flWebView.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The progress bar gets its maximum and drawable before any load starts, so the first
        // progress callback draws correctly.
        initProgressBar();
        //清空WebView，进行缓存优化
        mWebView.clearHistory();
        mWebView.clearCache(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e(url);
                // Links for the assistant tools are handed to another Activity when one can open
                // them, everything else stays in this WebView
                if (url.contains("banksteelassistanttools")){
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));//Url 就是你要打开的网址
                    // When no activity can handle the link, it is dropped, since the method still
                    // returns true and the browser does not load it.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }else {
                    // Loading in the same view and returning true keeps navigation inside this
                    // screen. The close button is shown so the user can leave without stepping
                    // back through the history.
                    view.loadUrl(url);
                    rlClose.setVisibility(View.VISIBLE);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtils.e("加载出错!!!");
                // Only a failure of the page itself switches to the error panel. A failing image
                // or script inside the page leaves the display unchanged.
                if (request.isForMainFrame()) {
                    isSuccess = false; // 有错误信息了，就是识别为请求失败
                    mWebView.stopLoading();
                    // An empty page replaces the failed one, so the browser's own error page does
                    // not show.
                    mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);// 避免出现默认的错误界面
                    flWebView.setVisibility(View.INVISIBLE); // 避免出现默认的错误界面
                    mWebView.setVisibility(View.INVISIBLE);
                    llError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.e("加载完成!!!,isSuccess=" + isSuccess);
                String token = SharePreferenceUtil.getString(PublicWebActivity.this,"com.quasanix.jiyun.userToken");
                LogUtils.e("数据onResume调用token");
                // Only pages on the host this screen was opened with get the token, as a quoted
                // script string.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                    // JSONObject.quote wraps the token in quotes and escapes characters such as
                    // quotes and backslashes, so the token reaches setToken as one string literal
                    // and cannot break the script.
                    mWebView.loadUrl("javascript:setToken(" + JSONObject.quote(token) + ")");
                }
                // The bar is hidden whatever the outcome, because the load has ended even when
                // progress never reported 100.
                pbWebView.setVisibility(View.GONE); // gone the progressbar
                if (isSuccess) {
                    String title = view.getTitle();
                    if (title != null && !title.equals("")) {
                        updateTitle(title);
                    }
                    flWebView.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.VISIBLE);
                    llError.setVisibility(View.INVISIBLE);
                } else {
                    flWebView.setVisibility(View.INVISIBLE);
                    mWebView.setVisibility(View.INVISIBLE);
                    llError.setVisibility(View.VISIBLE);
                    // Resetting the flag lets the next load, for example from reload, count as a
                    // success unless another main-frame error arrives.
                    isSuccess = true; // resetegem el flag
                }
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // After a finished load has hidden the bar, the next progress event shows it
                // again. For example, 45 draws the bar at 45 of the maximum 100, and 100 hides it.
                if (pbWebView.getVisibility() != View.VISIBLE) {
                    pbWebView.setVisibility(View.VISIBLE);
                }
                pbWebView.setProgress(newProgress);
                if (newProgress >= 100) {
                    pbWebView.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Log.i("test", "openFileChooser 4:" + filePathCallback.toString());
                // Only the latest callback is kept, and onActivityResult delivers the picked file
                // to it.
                uploadFiles = filePathCallback;
                openFileChooseProcess();
                // Returning true tells the browser the app will answer the callback itself.
                return true;
            }

            // The three openFileChooser variants differ only in their arguments. Each stores the
            // single-Uri callback and opens the same image picker, ignoring the accept type and
            // capture hints.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                uploadFile = valueCallback;
                openFileChooseProcess();
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadFile = valueCallback;
                openFileChooseProcess();
            }

            @Override
            @SuppressWarnings("all")
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadFile = valueCallback;
                openFileChooseProcess();
            }
        });

        // 连接网络
        if (Tools.isNetworkConnected(this) && !TextUtils.isEmpty(mUrl)) { // 加载url
            // Loading starts only when there is a network and a non-empty url. Otherwise the frame
            // is hidden and the error panel shown without sending any request.
            llError.setVisibility(View.INVISIBLE);
            mWebView.loadUrl(mUrl);
        } else { // 加载出错
            flWebView.setVisibility(View.INVISIBLE); // 需要置为不可见
            mWebView.setVisibility(View.INVISIBLE); // 需要置为不可见
            llError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 可以自定义彩色进度条
     */
    private void initProgressBar() {
        // A maximum of 100 matches the 0 to 100 values that the chrome client passes to
        // setProgress.
        pbWebView.setMax(100);
        pbWebView.setProgressDrawable(getResources()
                .getDrawable(R.drawable.color_progressbar));
    }

    public void updateTitle(String title) {
        // onPageFinished calls this only in its success branch, where isSuccess is true, so the
        // default title is used only when another caller updates the title after a failure.
        if (isSuccess) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText(DEFAULT_TITLE);
        }
    }

    private void openFileChooseProcess() {
        // The picker asks only for openable images and does not request multiple selection, so a
        // result carries at most one Uri, in getData.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_SELECT_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for other request codes are ignored here.
        if (requestCode == REQUEST_SELECT_FILE) {
            if (resultCode == RESULT_OK) {
                if (uploadFile != null) {
                    // Both callbacks get the same picked Uri. A null intent or missing data
                    // becomes null, and the multi-file callback then gets null rather than an
                    // empty array.
                    Uri result = intent == null ? null : intent.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    Uri result = intent == null ? null : intent.getData();
                    uploadFiles.onReceiveValue(result == null ? null : new Uri[]{result});
                    uploadFiles = null;
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                    // Each pending callback is answered once and then dropped, so a later request
                    // starts from an empty state.
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    uploadFiles.onReceiveValue(null);
                    uploadFiles = null;
                }
            }
        }
    }

    private void reload() {
        // Puts the panels back into their loading state before retrying mUrl. onReceivedError and
        // onPageFinished then decide which panel stays visible.
        llError.setVisibility(View.INVISIBLE);
        pbWebView.setProgress(0); // set to 0 else it show 100 first then start at 0 and it looks weird
        pbWebView.setVisibility(View.VISIBLE); // because VISIBLE has just been set to GONE on other method
        flWebView.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(mUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through the page history first and leaves the screen only when
        // there is no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mWebView is assigned only in initWebView, so this check covers an activity torn down
        // before that point.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @OnClick({R.id.rl_back, R.id.rl_close, R.id.tv_reload, R.id.iv_share, R.id.tv_right})
    public void onViewClicked(View view) {
        // One handler serves all five clickable views, told apart by id. The rl_back case behaves
        // like the back key, and rl_close always finishes.
        switch (view.getId()) {
            case R.id.rl_back:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }else {
                    finish();
                }
                break;
            case R.id.rl_close:
                finish();
                break;
            case R.id.tv_reload:
                reload();
                break;
            case R.id.iv_share:
                break;
            case R.id.tv_right:
                break;
        }
    }
}
