/*
 * Static helpers for filling, reading and enabling TextViews and PicUploadFlexView pickers. getStr
 * and its variants map null or empty text to a fallback, and the varargs helpers apply one setting
 * to many views.
 */
package com.quasanix.jiyun.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quasanix.jiyun.view.ui.tagview.PicUploadFlexView;

public class AppViewUtils {
    /**
     * Example: "7" shows 7; "100" or "150" shows "99+"; null, "" or "0" hides the badge. Negative
     * numbers also hide it, and non-integer text throws NumberFormatException.
     */
    public static void setRedPoint(String num, TextView tvRedpoint) {
        if (!TextUtils.isEmpty(num) && Integer.parseInt(num) > 0) {
            tvRedpoint.setVisibility(View.VISIBLE);
            if (Integer.parseInt(num) >= 100) {
                tvRedpoint.setText("99+");
            } else {
                tvRedpoint.setText(num);
            }
        } else {
            tvRedpoint.setVisibility(View.GONE);
        }
    }

    public static void setEditEnabled(boolean isEnable, TextView... v) {
        for (TextView tv : v) {
            tv.setEnabled(isEnable);
        }
    }

    public static void setTextStr(TextView tv, String str) {
        if (tv == null) {
            return;
        }
        tv.setText(getStr(str));
    }

    /**
     * Returns "" for null or empty input and the input itself otherwise, so callers can
     * concatenate or compare without a null check.
     */
    public static String getStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            return str;
        }
    }

    public static String getStrDefault(String str, String def) {
        if (TextUtils.isEmpty(str)) {
            return def;
        } else {
            return str;
        }
    }

    /**
     * Example: null or "" gives "0", and "12" stays "12".
     */
    public static String getStrDefaultZero(String str) {
        return getStrDefault(str, "0");
    }

    /**
     * Unlike setTextStr, this method and tvIsEmpty do not guard against a null view.
     */
    public static String getTextStr(TextView tv) {
        return tv.getText().toString();
    }

    public static boolean tvIsEmpty(TextView tv) {

        return TextUtils.isEmpty(tv.getText().toString());
    }

    /**
     * Null or empty URLs are skipped, which leaves the view unchanged.
     */
    public static void setPufView(PicUploadFlexView pufView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        pufView.addPic(url);
    }

    public static void setUploadListener(PicUploadFlexView.UploadListener uploadListener, PicUploadFlexView... pufs) {
        for (PicUploadFlexView puf : pufs) {
            puf.setUploadListener(uploadListener);
        }
    }

    /**
     * Pairs picMax[i] with pufs[i]. pufs needs at least picMax.length views or an
     * ArrayIndexOutOfBoundsException is thrown, and views past that length keep their current
     * limit.
     */
    public static void setMaxPic(int[] picMax, PicUploadFlexView... pufs) {
        for (int index = 0; index < picMax.length; index++) {
            pufs[index].setMaxPic(picMax[index]);
        }
    }

    /**
     * Returns the attachment string only when the pair's first flag is true; a false or null flag
     * yields "".
     */
    public static String getPicPath(PicUploadFlexView puf) {
        Pair<Boolean, String> attachments = puf.getAttachments();
        if (attachments.first != null && attachments.first) {
            return attachments.second;
        } else {
            return "";
        }
    }

    public static void setPufEnabled(boolean enable, PicUploadFlexView... pufs) {
        for (PicUploadFlexView puf : pufs) {
            puf.setEnabled(enable);
            puf.setClickable(enable);
            puf.setChildEditVisible(enable);
        }

    }

    /**
     * getCompoundDrawables returns left, top, right and bottom, so indices 1 to 3 keep the other
     * sides. setCompoundDrawables does not size the new drawable, so its bounds must already be
     * set.
     */
    public static void setTvDrawableLeft(TextView mTv, Drawable drawable) {
        mTv.setCompoundDrawables(drawable, mTv.getCompoundDrawables()[1], mTv.getCompoundDrawables()[2], mTv.getCompoundDrawables()[3]);
    }

    public static void setTvDrawableRight(TextView mTv, Drawable drawable) {
        mTv.setCompoundDrawables(mTv.getCompoundDrawables()[0], mTv.getCompoundDrawables()[1], drawable, mTv.getCompoundDrawables()[3]);
    }
}
