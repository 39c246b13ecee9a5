/*
 * Builds every API address as the stored domain, then the endpoint path from Constants, then an
 * optional query string. Each public method names one endpoint and passes its parameters as
 * alternating name/value Strings to the private getUrl. The domain is read again on every call, so
 * switching it in preferences affects the next URL built without rebuilding anything. Values are
 * URL-encoded as UTF-8, and null values are sent as empty parameters rather than left out.
 */
package com.quasanix.jiyun.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 接口地址: 保存在本地的域名 + 接口路径 (Constants.INTERFACE_*) + GET请求的参数
 */
public class RequestUrl {

    /**
     * Lazy singleton; getInstance is synchronized so that two threads cannot create two instances.
     */
    private static RequestUrl instance;

    public static synchronized RequestUrl getInstance(Context context) {
        if (instance == null) {
            instance = new RequestUrl();
        }
        return instance;
    }

    /**
     * 本地保存的域名 (LoginActivity 保存, DevelopActivity 切换), 没有时为默认域名
     */
    public String getDomain(Context context) {
        // Empty or unset falls back to SharePreferenceUtil.DEFAULT_DOMAIN; the path constants are
        // appended directly, so the domain must end with the separator they expect.
        return SharePreferenceUtil.getInstance().getDomain(context);
    }

    /**
     * Parameters come in pairs: ("mobile", "138", "type", "0") gives domain + path +
     * "?mobile=138&type=0".
     */
    private String getUrl(Context context, String path, String... params) {
        StringBuilder url = new StringBuilder(getDomain(context)).append(path);
        // params 为 名称,值,名称,值...
        for (int i = 0; i + 1 < params.length; i += 2) {
            // Only the first pair takes "?"; names are not encoded, so they must already be
            // URL-safe.
            url.append(i == 0 ? "?" : "&").append(params[i]).append("=").append(encode(params[i + 1]));
        }
        return url.toString();
    }

