/*
 * Collects request paths, base hosts and a few key names for building request and page addresses.
 * Most paths begin with a slash and are joined to a base address. VALID_USER, IMG_CODE_URL,
 * SCROLL_TEXT_URL, CUSTOMER_AGREEMENT, GAME_GIFT, IS_HAD_VOUCHER and the personal-centre paths
 * have no leading slash, so the base they join must supply one. Fields without final can be
 * reassigned at run time. Several base addresses start empty, and joining a path to an empty base
 * gives just the path.
 */
package com.sp.common.constants;

/**
 * 网络请求常量表
 */

public class HttpConstant {

    public static final String VALID_USER = "sdk/valid_user";
    public static final String LOGIN = "/login";
    public static final String REGISTER = "/register";//用户注册
    /**
     * Ends with a slash, so a segment added to it needs no separator.
     */
    public static final String PLATFORM_SDK_LOGIN = "/login/open_auth/!/platform/";
    /**
     * 手机号登录
     */
    public static final String PHONE_LOGIN = "/login/openid/!/type/cellphone";
    /**
     * 检查登陆
     */
    public static final String URL_CHECK_LOGIN = "/login/check_login";
    /**
     * Both hosts hold the same value but are separate fields.
     */
    public static final String SP_MOBLIE_URL = "https://s.sdkhost.example";
    public static final String QR_MOBLIE_URL = "https://s.sdkhost.example";
    /**
     * 生成二维码用来登陆网页
     */
    public static final String PRODUCE_QRCODE = "/user/qrcode_auth/produce_qrcode";
    /**
     * websocket获取授权
     */
    public static final String WEBSOCKET_LOGIN_URLDATA = "/user/qrcode_auth/socket_connect?";
    /**
     * 登陆验证二维码给服务器信息
     */
    public static final String VERIFY_QRCODE = "/user/qrcode_auth/verify_qrcode";
    /**
     * 盒子登录
     */
    public static final String BOX_LOGIN = "/api/v1/login";
    /**
     * sp账号token登录
     */
    public static final String BOX_SP_SESSION_LOGIN = "/api/v1/login/sp_session";
    /**
     * 刷新盒子登录token
     */
    public static final String BOX_REFRESH_TOKEN = "/api/v1/auth/refresh";
    /**
     * 广告配置
     */
    public static final String ADVERTISE_CONFIG = "/advertise/config";
    /**
     * 新广告配置
     */
    public static final String NEW_ADVERTISE_CONFIG = "/advertise/positions";
    /**
     * SDK配置信息
     */
    public static final String SDK_CONFIG = "/sdk/config";
    /**
     * SDK过滤开关
     */
    public static final String SDK_FILTER_SWITCH = "/sdk/filter_data";
    /**
     * SDK支付开关
     */
    public static final String SDK_PAY_SWITCH = "/sdk/yapsw";
    /**
     * Sdk支付
     */
    public static final String PAY_SUBMIT = "/pay/order/submit";
    /**
     * 查询支付状态
     */
    public static final String PAY_STATUS_QUERY = "/pay/order/sdk_query";
    /**
     * 获取推送订单
     */
    public static final String GET_PUSH_ORDERS = "/pay/order/get_push_orders";
    /**
     * These are key names, not paths, so they carry no slash.
     */
    public static final String META_URL = "SDK_URL";
    public static final String META_TEST_URL = "SDK_TEST_URL";
    public static final String BINDING_PHONE = "/user/center/cellphone";
    public static final String ANTI_ADDICTION = "/user/center/anti_addiction";//防沉迷
    public static final String REAL_NAME_AUTHENTICATION = "/user/center/certification";
    public static final String CHANGE_PASSWORD = "/user/center/edit_pass";
    public static final String GET_PASSWORD = "/user/center/get_pass";
    public static final String ENTER_GAME = "/sdk/enter_game";//游戏进入
    /**
     * A dotted action name, not a request path.
     */
    public static final String BCR_DOMAIN_UPDATE = "com.sp.domainupdate";//域名更新广播
    public static final String SET_PASS_BY_PHONE_LOGIN = "/user/center/set_pass_by_phone_login";
    /*用户行为记录-登出*/
    public static final String BEHAVIOR_RECORD_LOOUT = "/user/behavior_record/logout";

    /*用户行为记录-登录*/
    public static final String BEHAVIOR_RECORD_LOGIN = "/user/behavior_record/login";

    /**
     * Not final, and it already carries the query sdk=3. Any further parameter must be added with
     * an ampersand, for example "&a=1", not a question mark.
     */
    public static  String USER_CENTER = "/user/center/index?sdk=3";

    /**
     * No leading slash, so the base it joins must end with one.
     */
    public static  String IMG_CODE_URL = "index/captcha";//生成图片验证码

    public static  String TASK_CENTER_URL = "/api/taskSystem.php?do=taskList";
    public static  String SCROLL_TEXT_URL = "form/item/get/model/game_announcement";

