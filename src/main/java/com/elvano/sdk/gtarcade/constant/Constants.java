/*
 * Collects the SDK's shared names and values: fully qualified class names of the screen models,
 * keys for passing and storing values, preference and database file names, resource names, and
 * numeric codes. Most members are compile-time constants. The visibility flags,
 * isPermissionActivityFinish and the int fields ending in _EXIT are mutable statics, so they act
 * as global state shared by all code in the process and keep their initial values only until
 * something assigns them.
 */
package com.elvano.sdk.gtarcade.constant;

/**
 * Description:静态类
 */
public final class Constants {

    /**
     * A key string like the KEY_ constants further down, not one of the class names that follow
     * it.
     */
    public static final String GO_TO_PAGE = "go_to_page";

    /**
     * Database file name, using the same yz_grarcade prefix as the preference names further down.
     */
    public static final String DB_NAME = "yz_grarcade.db";

    /**网页webModel*/
    public static final String WEB_MODEL = "com.elvano.sdk.gtarcade.module.web.WebModel";

    /**统一登录*/
    public static final String GTARCADE_LOGIN_MODEL_NEW = "com.elvano.sdk.gtarcade.module.login.GtarcadeLoginModelNew";

    /**登录入口*/
    public static final String LOGIN_MODEL_NEW = "com.elvano.sdk.gtarcade.module.login.LoginModelNew";

    /**统一登录旧账户*/
    public static final String SECONDARY_GTARCADE_LOGIN_MODEL = "com.elvano.sdk.gtarcade.module.login.SecondaryGtaLoginModel";

    /**旧账号登录*/
    public static final String SECONDARY_LOGIN_MODEL = "com.elvano.sdk.gtarcade.module.login.SecondaryLoginModel";

    /**
     * Each model constant holds a fully qualified class name as a plain string, so the compiler
     * does not check it; renaming or moving one of these classes means updating the string by
     * hand, or the string no longer names an existing class.
     */
    public static final String VERIFY_MODEL = "com.elvano.sdk.gtarcade.module.login.VerifyModel";

    /**
     * The package segment of each name must match where the class really sits; these two sit in
     * login, beside VERIFY_MODEL.
     */
    public static final String USER_AGREEMENT_MODEL = "com.elvano.sdk.gtarcade.module.login.UserAgreementModel";

    public static final String BULLETIN_MODEL = "com.elvano.sdk.gtarcade.module.login.BulletinModel";

    /**激活码*/
    public static final String ACTIVATION_CODE_MODEL = "com.elvano.sdk.gtarcade.module.login.ActivationCodeModel";

    /**注册*/
    public static final String REGISTER_MODEL_NEW = "com.elvano.sdk.gtarcade.module.register.RegisterModelNew";

    public static final String REGISTER_CAPTCHA_MODEL = "com.elvano.sdk.gtarcade.module.register.RegisterCaptchaModel";

    /**
     * Unlike its register neighbours, this name points into the base.sendcode package.
     */
    public static final String SENDCODE_MODEL = "com.elvano.sdk.gtarcade.module.base.sendcode.SendCodeModel";

    public static final String PASSWORD_SETTINGS_MODEL = "com.elvano.sdk.gtarcade.module.register.PasswordSettingsModel";

    /**第三方登录回调*/
    public static final String LOGIN_OAUTH_MODEL = "com.elvano.sdk.gtarcade.module.login.LoginOauthModel";

    /**
     * Kept in the login package, not an order or pay package.
     */
    public static final String GOOGLE_REFUND_ORDER_MODEL = "com.elvano.sdk.gtarcade.module.login.GoogleRefundOrderModel";

    /**游客 游客更新 登录游客 登录游客升级*/
    public static final String GUEST_UPGRADE_MODEL_NEW = "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeAccountModelNew";

    /**游客更新提示*/
    public static final String GUEST_UPGRADE_TIPS_MODEL = "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeTipModel";

    /**游客升级绑定页面*/
    public static final String GUEST_UPGRADE_BINDED = "com.elvano.sdk.gtarcade.module.account.upgrade.GuestUpgradeBindedModel";

    /**游客升级成功页面*/
    public static final String GUEST_UPGRADE_SUCCESS = "com.elvano.sdk.gtarcade.module.account.upgrade.GuestUpgradeSuccessModel";

    /**忘记密码*/
    public static final String FORGOT_PASSWORD_MODEL_NEW = "com.elvano.sdk.gtarcade.module.account.forgotpsw.ForgotpswModelNew";

    /**注销*/
    public static final String LOGOUT_MODEL = "com.elvano.sdk.gtarcade.module.exit.LogoutModel";

    /**上传图片*/
    public static final String WEB_UPLOAD_MODEL = "com.elvano.sdk.gtarcade.module.web.UploadModel";