    /**
     * Null becomes "", so getUrl_orderList with a null orderCode still sends "orderCode=".
     * Otherwise the value is encoded form-style, so a space becomes "+" and "/" becomes "%2F".
     */
    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this fallback to the raw value is not expected to run.
            return value;
        }
    }

    /*==================   系统   ===============*/
    public String getUrl_systemUploadFile(Context context) {
        // No query string: any data for this endpoint has to travel in the request body.
        return getUrl(context, Constants.INTERFACE_system_upload_file);
    }

    public String getUrl_systemVersion(Context context, String appVersion) {
        // Sends the current app version for the server to compare; the answer parses as
        // VersionData.
        return getUrl(context, Constants.INTERFACE_system_version, "appVersion", appVersion);
    }

    public String getUrl_systemLogin(Context context, String mobile, String password) {
        // Both values go into the query string, URL-encoded.
        return getUrl(context, Constants.INTERFACE_system_login, "mobile", mobile, "password", password);
    }

    public String getUrl_systemIndex(Context context) {
        return getUrl(context, Constants.INTERFACE_system_index);
    }

    public String getUrl_systemRegister(Context context, String mobile, String password, String code) {
        // code is the verification code fetched through getUrl_systemGetCode with type "0".
        return getUrl(context, Constants.INTERFACE_system_register, "mobile", mobile, "password", password, "code", code);
    }

    /**
     * @param type 0：注册，1：登录
     */
    public String getUrl_systemGetCode(Context context, String mobile, String type) {
        // type is sent as given and is not checked against 0 or 1 here.
        return getUrl(context, Constants.INTERFACE_system_get_code, "mobile", mobile, "type", type);
    }

    public String getUrl_systemQuickLogin(Context context, String mobile, String code) {
        // Code-based login; the code comes from getUrl_systemGetCode with type "1".
        return getUrl(context, Constants.INTERFACE_system_quick_login, "mobile", mobile, "code", code);
    }

    public String getUrl_systemLogout(Context context) {
        return getUrl(context, Constants.INTERFACE_system_logout);
    }

    /*==================   运单   ===============*/
    public String getUrl_orderAssignCar(Context context) {
        return getUrl(context, Constants.INTERFACE_order_assign_car);
    }

    public String getUrl_orderChooseCar(Context context, String id, String carNum) {
        // carNum is encoded, so any non-ASCII characters in it are sent as UTF-8 percent escapes.
        return getUrl(context, Constants.INTERFACE_order_choose_car, "id", id, "carNum", carNum);
    }

    public String getUrl_orderDetail(Context context, String id) {
        return getUrl(context, Constants.INTERFACE_order_order_detail, "id", id);
    }

    /**
     * @param type 0：待派车，1：运输中，2：传返单，3：已完成，9：全部
     */
    public String getUrl_orderList(Context context, String pageNo, String pageSize, String orderCode, String type) {
        // With pageNo "1", pageSize "10", a null orderCode and type "9", the query is
        // "?pageNo=1&pageSize=10&orderCode=&type=9".
        return getUrl(context, Constants.INTERFACE_order_orderList, "pageNo", pageNo, "pageSize", pageSize, "orderCode", orderCode, "type", type);
    }

    public String getUrl_orderChangeNode(Context context) {
        return getUrl(context, Constants.INTERFACE_order_change_node);
    }

    public String getUrl_orderReturnBill(Context context) {
        return getUrl(context, Constants.INTERFACE_order_return_bill);
    }

    public String getUrl_orderCheckBill(Context context, String id) {
        // Takes a single waybill id, passed as a String like the other ids here.
        return getUrl(context, Constants.INTERFACE_order_check_bill, "id", id);
    }

    public String getUrl_orderUploadNode(Context context) {
        return getUrl(context, Constants.INTERFACE_order_upload_node);
    }

    /*==================   车辆   ===============*/
    public String getUrl_carAdd(Context context) {
        return getUrl(context, Constants.INTERFACE_car_add_car);
    }

    /**
     * @param isTrans 1：只要运输中的车辆，0：全部
     */
    public String getUrl_carList(Context context, String isTrans, String pageNo, String pageSize) {
        // Parameter order here is isTrans first, unlike the other paged lists, which start with
        // pageNo.
        return getUrl(context, Constants.INTERFACE_car_car_list, "isTrans", isTrans, "pageNo", pageNo, "pageSize", pageSize);
    }

    public String getUrl_carDetail(Context context, String id) {
        return getUrl(context, Constants.INTERFACE_car_car_detail, "id", id);
    }

    public String getUrl_carEdit(Context context) {
        return getUrl(context, Constants.INTERFACE_car_edit_car);
    }

    public String getUrl_carFastAdd(Context context) {
        return getUrl(context, Constants.INTERFACE_car_fast_add_car);
    }

    /*==================   结算   ===============*/
    public String getUrl_settleDetail(Context context, String id) {
        return getUrl(context, Constants.INTERFACE_settle_settleDetail, "id", id);
    }

    /**
     * 结算单列表
     *
     * @param type 0：未收款，1：已收款
     * @param date 月份 yyyy/MM，为空时不按月份筛选
     */
    public String getUrl_settleList(Context context, String type, String date) {
        // A yyyy/MM value has its slash encoded to %2F; a null date is sent as "date=".
        return getUrl(context, Constants.INTERFACE_settle_settleList, "type", type, "date", date);
    }

    /**
     * 待对账运单
     *
     * @param orderCode 运单号，为空时不筛选
     */
    public String getUrl_settleList(Context context, String orderCode) {
        // Same method name as the two-argument overload but a different endpoint constant; the
        // argument count alone picks which one is called.
        return getUrl(context, Constants.INTERFACE_settleList, "orderCode", orderCode);
    }

    /*==================   用户   ===============*/
    public String getUrl_userEditMember(Context context) {
        // Body-only endpoints below: each builds a bare domain + path with no query string.
        return getUrl(context, Constants.INTERFACE_user_edit_member);
    }

    public String getUrl_userInvoiceInfo(Context context) {
        return getUrl(context, Constants.INTERFACE_user_invoice_info);
    }

    public String getUrl_userAddMemberInfo(Context context) {
        return getUrl(context, Constants.INTERFACE_user_add_member_info);
    }

    public String getUrl_userInfo(Context context) {
        // Its response parses as UserInfoData, the same shape as login.
        return getUrl(context, Constants.INTERFACE_user_user_info);
    }

    public String getUrl_userEditBankInfo(Context context) {
        return getUrl(context, Constants.INTERFACE_user_edit_bank_info);
    }

    public String getUrl_userEditMemberInfo(Context context) {
        return getUrl(context, Constants.INTERFACE_user_edit_member_info);
    }
}
