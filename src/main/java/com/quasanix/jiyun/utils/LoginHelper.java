/*
 * Writes login state into the shared preferences file and removes it on logout. saveData stores
 * the profile fields, while saveToken, saveUserId and saveLastUser each write one key. clearData
 * removes the same profile keys plus the token, and leaves the last account name alone.
 */
package com.quasanix.jiyun.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quasanix.jiyun.entity.UserInfoData;

/**
 * 登录信息的保存和清除
 */
public class LoginHelper {

    /**
     * 保存用户信息(不含token，token由saveToken保存)
     */
    public static void saveData(Context context, UserInfoData userInfoData) {
        // Precondition: getData() must be non-null, or the chained puts throw
        // NullPointerException.
        UserInfoData.DataBean data = userInfoData.getData();
        // One editor and a single apply() commit all six keys together, asynchronously on disk but
        // at once in memory.
        SharePreferenceUtil.getSp(context).edit()
                .putString(Constants.USER_ID, data.getUserId())
                .putString(Constants.USER_USER_NAME, data.getUserName())
                .putString(Constants.USER_NAME, data.getName())
                .putString(Constants.USER_MEMBER_ID, data.getMemberId())
                .putString(Constants.USER_MEMBER_NAME, data.getMemberName())
                .putString(Constants.USER_IS_MANAGER, data.getIsManager())
                .apply();
    }

    public static void saveToken(Context context, String token) {
        // Kept apart from saveData because only login responses carry the token.
        SharePreferenceUtil.setValue(context, Constants.USER_TOKEN, token);
    }

    public static void saveUserId(Context context, String userId) {
        // Same key saveData writes, so the later of the two calls decides the stored id.
        SharePreferenceUtil.setValue(context, Constants.USER_ID, userId);
    }

    /**
     * 记录上次登录的帐号
     */
    public static void saveLastUser(Context context, String userName) {
        SharePreferenceUtil.setValue(context, Constants.LOGIN_LAST_USER_NAME, userName);
    }

    /**
     * 退出登录：清除token和用户、企业信息，保留上次登录帐号、域名和未提交的企业信息
     */
    public static void clearData(Context context) {
        SharedPreferences.Editor editor = SharePreferenceUtil.getSp(context).edit();
        // The key list mirrors saveData's keys plus USER_TOKEN, so any key added to saveData must
        // also be added here or it will survive logout.
        for (String key : new String[]{Constants.USER_TOKEN, Constants.USER_ID, Constants.USER_USER_NAME, Constants.USER_NAME,
                Constants.USER_MEMBER_ID, Constants.USER_MEMBER_NAME, Constants.USER_IS_MANAGER}) {
            editor.remove(key);
        }
        editor.apply();
    }
}