    /**
     * Web package, alongside WEB_MODEL and WEB_UPLOAD_MODEL.
     */
    public static final String WEB_PER_PICTURE_MODEL = "com.elvano.sdk.gtarcade.module.web.PerPictureModel";

    public static final String WEB_PERMISSIONS_HINT_MODEL = "com.elvano.sdk.gtarcade.module.web.PermissionsHintModel";

    //添加账号
    public static final String PERMISSION_ACCOUNT_MODEL = "com.elvano.sdk.gtarcade.module.login.PerAccountModel";

    //添加账号提示
    public static final String PERMISSION_ACCOUNT_GUIDE_MODEL = "com.elvano.sdk.gtarcade.module.login.PerAccountGuideModel";

    //添加存储权限
    public static final String PERMISSION_SDCARD_MODEL = "com.elvano.sdk.gtarcade.module.login.PerSDCardModel";

    //存储权限提示
    public static final String PERMISSIONS_SD_HINT_MODEL = "com.elvano.sdk.gtarcade.module.login.PermissionsSDHintModel";

    //存储权限提示ext
    public static final String PERMISSION_SDCARD_EXT_MODEL = "com.elvano.sdk.gtarcade.module.login.PerSDCardExtModel";

    /**
     * Like the other SD-card permission screens, this one is in login, while PermissionsHintModel
     * above is in web.
     */
    public static final String PERMISSIONS_SD_CONFIRM_MODEL = "com.elvano.sdk.gtarcade.module.login.PermissionsSDConfirmModel";

    /**绑定邮箱*/
    public static final String BIND_EMAIL_MODEL = "com.elvano.sdk.gtarcade.module.account.bind.BindEmailModel";

    /**
     * Bind screens share the account.bind package with BIND_EMAIL_MODEL.
     */
    public static final String BIND_CAPTCHA_MODEL = "com.elvano.sdk.gtarcade.module.account.bind.BindCaptchaModel";

    public static final String BIND_SUCCESS_MODEL = "com.elvano.sdk.gtarcade.module.account.bind.BindSuccessModel";

    /**欧盟 用户协议*/
    public static final String EU_USER_AGREEMENT_MODEL = "com.elvano.sdk.gtarcade.module.login.EuUserAgreementModel";

    /**欧盟 数据收集*/
    public static final String EU_DATA_COLLECTION_MODEL = "com.elvano.sdk.gtarcade.module.login.EuDataCollectionModel";

    /**欧盟 拒绝-提示*/
    public static final String EU_REFUSE_HINT_MODEL = "com.elvano.sdk.gtarcade.module.login.EuRefuseHintModel";

    /**欧盟 选择地区*/
    public static final String EU_SELECT_REGION_MODEL = "com.elvano.sdk.gtarcade.module.login.EuSelectRegionModel";

    /**欧盟 生日*/
    public static final String EU_DATE_BIRTH_MODEL = "com.elvano.sdk.gtarcade.module.login.EuDateBirthModel";

    /**欧盟 是否允许个性化游戏体验*/
    public static final String EU_WHETHER_PERMISSION_MODEL = "com.elvano.sdk.gtarcade.module.login.EuWhetherPermissionModel";

    /**欧盟 拒绝-不能提供服务*/
    public static final String EU_CANNOT_SERVICE_MODEL = "com.elvano.sdk.gtarcade.module.login.EuCannotServiceModel";

    /**
     * Treaty screens sit in the login package; their exit fields appear among the _EXIT ints at
     * the end.
     */
    public static final String TREATY_DETAILS_MODEL = "com.elvano.sdk.gtarcade.module.login.TreatyDetailsModel";

    public static final String TREATY_CONFIRM_MODEL = "com.elvano.sdk.gtarcade.module.login.TreatyConfirmModel";

    /**日本 设置生日*/
    public static final String JA_DATE_BIRTH_MODEL = "com.elvano.sdk.gtarcade.module.account.pay.JaDateBirthModel";

    /**日本 设置生日二次确认*/
    public static final String JA_DATE_BIRTH_COMFIRM_MODEL = "com.elvano.sdk.gtarcade.module.account.pay.JaDateBirthComfirmModel";

    /**日本 充值限制提示*/
    public static final String JA_RESTRICT_PAY_HINT_MODEL = "com.elvano.sdk.gtarcade.module.account.pay.JaRestrictPayHintModel";

    //日本登录
    public static final String JA_LOGIN_MODEL = "com.elvano.sdk.gtarcade.module.login.JaLoginModel";

