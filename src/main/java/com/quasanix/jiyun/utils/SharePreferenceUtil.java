/*
 * Stores every app value in the one private SharedPreferences file named by
 * Constants.USER_SHARED_PREFERENCES. Static helpers read strings, with "" as the default, and
 * write them with apply(). The singleton instance adds the server domain, which falls back to
 * DEFAULT_DOMAIN when unset or empty.
 */
package com.quasanix.jiyun.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 本地保存，全部存在 Constants.USER_SHARED_PREFERENCES 一个文件里
 */
public class SharePreferenceUtil {

    /** 未设置域名时使用的默认地址 */
    public static final String DEFAULT_DOMAIN = "http://app.logistics.example/jywl/api/";

    /**
     * Created eagerly at class load; it holds no state, so the instance only groups the domain
     * methods.
     */
    private static final SharePreferenceUtil INSTANCE = new SharePreferenceUtil();

    public static SharePreferenceUtil getInstance() {
        return INSTANCE;
    }

    static SharedPreferences getSp(Context context) {
        // Uses the application context, so callers may pass an Activity without the preferences
        // holding on to it.
        return context.getApplicationContext().getSharedPreferences(Constants.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过的值返回""
     */
    public static String getString(Context context, String key) {
        // Missing keys return "" rather than null, so callers test with TextUtils.isEmpty.
        return getSp(context).getString(key, "");
    }

    public static void setValue(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    public void setDomain(Context context, String domain) {
        setValue(context, Constants.PREFERENCES_DOMAIN, domain);
    }

    public String getDomain(Context context) {
        String domain = getString(context, Constants.PREFERENCES_DOMAIN);
        // Saving "" through setDomain restores the default rather than producing a URL with no
        // host.
        return TextUtils.isEmpty(domain) ? DEFAULT_DOMAIN : domain;
    }
}
