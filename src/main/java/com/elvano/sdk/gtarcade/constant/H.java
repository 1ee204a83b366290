/*
 * Builds the SDK's server endpoint addresses as string constants: versioned base prefixes ending
 * in a slash are joined with a path segment, while endpoints on other hosts are written out in
 * full. Each field is a static final String built only from literals and other such constants, so
 * it is a compile-time constant that the compiler copies into every class reading it; a change
 * here takes effect there only after those classes are recompiled.
 */
package com.elvano.sdk.gtarcade.constant;

/**
 * Description:url
 */
public final class H {

    /**是否是QA */
    public static final String IS_QA = "";

    /**
     * Base for GUEST_LOGIN_NEW, LOGIN_NEW, OTHER_AUTH_NEW and CHECK_ACTIVATION_STATE;
     * USER_ACTIVATION_CODE_CONFIRM spells out the same prefix instead of using this field, so
     * editing this field leaves that endpoint unchanged.
     */
    private static final String HTTPS_V6 = "https://sdk.platform.example/sdk/v6/";

    /**
     * Base used only by CHECK_BIND and COMMIT_DATE.
     */
    private static final String HTTPS_V5 = "https://sdk.platform.example/sdk/v5/";

    /**
     * Base for most endpoints; INIT, for example, is this prefix followed by config, and the
     * trailing slash is why segments are appended without one.
     */
    private static final String HTTPS = "https://sdk.platform.example/sdk/v4/";

    private static final String HTTP = "https://sdk.platform.example/sdk/v4/";

    //游客登陆
    public static final String GUEST_LOGIN_NEW = HTTPS_V6 + "tLogin";

    //登陆
    public static final String LOGIN_NEW = HTTPS_V6 + "login";

    //第三方登录
    public static final String OTHER_AUTH_NEW = HTTPS_V6 + "otherAuth";

    //初始化配置
    public static final String INIT = HTTPS + "config";

    //游客登录
    public static final String GUEST_LOGIN = HTTPS + "tLogin";

    //游客登陆用过的账号是否与之间输入的账号相同
    public static final String CHECK_ACCOUNT = HTTPS + "checkAccount";

    //确认游客登陆登录用户是否更改
    public static final String VERIFY = HTTPS + "verify";

    //登录
    public static final String LOGIN = HTTPS + "login";

    //第三方登录
    public static final String OTHER_AUTH = HTTPS + "otherAuth";

    //注册
    public static final String REGISTER = HTTPS + "register";

    //重发验证码
    public static final String SEND_CODE = HTTPS + "sendCode";

    //绑定手机号验证码
    public static final String BIND_SEND_CODE = HTTPS + "send";

    //绑定邮箱
    public static final String BIND_EMAIL = HTTPS + "bind";

    //验证码图形刷新
    public static final String REFRESH_CAPTCHA = HTTPS + "refreshCaptcha";

    //游客更新
    public static final String GUEST_UPDATE = HTTPS + "changeAccount";

    //注销
    public static final String LOGOUT = HTTPS + "logout";

    //检查绑定
    public static final String CHECK_BIND = HTTPS_V5 + "chkBind";

    //绑定手机
    public static final String BIND = HTTPS + "bindMobile";

    //检查邮箱绑定
    public static final String BIND_CHECK_EMAIL = HTTPS + "checkEmailBinds";

    //展示验证码
    public static final String SHOW_CAPTCHA = HTTPS + "showCaptcha";

    //验证账号
    public static final String CHECK_CODE = HTTPS + "checkCode";

    //查询移动手机用户
    public static final String GET_MOBILE_USER = HTTPS + "getMobileUser";

    //第三方账号升级
    public static final String OAUTH_UPGRADE = HTTPS + "otherAccountUpgrade";

    //所有用户类型
    public static final String GET_ALL_USER_TYPE = HTTPS + "getAllUserType";

    //VNPAY支付页面
    public static final String WEB_VNPAY = "https://pay.platform.example/vnpay/sdk/index";

    //MPAY支付页面
    public static final String WEB_MPAY = "https://pay.platform.example/mpay/sdk/index?";

    //日本渠道校验
    public static final String CHECK_VERSION = HTTPS + "checkCode";

    //国家列表查询
    public static final String GET_COUNTRY = HTTPS + "getCountry";

    //检查激活码状态（激活码是否激活和激活过的渠道是什么）
    public static final String CHECK_ACTIVATION_STATE = HTTPS_V6 + "checkActivation";

    //客户发起失败后 网络探测接口
    public static final String TIMEOUT_SEND = "https://sdk.platform.example/api/monitor/failedreport";

    //忘记密码
    public static final String FORGOT_PASSWORD = "https://user.platform.example/password/SdkForgotPassword";

    //设置生日接口
    public static final String COMMIT_DATE = HTTPS_V5 + "setBirthday";

    //日本生日设置充值时检查充值金额是否被限制
    public static final String JA_PAY_CONFINE = "https://fcm.platform.example/";

    //日本充值限制信息配置
    public static final String PAY_RESTRICT_CONFIG = "https://fcm.platform.example/user/getNotice";

    //日本充值时被充值检测
    public static final String PAY_DETECTION = "https://fcm.platform.example/user/checkPayAmount";

    //激活码兑换
    public static final String USER_ACTIVATION_CODE_CONFIRM = "https://sdk.platform.example/sdk/v6/useActivationCode";
}