    /**
     * From here the constants name stored or passed entries, not classes; two constants with equal
     * text would read and write the same entry, so each text must stay unique within a store.
     */
    public static final String KEY_LOGIN_FLAG = "login_flag";
    //存储权限key
    public static final String KEY_SDCARD_PERMISSION = "sdcard_permission";
    //账号key
    public static final String KEY_ACCOUNT = "account";
    //邮箱key
    public static final String KEY_EMAIL = "email";
    public static final String KEY_IS_GAME_CALLED = "is_game_called";
    public static final String KEY_CONTRACT_INFO = "contract_info";
    /**这个key的值是个list*/
    public static final String KEY_LIST_CONTRACT_INFO = "list_contract_info";
    public static final String KEY_LIST_PARAMETER = "list_parameter";
    /**判断是否从游戏回到账号登录界面*/
    public static final String KEY_IS_SELF_SINGLE_LOGIN = "is_self_single_login";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_MOBILE_CODE_KEY = "mobile_code_key";
    /**language_dir*/
    public static final String KEY_LANGUAGE_DIR = "language_dir";
    /**go_to_method*/
    public static final String KEY_GO_TO_METHOD = "go_to_method";
    /**
     * The constant is named KEY_ACTION but its text is login_action; stored data shows that text,
     * not the constant name.
     */
    public static final String KEY_ACTION = "login_action";
    /**相机权限*/
    public static final String KEY_CAMERA_PERMISSION = "camera_permission";
    /**授权信息*/
    public static final String AUTHINFO = "authInfo";
    /**
     * Shares the config word with PREFERENCE_CONFIG but is a different string, so the two never
     * address the same entry.
     */
    public static final String KEY_CONFIG = "gtarcade_config";
    public static final String GOOGLE_REFUND_ORDER_INFO = "googleRefundOrderInfo";
    /**Type*/
    public static final String LOGIN_TYPE = "googleRefundOrder";
    /**sessionKey*/
    public static final String KEY_SESSION_KEY = "sessionKey";
    /**sessionId*/
    public static final String KEY_SESSION_ID = "sessionId";
    public static final String KEY_ACCOUNT_TYPE_NAME = "account_type_name";
    public static final String COPY_GTA_ACCOUNT = "copy_gta_account";
    //偏好设置名称
    public static final String PREFERENCE_CONFIG = "yz_grarcade_config";
    /**
     * With PREFERENCE_CONFIG these make three distinct names, so a value written under one name is
     * not found under another.
     */
    public static final String PREFERENCE_IMPORTANT = "yz_grarcade_important";
    public static final String PREFERENCE_NORMAL = "yz_grarcade_normal";
    /**SDK version*/
    public static final String SDK_VERSION = "2.4.7";
    /**Web Uri*/
    public static final String KEY_WEB_URL = "url";
    /**web title*/
    public static final String KEY_WEB_TITLE = "web_is_title";
    /**web isPayCallback*/
    public static final String KEY_PAY_CALLBACK = "web_is_pay_callback";
    /**isCallback dialog*/
    public static final String KEY_DIALOG_CALLBACK = "dialog_is_callback";
    /**show back*/
    public static final String KEY_SHOW_BACK = "show_back";
    /**show close*/
    public static final String KEY_SHOW_CLOSE = "show_close";
    public static final String KEY_DIALOG_STYLE = "theme_dialog";
    public static final String KEY_PERMISSION = "gtarcade_permission";

    public static final String KEY_BIND_TYPE = "bind_type";

    public static final String KEY_SEQUENCE = "sequence";

    /**三个链接主页*/
    public static final String KEY_LINK_TYPE = "link_type";

    /**
     * Two distinct outcomes; a value that is neither, such as 0, matches neither constant.
     */
    public static final int RESULT_SUCCESS_CODE = 200;

    public static final int RESULT_FAILED_CODE = -1;

    /**GTA sdk 用来判断 是否获取到link状态*/
    public static final String LINK_STATUS_RESULT = "linkStatusResult";

    public static final String GTA_ACCOUNT = "gta_account";

    /**
     * Not final and not volatile, so a write on one thread has no guaranteed visibility on another
     * without other synchronization; it starts false.
     */
    public static boolean isPermissionActivityFinish = false;

    public static final String PARAMETER = "parameter";

    //获取SD权限
    public static final int WRITE_EXTERNAL_STORAGE = 8000;

    /**选中*/
    public static final String YZ_ICON_CHECKBOX_CHECKED = "yz_ic_checkbox_checked";

    /**未选中*/
    public static final String YZ_ICON_CHECKBOX_UNCHECKED = "yz_ic_checkbox_unchecked";

    /**用户协议右箭头*/
    public static final String YZ_ICON_RIGHT_ARROWS = "yz_ic_right_arrows";

    /**欧盟 存储--协议*/
    public static final String EU_SAVE_AGREEMENT = "gta_eu_saved_agreement";

    /**欧盟 存储--国家*/
    public static final String EU_SAVE_COUNTRY = "gta_eu_saved_countay_mode";

