/*
 * Static helpers shared by the screens: plain and HTTP-error toasts, network and role checks,
 * empty-state views, the soft keyboard, dates and download paths, sizes, dialing and the
 * clipboard, and dialog-based pickers. The only shared state is the counter behind
 * getCurrentViewId. The picker methods write their result straight into a TextView. The text gets
 * a display string and the tag gets a key, so callers read the tag when they need the parts back.
 */
package com.quasanix.jiyun.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.PickerData;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 公共工具
 */
public class Tools {

    /**
     * Counter behind getCurrentViewId. It starts at 0, so the first id handed out is "1", and it
     * keeps growing for as long as the class stays loaded.
     */
    private static int sViewId = 0;

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkConnected(Context context) {
        // A missing connectivity service and no active network both end in false; only an active
        // network that reports itself connected gives true.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 按HTTP状态码提示
     */
    public static void showError(Context context, int code) {
        // Only 404, 500 and 503 get their own message; any other code falls to the default error
        // text.
        switch (code) {
            case 404:
                showToast(context, Constants.RESPONSE_404);
                break;
            case 500:
                showToast(context, Constants.RESPONSE_500);
                break;
            case 503:
                showToast(context, Constants.RESPONSE_503);
                break;
            default:
                showToast(context, Constants.RESPONSE_DEFAULT_ERROR);
                break;
        }
    }

    /**
     * 是否是管理员：LoginHelper.saveData 保存的 isManager 为 "1"
     */
    public static boolean isManager(Context context) {
        // The stored value is compared with "1".equals, so a missing value reads as not a manager
        // instead of failing.
        return "1".equals(SharePreferenceUtil.getString(context, Constants.USER_IS_MANAGER));
    }

    /**
     * 当前版本名(清单中的versionName)
     */
    public static String getVersion(Context context) {
        try {
            // Looks up this app's own package with flags 0; if the lookup throws, an empty string
            // is returned instead of a version.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isEmptyList(Collection<?> list) {
        // Null is treated the same as an empty collection.
        return list == null || list.isEmpty();
    }

    public static View getEmptyView(Context context) {
        // An empty button text means the default empty view shows no button.
        return getEmptyView(context, R.mipmap.order_list_empty, "暂无数据", "", null);
    }

    public static View getSearchEmptyView(Context context) {
        return getEmptyView(context, R.mipmap.order_search_result, "搜索结果为空", "", null);
    }

    /**
     * 空数据页面，btnText为空时不显示按钮
     */
    public static View getEmptyView(Context context, int imgRes, String text, String btnText, View.OnClickListener listener) {
        // The view is inflated without a parent, so the caller attaches the returned view itself,
        // for example as an adapter's empty view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_empty, null);
        ((ImageView) view.findViewById(R.id.iv_empty)).setImageResource(imgRes);
        ((TextView) view.findViewById(R.id.tv_empty)).setText(text);
        TextView tvBtn = view.findViewById(R.id.tv_empty_btn);
        // An empty or null button text hides the button and never attaches the listener.
        if (TextUtils.isEmpty(btnText)) {
            tvBtn.setVisibility(View.GONE);
        } else {
            tvBtn.setText(btnText);
            tvBtn.setOnClickListener(listener);
        }
        return view;
    }

    /*============== 软键盘 ===============*/
    public static void hideSoftInput(Context context) {
        // Only an Activity has a window to take a token from; any other context returns without
        // doing anything.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // Falls back to the decor view when nothing has focus, so the keyboard is still hidden
        // through the window's token.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(View view) {
        // Focus is requested first so the keyboard attaches to this view; SHOW_IMPLICIT marks the
        // request as not made explicitly by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /*============== 日期、文件 ===============*/
    public static String getCurrentDate(String pattern) {
        return DateUtils.formatDateToStr(new Date(), pattern);
    }

    /**
     * 下载目录，以"/"结尾
     */
    public static String getDownloadDir() {
        // Built as the external storage root plus "/jiyun/"; the trailing separator lets callers
        // append a file name directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jiyun" + File.separator;
    }

    /**
     * 文件后缀(含"."), 如 http://a/b/c.pdf?x=1 得到 ".pdf"，没有后缀时为""
     */
    public static String getFileSuffix(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // The query is cut off first, so a dot inside it, as in "?v=1.2", is not taken for the
        // suffix.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(dot) : "";
    }

    /*============== 尺寸 ===============*/
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 is 27.5, plus 0.5
        // is 28.0, giving 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 每次返回一个新的id，用于区分图片控件
     */
    public static String getCurrentViewId() {
        // Pre-increment hands each call the next number, so ids are distinct only within one run
        // of the process.
        return String.valueOf(++sViewId);
    }

    /**
     * key在map遍历顺序中的位置，找不到时为0
     */
    public static int getIndexFromTreeMapByKey(Map<String, String> map, String key) {
        // Walks keySet in the map's own iteration order, so the index only means something for an
        // ordered map such as a TreeMap; a missing key and the first key both return 0.
        int index = 0;
        for (String k : map.keySet()) {
            if (k.equals(key)) {
                return index;
            }
            index++;
        }
        return 0;
    }

    /*============== 电话、剪切板 ===============*/
    /**
     * 打开拨号界面并填好号码，由用户确认拨打(title 不显示)
     */
    public static void makeCall(Context context, String phone, String title) {
        // ACTION_DIAL only opens the dialer with the number filled in, and no call is placed until
        // the user confirms it.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void copyText(Context context, String label, String text) {
        // Uses the standard "已复制到剪切板" toast.
        copyText(context, label, text, "已复制到剪切板");
    }

    public static void copyText(Context context, String label, String text, String toastMsg) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label becomes the clip's description and the text is what gets pasted; the toast
        // shows after the clip is set.
        cm.setPrimaryClip(ClipData.newPlainText(label, text));
        showToast(context, toastMsg);
    }

    /*============== 选择器 ===============*/
    private interface OnPick {
        /**
         * Receives the index of the tapped row in the list given to showList.
         */
        void pick(int position);
    }

    private static void showList(Context context, String title, List<String> items, OnPick onPick) {
        // The list becomes a plain item dialog. A tap dismisses it and passes the row index on,
        // and dismissing without a tap calls nothing.
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(items.toArray(new String[0]), (dialog, which) -> onPick.pick(which))
                .show();
    }

    /**
     * 依次选择省、市、区，text为"省市区"，tag为"省,市,区"
     */
    public static void showPopCity(Context context, TextView tv, List<String> options1Items,
                                   List<List<String>> options2Items, List<List<List<String>>> options3Items) {
        // Each level opens only after a pick in the level before. The captured indices p and c
        // pick the sublists: options2Items.get(p) holds the cities of province p, and
        // options3Items.get(p).get(c) holds the districts of city c. Backing out at any level
        // leaves the TextView unchanged.
        showList(context, "选择省份", options1Items, p -> {
            String province = options1Items.get(p);
            showList(context, "选择城市", options2Items.get(p), c -> {
                String city = options2Items.get(p).get(c);
                showList(context, "选择区县", options3Items.get(p).get(c), d -> {
                    String district = options3Items.get(p).get(c).get(d);
                    // The text joins the three names with no separator for display, while the tag
                    // keeps commas so the parts can be split back out.
                    tv.setText(province + city + district);
                    tv.setTag(province + "," + city + "," + district);
                });
            });
        });
    }

    /**
     * 单列选择，text为名称，tag为id
     */
    public static void showPopListPickerData(Context context, TextView tv, List<PickerData> data) {
        // Names keep the order of data, so the tapped position indexes data directly for both name
        // and id.
        List<String> names = new ArrayList<>();
        for (PickerData item : data) {
            names.add(item.getName());
        }
        showList(context, "请选择", names, position -> {
            tv.setText(data.get(position).getName());
            tv.setTag(data.get(position).getId());
        });
    }

    /**
     * 选择日期，dateStr(yyyy/MM开头)为初始日期，为空时为今天
     */
    public static void showPopDateDay(Context context, String dateStr, OnTimeSelectListener listener) {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(dateStr)) {
            try {
                // Only the leading year and month are parsed and any trailing text is ignored, so
                // a string that parses puts the calendar on day 1 of that month; a string that
                // fails is logged and today is kept.
                calendar.setTime(new SimpleDateFormat("yyyy/MM", Locale.CHINA).parse(dateStr));
            } catch (ParseException e) {
                LogUtils.e(e.toString());
            }
        }
        new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // clear() zeroes every field first, so the reported Date is midnight of the picked day
            // in the default time zone instead of carrying the current time.
            picked.clear();
            picked.set(year, month, dayOfMonth);
            // The DatePicker is passed on as the View argument of the pickerview listener.
            listener.onTimeSelect(picked.getTime(), view);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
