/*
 * A WebView from the SDK that turns on JavaScript and DOM storage in its settings as soon as it is
 * inflated from a layout.
 */
package com.quasanix.jiyun.view.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * X5 WebView，打开 JavaScript 和 DOM storage
 */
public class QuasaNixWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public QuasaNixWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