    /**
     * Each EU_SAVE country, year, month and day key has an _INTERIM twin with a distinct string,
     * so a value written under the interim key leaves the saved one untouched.
     */
    public static final String EU_SAVE_COUNTRY_INTERIM = "gta_eu_saved_countay_interim";
    /**欧盟 存储--生日*/
    public static final String EU_SAVE_YEAR = "gta_eu_saved_year";

    /**
     * Month and day keys pair with EU_SAVE_YEAR; the three hold one date as separate entries.
     */
    public static final String EU_SAVE_MONTH = "gta_eu_saved_month";

    public static final String EU_SAVE_DAY = "gta_eu_saved_day";

    public static final String EU_SAVE_YEAR_INTERIM = "gta_eu_saved_year_interim";

    public static final String EU_SAVE_MONTH_INTERIM = "gta_eu_saved_month_interim";

    public static final String EU_SAVE_DAY_INTERIM = "gta_eu_saved_day_interim";

    /**欧盟 条约内容*/
    public static final String GTA_EU_DATA = "gta_eu_data";

    /**日本 条约内容*/
    public static final String GTA_JA_DATA = "gta_ja_data";

    /**条约内容*/
    public static final String GTA_AGREEMENT_DATA = "gta_agreement_data";

    /**条约版本号*/
    public static final String GTA_AGREEMENT_VERSION_CODE = "gta_agreement_version_code";

    public static final String GTA_JA_FONTS = "jaFont";

    /**
     * Japan birth-date keys, separate from the EU_SAVE_ date keys, so a date stored for one region
     * does not overwrite the other.
     */
    public static final String JA_SVAE_YEAR = "gta_ja_saved_year";

    public static final String JA_SVAE_MONTH = "gta_ja_saved_month";

    public static final String JA_SVAE_DAY = "gta_ja_saved_day";

    //Google登录是否可见
    public static boolean GOOGLE_VISIBILITY = true;

    //Facebook登录是否可见
    public static boolean FACEBOOK_VISIBILITY = true;

    //Twitter登录是否可见
    public static boolean TWITTER_VISIBILITY = true;

    //Gtarcade登录是否可见
    public static boolean GTARCADE_VISIBILITY = true;

    // 1: 跳过highTask context 0:返回highTask context
    public static int EXIT_TYPE = 0;
    /**
     * Like EXIT_TYPE, each per-screen _EXIT field is a non-final int starting at 0, which for
     * EXIT_TYPE means returning to the highTask context; they are neither atomic nor volatile, so
     * updates from different threads need outside synchronization.
     */
    public static int LOGIN_MODEL_EXIT = 0;
    public static int USER_AGREEMENT_MODEL_EXIT = 0;
    public static int SECONDARY_LOGIN_MODEL_EXIT = 0;
    public static int SECONDARY_GTARCADE_LOGIN_EXIT = 0;
    public static int VERIFY_MODEL_EXIT = 0;
    public static int REGISTER_MODEL_NEW_EXIT = 0;
    public static int GTARCADE_LOGIN_MODEL_EXIT = 0;
    public static int FORGOT_PASSWORD_MODEL_EXIT = 0;
    public static int GOOGLE_ORDER_MODEL_EXIT = 0;

    //欧盟选择国家页面退出
    public static int EU_SELECT_REGION_EXIT = 0;

    //欧盟选择生日页面退出
    public static int EU_DATE_BIRTH_EXIT = 0;

    //欧盟选择权限一般是否退出
    public static int EU_WHETHER_PERMISSION_EXIT = 0;

    //不能提供服务页面退出
    public static int EU_CANNOT_SERVICE_EXIT = 0;

    /**
     * Pairs with EU_DATA_COLLECTION_MODEL only by name; nothing links the two in code, so a new
     * model needs its exit field added by hand.
     */
    public static int EU_DATA_COLLECTION_EXIT = 0;

    public static int EU_REFUSE_HINT_EXIT = 0;

    public static int EU_USER_AGREEMENT_EXIT = 0;

    /**
     * Exit field for WEB_MODEL, starting at 0 like the rest.
     */
    public static int WEB_MODEL_EXIT = 0;

    public static int TREATY_DETAILS_MODEL_EXIT = 0;

    public static int TREATY_CONFIRM_MODEL_EXIT = 0;


    //日本设置生日页面退出
    public static int JA_DATE_BIRTH_EXIT = 0;

    //日本支付限制提示
    public static int JA_RESTRICT_PAY_HINT_EXIT = 0;

    //日本登陆
    public static int JA_LOGIN_MODEL_EXIT = 0;

    //激活码
    public static int ACTIVATION_CODE_MODEL_EXIT = 0;

    //游客升级
    public static int GUEST_UPGRADE_MODEL_NEW_EXIT = 0;
    //游客升级提示
    public static int GUEST_UPGRADE_TIPS_MODEL_EXIT = 0;
}