    /**
     * Starts empty and is not final, so its value is whatever is last assigned at run time.
     */
    public static  String WEBSOCKET_URL = "";
    /**
     * Ends with a question mark, so query parameters follow directly.
     */
    public static  String WEBSOCKET_URLDATA = "/pay/order/socket_connect?";
    /**
     * Same path as CALLBACK_PAY_LOG, but this field is mutable and that one is final. Reassigning
     * this one leaves CALLBACK_PAY_LOG unchanged.
     */
    public static  String WEBSOCKET_PAYMSG_URL = "/sdk/callback_pay_log";
    /**
     * Has no trailing slash. CUSTOMER_SERVICE, which starts with one, joins directly, while
     * CUSTOMER_AGREEMENT needs a slash added between them.
     */
    public static  String BASE_H5_URL = "https://m.sdkhost.example";
    public static  String CUSTOMER_SERVICE = "/kefu/kefu.html?sdk=3";
    public static  String CUSTOMER_AGREEMENT = "err_page/agreement.html";


    /**
     * Ends with "game_id/", so a game id added directly completes the path, e.g.
     * "game_gift/card/list/game_id/" + "5".
     */
    public static  String GAME_GIFT = "game_gift/card/list/game_id/";
    /**
     * Carries the query sdk=3, like USER_CENTER.
     */
    public static String LOGIN_H5 = "/login?sdk=3";
    public static String GET_PASSWORD_PAGE = "/user/center/get_pass?sdk=3";
    public static String FIND_PASSWORD = "/getpass.php";
    public static final  String URL_CASHCOUPON = "/user/voucher/index";//代金券
    public static final String BIND_CELLPHONE = "/user/phone/bind_cellphone";//绑定手机号
    public static final String CHANGE_CELLPHONE = "/user/phone/change_cellphone";//更换手机号
    public static final String SEND_USER_PHONE_CAPTCHA = "/user/phone/send_user_phone_captcha";//绑定手机号短信验证码发送
    public static final String CHECK_USER_PHONE_CAPTCHA = "/user/phone/check_user_phone_captcha";//绑定手机号短信验证码验证
    public static final String SEND_NEW_PHONE_CAPTCHA = "/user/phone/send_new_phone_captcha";//修改手机号发送短信
    public static final String SEND_BIND_CAPTCHA = "/user/phone/send_bind_captcha";//绑定新手机号发送短信
    /**
     * Ends with a slash, so a segment added to it needs no separator.
     */
    public static final String CHANNEL_SDK_PAY = "/pay/open_auth/order/!/platform/";//渠道sdk支付下单
    public static final String CALLBACK_PAY_LOG = "/sdk/callback_pay_log";//充值结果回调
    /**
     * Ends with a slash, like CHANNEL_SDK_PAY.
     */
    public static final String CHANNEL_SDK_PAY_RESULT = "/pay/open_auth/callback/!/platform/";//查询渠道sdk支付结果
    public static final String DEVICE_ACTIVE = "/sdk/device_active";//设备激活
    /**
     * No leading slash, unlike the other voucher path URL_CASHCOUPON.
     */
    public static final String IS_HAD_VOUCHER = "user/voucher/is_had_available_voucher";//查询代金券 

    public static final String COMBINE_SDK_LOGIN = "/game/combine_sdk/login";//登录游戏服
    public static final String COMBINE_SDK_PAY = "/game/combine_sdk/pay";//支付游戏服

    /**
     * Not final, so it can be reassigned at run time.
     */
    public static String MIDAS_PAY = "/api/combine_sdk/pay.php";

    public static final String URL_WORKWECHAT = "/WeCom/LeBianPrivateSphere/mini_program_url";//企业微信小程序地址
    public static final String URL_WORKWECHAT_CODE = "/WeCom/LeBianPrivateSphere/customer_service_mini_program_url";//企业微信客服小程序地址
    /**
     * Starts empty. Until it is assigned, a path joined to it is just that path, e.g. "" +
     * "/login" gives "/login".
     */
    public static String BASE_URL = "";//url 拼接基础地址
    /**
     * No leading slash, so the base it joins must end with one.
     */
    public static String BASE_USER_PERSONAL_CENTER = "user/personal_center";//获取用户个人资料
    public static String BASE_USER_PERSONAL_INFORMATION_LIST = "user/personal_information_list";//获取用户个人信息列表
    /**
     * The only box base given a value here. The message, download, home and mall bases below start
     * empty.
     */
    public static String BASE_BOX_URL = "https://box.boxhost.example";//获取盒子接口请求的基础域名
    public static String BASE_BOX_MSG_URL = "";//获取盒子消息列表接口请求的基础域名
    public static String BASE_BOX_DOWN_URL = "";//获取盒子下载地址接口请求的基础域名
    public static String BASE_BOX_HOME_URL = "";//获取盒子主页接口请求的基础域名
    public static String BASE_MALL_HOME_URL = "";//获取盒子的商城接口请求的基础域名
}
