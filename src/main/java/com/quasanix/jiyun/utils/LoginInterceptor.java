/*
 * Gates navigation on a stored token: with one, the requested intent is started, otherwise the
 * login screen opens instead.
 */
package com.quasanix.jiyun.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quasanix.jiyun.view.activity.login.LoginActivity;

/**
 * 登录拦截：已登录(有token)时打开目标页面，否则打开登录页
 */
public class LoginInterceptor {

    public static void interceptor(Context context, Intent intent) {
        // getString returns "" for a missing key, so both an absent and an empty token count as
        // logged out.
        if (!TextUtils.isEmpty(SharePreferenceUtil.getString(context, Constants.USER_TOKEN))) {
            context.startActivity(intent);
        } else {
            // The requested intent is dropped, so after logging in the user is not forwarded to
            // the requested page.
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }
}
