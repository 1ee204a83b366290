package com.mellerel.forgta;

/**
 * The string values are lookup keys shared with other code and parameter sources, so changing a
 * value breaks lookups that use the old string.
 */
public class Constants {
    /**
     * Fully qualified class name, loaded by reflection in PlatformHandler. It must follow any rename or
     * move of that class.
     */
    public static final String JARNAME = "com.mellerel.forgta.GtaMellerelImpl";
    public final static String ISGUEST = "enableguest";
    public final static String IS_DELETE_GUEST = "delete_guest";
    public final static String IS_FORCE_LOGIN = "forcelogin";
    public final static String LOGIN_MODE = "loginmodel";
    public final static String IS_SHOW_PERMISSION_DIALOG = "show_permission_dialog";
    public final static String FACEBOOK_USER_FRIENDS_FLAG = "facebook_user_friends_flag";//权限标记
    public final static String DIALOG_VISIBILITY = "dialog_visibility";
    public final static String KEY_PAY_RESTRAIN = "pay_restrain";
    public final static String KEY_JA_PAY_RESTRAIN = "ja_pay_restrain";
    public final static String IS_READ_STORAGE = "readextstorage";
    public final static String GAME_APP_NAME = "game_app_name";

    /**
     * -------以下是后台控制 开启第三方登陆的开始
     */
    public final static String GTARCADE_VISIBILITY = "gtarcade_visibility";
    /**
     * These values are keys used to read backend flags that decide whether each third-party login
     * entry is shown.
     */
    public final static String FACEBOOK_VISIBILITY = "facebook_visibility";
    public final static String GOOGLE_VISIBILITY = "google_visibility";
    public final static String TWITTER_VISIBILITY = "twitter_visibility";
    public final static String JA_LOGIN_VISIBILITY = "ja_login_visibility";
    /**
     * -------以下是后台控制第三方登陆的结束
     */

    public final static String IS_WEB_PAY = "web_pay";
    public final static String KEY_OPEN_ANALYSIS = "open_analysis"; //是否打开统计

    public final static String GTA_FONTS = "gta_fonts";
    /**
     * This one is not final, so it can be reassigned at runtime, unlike the keys above.
     */
    public static String VERSIONCODE = "1.1.0";

    public final static String MEET_POLITICAL_REGISTER_URL="meet_political_register_url";
    public static final String GUEST_LOADING_SHOW = "guest_loading_show";

    public static final String OPID = "opid";
}
