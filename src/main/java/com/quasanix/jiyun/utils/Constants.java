/*
 * Holds the app's string constants: web page URLs, SharedPreferences keys, user-facing error texts
 * and relative API paths. DefaultCallback reads USER_TOKEN to build the JywlAuthToken header and
 * shows RESPONSE_NOWIFI when offline, so changing these values affects every request.
 */
package com.quasanix.jiyun.utils;

public class Constants {

    /**
     * As a static final boolean it is inlined into callers at compile time, so changing it
     * requires rebuilding every class that reads it.
     */
    public static final boolean isShowJSON = true;//是否打印json数据

    /*==================   网页Url ===============*/

    // 隐私协议
    public static final String URL_PROTOCOL = "http://www.carrier-portal.example/m/rule.html";

    // 关于我们
    public static final String URL_ABOUT_US = "http://www.carrier-portal.example/m/about.html";

    /*==================   本地保存   ===============*/
    // 域名地址
    public static final String PREFERENCES_DOMAIN = "com.quasanix.jiyun.domain";

    // 用户session信息
    public static final String USER_SHARED_PREFERENCES = "com.quasanix.jiyun.userSession";
    //记录上次登录的手机号
    public static final String LOGIN_LAST_USER_NAME = "com.quasanix.jiyun.loginLastUserName";

    /**
     * These values are the keys that saved data is stored under, so changing one leaves values
     * saved under the old key unreachable.
     */
    public static final String USER_USER_NAME = "com.quasanix.jiyun.userName"; // 用户名
    /**
     * Read by DefaultCallback.onStart for each request and sent as the JywlAuthToken header.
     */
    public static final String USER_TOKEN = "com.quasanix.jiyun.userToken";    // 用户token
    public static final String USER_NAME = "com.quasanix.jiyun.name";   //昵称
    public static final String USER_MEMBER_NAME = "com.quasanix.jiyun.memberName";    // 企业名称
    public static final String USER_MEMBER_ID = "com.quasanix.jiyun.memberId";    // 企业Id
    public static final String USER_ID = "com.quasanix.jiyun.userId";    // 用户表Id
    public static final String USER_IS_MANAGER = "com.quasanix.jiyun.isManager"; // 是否是管理员
    public static final String USER_WRITE_INFO = "com.quasanix.jiyun.userWriteInfo";
    public static final String JIYUN_CAR_TYPE = "com.quasanix.jiyun.car.type"; // 车辆类型(缓存车辆类型)
    public static final String JIYUN_PROTOCOL = "com.quasanix.jiyun.protocol"; // 用户协议
    public static final String JIYUN_ABOUT_US = "com.quasanix.jiyun.about.us"; // 关于我们

    /*==================   公用mag信息   ===============*/
    public static final String RESPONSE_DEFAULT_ERROR = "母星发生故障啦";
    /**
     * Fixed texts shown for failed requests, named after HTTP statuses 503, 404 and 500.
     */
    public static final String RESPONSE_503 = "与母星连接超时";
    public static final String RESPONSE_404 = "与母星对接失败";
    public static final String RESPONSE_500 = "母星内部故障";
    /**
     * Shown by DefaultCallback in onStart and onError whenever Tools.isNetworkConnected reports no
     * connection.
     */
    public static final String RESPONSE_NOWIFI = "亲,您没网啦";

    /*==================   接口   ===============*/
    // 系统公共接口
    public static final String INTERFACE_system_upload_file = "system/uploadFile/v1";   // 图片上传API
    /**
     * Paths are relative and end in the version segment "/v1", and the base address is not part of
     * them.
     */
    public static final String INTERFACE_system_version = "system/version/v1";   // 检查更新
    public static final String INTERFACE_system_login = "system/login/v1";   // 登录
    public static final String INTERFACE_system_index = "system/index/v1";   // 首页
    public static final String INTERFACE_system_register = "system/register/v1";   // 注册
    public static final String INTERFACE_system_get_code = "system/getCode/v1";   // 获取验证码
    public static final String INTERFACE_system_quick_login = "system/quickLogin/v1";   // 快速登录
    public static final String INTERFACE_system_logout = "system/logout/v1";   // 退出登录

    // 订单管理接口
    public static final String INTERFACE_order_assign_car = "order/assignCar/v1";   // 指派车辆
    public static final String INTERFACE_order_choose_car = "order/chooseCar/v1";   // 选择车辆
    public static final String INTERFACE_order_order_detail = "order/orderDetail/v1";   // 订单详情
    /**
     * The order, car, settle and user groups follow the same module/action/v1 pattern.
     */
    public static final String INTERFACE_order_orderList = "order/orderList/v1";   // 订单列表
    public static final String INTERFACE_order_change_node = "order/changeNode/v1";   // 更改节点
    public static final String INTERFACE_order_return_bill = "order/returnBill/v1";   // 回单
    public static final String INTERFACE_order_check_bill = "order/checkBill/v1";   // 校验收货单接口
    public static final String INTERFACE_order_upload_node = "order/uploadNode/v1";   // 上传节点
    /**
     * 车辆管理
     */
    public static final String INTERFACE_car_add_car = "car/addCar/v1";   // 添加车辆
    public static final String INTERFACE_car_car_list = "car/carList/v1";   // 车辆列表
    public static final String INTERFACE_car_car_detail = "car/carDetail/v1";   // 车辆详情
    public static final String INTERFACE_car_edit_car = "car/editCar/v1";   // 编辑车辆
    public static final String INTERFACE_car_fast_add_car = "car/fastAddCar/v1";   // 快速添加车辆
    /**
     * 结算管理
     */
    public static final String INTERFACE_settle_settleDetail = "settle/settleDetail/v1";   // 结算单详情
    /**
     * Differs from INTERFACE_settleList below, whose path is "settle/list/v1", so the two
     * constants point to separate endpoints.
     */
    public static final String INTERFACE_settle_settleList = "settle/settleList/v1";   // 结算单列表
    /**
     * 用户个人资料管理
     */
    public static final String INTERFACE_user_edit_member = "user/editMember/v1";   // 修改企业
    public static final String INTERFACE_user_invoice_info = "user/inviceInfo/v1";   // 发票信息
    public static final String INTERFACE_user_add_member_info = "user/addMemberInfo/v1";   // 添加企业信息
    public static final String INTERFACE_user_user_info = "user/userInfo/v1";   // 获取用户信息
    public static final String INTERFACE_user_edit_bank_info = "user/editBankInfo/v1";   // 修改开户行
    public static final String INTERFACE_user_edit_member_info = "user/editMemberInfo/v1";   // 修改企业信息
    public static final String INTERFACE_settleList = "settle/list/v1";   // 结算单列表

}
