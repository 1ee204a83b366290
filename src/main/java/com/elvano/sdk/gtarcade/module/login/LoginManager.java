/*
 * Decides which login screen to open and runs the server logins that establish a session. Entry
 * methods read the stored sessionId preference and the newest row of the local Account table. They
 * then start automatic verification, open the account list, walk the compliance screens or show
 * the plain login page, each by starting SdkActivity with a model class name extra. Request
 * methods post credentials and save the Account row and session preferences. They then open the
 * refund-order screen, run the activation check or report to the stored LoginCallback, a single
 * shared field. init must create the database and HTTP helpers before any query or request.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.PermissionActivity;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.callback.EUSelectcallback;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PermissionUtils;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.SDCardUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.Errors;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.Action;
import com.elvano.sdk.gtarcade.module.base.GoogleOrderInfo;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.OnCommonListener;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.base.response.ActivationCodeResponse;
import com.elvano.sdk.gtarcade.module.base.response.CountryResponse;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.module.base.response.Session;
import com.elvano.sdk.gtarcade.module.base.response.SessionResponse;
import com.elvano.sdk.gtarcade.module.exit.LogoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Single instance holding the shared callbacks, the lazily created database and HTTP helpers, and
 * the list of settled refund order ids. Only getInstance is synchronized, so the asynchronous
 * request callbacks and the UI-facing methods all read and write the same fields without locking.
 */
public final class LoginManager {
    // showLoginPage为true，直接展示登录页面，不进行自动登录等其他步骤
    public static boolean showLoginPage = false;
    /**
     * Created on the first getInstance call and never replaced, so every caller shares mCallback,
     * mDbUtils and repaidOrderIds.
     */
    private static LoginManager sLoginManager;
    /**
     * Assigned only in init, together with mDbUtils. verify, the guestLoginRequest overloads,
     * ifActivationRequest and activationCodeRequest use it without calling init, so an
     * init-calling entry point has to run before any of them.
     */
    private GtarcadeHttp mHttpUtils;
    /**
     * Opened on the application context by init and null until then; every Account query and save
     * goes through it.
     */
    private DbUtils mDbUtils;
    /**
     * Receives the final login result. accountLogin, loginWayOld, loginWay, showLoginMenu,
     * oldLogin, oauthLogin and a guestLogin given a non-null callback replace it. newLogin's
     * login-page branch, verifyLogin and oauthLoginForSelf keep the previous one, so a late
     * asynchronous result goes to whichever caller set it last.
     */
    private LoginCallback mCallback;
    /**
     * Replaced by every selectRegion call, including the one-argument form, which stores null;
     * only euSelectSuccess reads it.
     */
    private EUSelectcallback mEUCallback;

    /**
     * Order ids that googleOrder recorded as settled. verify drops refund orders whose old order
     * id matches one of them, and every login that ends with no pending refund orders empties the
     * list.
     */
    private List<String> repaidOrderIds = new ArrayList<>();

    /**
     * Lazy creation under the class lock, so two threads calling at once cannot build separate
     * instances.
     */
    public static final synchronized LoginManager getInstance() {
        if (sLoginManager == null) {
            sLoginManager = new LoginManager();
        }
        return sLoginManager;
    }

    /**
     * Private so that getInstance is the only way to obtain the manager and its shared state.
     */
    private LoginManager() {

    }

    /**
     * The login_flag preference defaults to true, so a fresh install opens the login page.
     * Successful logins store false through setShowLoginPage, so later calls take the automatic
     * path. The login-page branch does not store callback, so results from that page go to
     * whatever mCallback already holds.
     */
    public void newLogin(Context context, LoginCallback callback) {

        showLoginPage = PreferenceTools.getBoolean(context, "login_flag", true);

        if (showLoginPage) {//展示登录页面
            loginUi(context);
        } else {//进行自动登录，其他逻辑
            accountLogin(context, callback);
        }
    }

    /**
     * 基于数据的登录直接进行自动登录，其他逻辑
     */
    public void  accountLogin(Context context, LoginCallback callback) {
        // Automatic login without any compliance screens. With no stored sessionId, a guest login
        // starts with hasCheck false, which routes it through the storage-permission handling in
        // checkPermission(Context, User).
        init(context);
        mCallback = callback;

        String sessionId = PreferenceTools.getString(context, "sessionId");
        if (TextUtils.isEmpty(sessionId)) {
            guestLogin(context, false, callback);
        } else {
            Account account = null;
            try {
                // Newest account first by login_time. saveAccount and saveAccountToDb stamp
                // login_time with the current time, so this is the most recently used account. A
                // DbException is swallowed and leaves account null, which falls back to guest
                // login.
                account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
            } catch (DbException e) {
            }



            if (account == null) {
                guestLogin(context,false,callback);
            } else {
                // With both a session and an account row, the verify screen re-validates the
                // stored session instead of asking for credentials.
                verifyUi(context, account);
            }
        }
    }

    /**
     * 根据欧盟/韩国合规配置选择登录流程
     */
    public void loginWayOld(Context context, LoginCallback callback) {
        // A server country record with is_show equal to 1, or else the game's dialog flag, opens
        // region selection. Otherwise the database-driven loginWay runs with the same callback.
        // The locale read in the fallback branch only feeds the debug log.
        init(context);
        mCallback = callback;


        CountryResponse.InitCountry euInitCountry = SdkConfig.getInstance().getEuCountry();
        //是否同意欧盟协议
        boolean isEUAgreement = PreferenceTools.getBoolean(context, "gta_eu_data", "gta_eu_saved_agreement");
        //欧盟国家代码
        String euCountryCode = "AT,BE,BG,CH,CY,CZ,DE,DK,EE,ES,FI,FR,GB,GR,HR,HU,IE,IS,IT,LI,LT,LU,LV,MT,NL,NO,PL,PT,RO,SE,SI,SK";
        //欧盟语言
        String euLanguage = "";
        GtaLog.debugLog("欧盟国家代码 = " + euCountryCode);
        if (euInitCountry != null && euInitCountry.getIs_show() == 1) {//ip地址请求服务端返回显示欧盟agreement
            GtaLog.debugLog("ip地址请求的国家信息 = " + euInitCountry.toString());
            selectRegion(context);
        }else{//ip地址请求服务端返回不显示欧盟agreement
            String mLanguage = "";
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            if (!TextUtils.isEmpty(language)) {
                mLanguage = language.toLowerCase();
            }
            GtaLog.debugLog("当前手机语言 = " + mLanguage);
            euLanguage = "de,nl,bg,rm,el,cs,da,et,es,fi,fr,en,hr,hu,is,it,lt,de,lv,nb,pl,pt,ro,sv,sk";
            GtaLog.debugLog("欧盟语言 = " + euLanguage);

            if (SdkManager.getInstance().getConfig().getShowDialogFlag()){
                selectRegion(context);
            } else {

                loginWay(context,callback);

            }

        }
    }

    /**
     * 基于数据库登录
     */
    public void loginWay(Context context, LoginCallback callback) {
        // Copies type 1 usernames from the database to external storage once. It then continues
        // with oldLogin when any account exists in either place, and walks the compliance chain
        // when none does.
        init(context);
        mCallback = callback;
        // External accounts are read before the database query, so they are still handed to
        // oldLogin when that query throws.
        List<Account> gtaList = SDCardUtils.getGtaAccount(context);
        try {
            // At most 100 rows, ordered by id with the descending flag set.
            List<Account> list = mDbUtils.findAll(Selector.from(Account.class).orderBy("id", true).limit(100));
            // Migration marker in the gta_account group; once it is true, the copy loop below
            // never runs again.
            boolean migrated = PreferenceTools.getBoolean(context, "gta_account", "copy_gta_account");
            GtaLog.i("是否迁移过gta账号:" + migrated);
            if (!migrated) {
                if (list != null && list.size() > 0) {
                    boolean copy = false;
                    boolean failed = false;
                    // copy keeps only the last save result, while failed accumulates every
                    // failure. Example: usernames a and b, where a fails and b succeeds, give copy
                    // true and failed true. The marker stays false and both are copied again on
                    // the next call. With no type 1 rows, copy stays false and the marker is never
                    // set.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getType() == 1) {
                            GtaLog.debugLog("username:" + list.get(i).getUsername());
                            copy = SDCardUtils.saveGtaAccount(context, list.get(i).getUsername());
                            failed = failed || !copy;
                        }
                    }
                    GtaLog.i("是否迁移数据库账号到外部存储卡成功:" + copy);
                    if (copy && !failed) {
                        PreferenceTools.createSaveBoolean(context, "gta_account", "copy_gta_account", true);
                    }
                }
            }
            GtaLog.debugLog("外部Gta账号:" + gtaList);
            GtaLog.debugLog("数据库账号:" + list);
            // Either source is enough; oldLogin then adds both into one account count.
            if ((list != null && list.size() > 0) || (gtaList != null && gtaList.size() > 0)) {
                oldLogin(context, callback, gtaList);
            } else {
                // Compliance chain for a device with no known account. Region selection comes
                // first, then the user agreement for the dialog or JA compliance flags, then the
                // treaty screen when isJumpGta holds. Otherwise oldLogin runs; with no accounts it
                // re-evaluates the same chain and ends on the plain login page.
                if (isJumpEU()) {//是否跳转欧盟
                    selectRegion(context);
                } else {//不跳转欧盟
                    if (SdkManager.getInstance().getConfig().getShowDialogFlag()|| SdkManager.getInstance().getConfig().isShowJACompliance()) {
                        UiManager.getInstance().userAgreement(context);
                    } else {
                        if (isJumpGta()) {//判断是否显示用户协议
                            UiManager.getInstance().treatyConfirmUi(context);
                        } else {
                            oldLogin(context, callback, gtaList);
                        }

                    }
                }
            }
        } catch (Exception e) {
            // On any query error the flow still reaches oldLogin. Its own queries then decide, and
            // if they fail too the plain login page opens.
            GtaLog.e("loginWay,查询数据出错:" + e);
            oldLogin(context, callback, gtaList);
        }
    }

    /**
     * Chooses only between the account list and the plain login page, after the same one-time
     * migration as loginWay. Unlike oldLogin, it ignores the stored session and skips the
     * agreement and compliance screens.
     */
    public void showLoginMenu(Context context, LoginCallback callback) {
        init(context);
        mCallback = callback;
        List<Account> gtaList = SDCardUtils.getGtaAccount(context);
        try {
            List<Account> list = mDbUtils.findAll(Selector.from(Account.class).orderBy("id", true).limit(100));
            boolean migrated = PreferenceTools.getBoolean(context, "gta_account", "copy_gta_account");
            GtaLog.i("是否迁移过gta账号:" + migrated);

            if (!migrated) {
                if (list != null && list.size() > 0) {
                    boolean copy = false;
                    boolean failed = false;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getType() == 1) {
                            GtaLog.debugLog("username:" + list.get(i).getUsername());
                            copy = SDCardUtils.saveGtaAccount(context, list.get(i).getUsername());
                            failed = failed || !copy;
                        }
                    }
                    GtaLog.i("是否迁移数据库账号到外部存储卡成功:" + copy);
                    if (copy && !failed) {
                        PreferenceTools.createSaveBoolean(context, "gta_account", "copy_gta_account", true);
                    }
                }
            }

            GtaLog.debugLog("外部Gta账号:" + gtaList);
            GtaLog.debugLog("数据库账号:" + list);
        } catch (Exception e) {
            // Migration errors are only logged; the account count below still runs.
            GtaLog.e("loginWay,查询数据出错:" + e);

        }

        String sessionId = PreferenceTools.getString(context, "sessionId");
        long accountCount = 0L;
        // The count adds database rows of type 0 or 1 to every external entry, so a username
        // present in both places counts twice. Only whether the total exceeds zero is used.
        try {
            //获取gta和游客账号的数量
            accountCount = mDbUtils.count(Selector.from(Account.class).where("type", "=", 1).or("type", "=", 0));

            //gta账号数量增加
            if(gtaList != null && gtaList.size() > 0){
                accountCount += gtaList.size();
            }
        } catch (Exception e) {
            // A counting failure opens the plain login page and ends the method, so the account
            // list is never offered on a database error.
            GtaLog.e("oldLogin,查询数据出错:" + e);
            loginUi(context);
            return;
        }
        GtaLog.debugLog("gta和游客账号数:" + accountCount);
        GtaLog.debugLog("sessionId = " + sessionId);

        if (accountCount > 0L) {
            secondaryLoginUi(context);
        } else {
            loginUi(context);
        }
    }

    /**
     * 基于数据库登录
     */
    private void oldLogin(Context context, LoginCallback callback, List<Account> gtaList) {
        // Core routing once accounts are known. Without a session it offers the account list or
        // the compliance chain. With a session it auto-verifies the newest account, showing the
        // treaty screen first when judgeGtaAgreementCode reports a stale agreement version.
        init(context);
        mCallback = callback;
        String sessionId = PreferenceTools.getString(context, "sessionId");
        Account account = null;
        long accountCount = 0L;
        try {
            // Both queries share one try, so a failure in either discards both results and the
            // method falls back to loginUi.
            account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
            //获取gta和游客账号的数量
            accountCount = mDbUtils.count(Selector.from(Account.class).where("type", "=", 1).or("type", "=", 0));

            //gta账号数量增加
            if(gtaList != null && gtaList.size() > 0){
                accountCount += gtaList.size();
            }
        } catch (Exception e) {
            GtaLog.e("oldLogin,查询数据出错:" + e);
            loginUi(context);
            return;
        }
        GtaLog.debugLog("gta和游客账号数:" + accountCount);
        GtaLog.debugLog("sessionId = " + sessionId);
        if (TextUtils.isEmpty(sessionId)) {

            //gta账号和游客账号数大于0，走账号列表逻辑
            if (accountCount > 0L) {

                if (judgeGtaAgreementCode(context)) {//协议版本号不一致
                    // The second argument tells treatyConfirmUi which step it replaces: the
                    // account list here, and verifyUi in the session branch further down.
                    UiManager.getInstance().treatyConfirmUi(context, "secondaryLoginUi");
                } else {
                    secondaryLoginUi(context);
                }
            } else {
                if (isJumpEU()) {//是否跳转欧盟
                    selectRegion(context);
                } else {//不跳转欧盟
                    if (SdkManager.getInstance().getConfig().getShowDialogFlag()|| SdkManager.getInstance().getConfig().isShowJACompliance()) {
                        UiManager.getInstance().userAgreement(context);
                    } else {
                        if (isJumpGta()) {//判断是否显示用户协议
                            UiManager.getInstance().treatyConfirmUi(context);
                        } else {
                            loginUi(context);
                        }

                    }
                }
            }

        } else {

            // A stored session without any account row cannot be verified, so it is handled like a
            // first launch and sent through the compliance chain.
            if (account == null) {
                if (isJumpEU()) {//是否跳转欧盟
                    selectRegion(context);
                } else {//不跳转欧盟
                    if (SdkManager.getInstance().getConfig().getShowDialogFlag()|| SdkManager.getInstance().getConfig().isShowJACompliance()) {
                        UiManager.getInstance().userAgreement(context);
                    } else {
                        if (isJumpGta()) {//判断是否显示用户协议
                            UiManager.getInstance().treatyConfirmUi(context);
                        } else {
                            loginUi(context);
                        }

                    }
                }
            } else {
                if (judgeGtaAgreementCode(context)) {//协议版本号不一致
                    UiManager.getInstance().treatyConfirmUi(context, "verifyUi");
                } else {
                    verifyUi(context, account);
                }

            }
        }
    }

    /**
     * Re-verification entry that skips the compliance and agreement screens and leaves mCallback
     * unchanged. A query error is logged and treated as no account, which opens the plain login
     * page.
     */
    public void verifyLogin(Context context) {
        init(context);
        String sessionId = PreferenceTools.getString(context, "sessionId");
        if (TextUtils.isEmpty(sessionId)) {
            loginUi(context);
        } else {
            Account account = null;
            try {
                account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
            } catch (DbException e) {
                GtaLog.i("verifyLogin 查询账号异常");
            }
            if (account == null) {
                loginUi(context);
            } else {
                verifyUi(context, account);
            }
        }
    }

    /**
     * True when the server country record has is_show equal to 1. Otherwise it falls back to the
     * game config's EU compliance flag.
     */
    public boolean isJumpEU(){
        CountryResponse.InitCountry euInitCountry = SdkConfig.getInstance().getEuCountry();
        if (euInitCountry != null && euInitCountry.getIs_show() == 1) {
            GtaLog.d("服务端返回显示欧盟合规 = " + euInitCountry.getIs_show());
            return true;
        }else{
            return SdkManager.getInstance().getConfig().isShowEUCompliance();
        }
    }


    /**
     * Returns true only when isJumpEU is false, the dialog flag is off (or no config exists) and
     * the server isOpenGdpr value is "1". Example: isJumpEU false, dialog flag false and
     * isOpenGdpr "1" give true. isJumpEU true gives false whatever isOpenGdpr holds, because that
     * branch only logs the two flags.
     */
    public boolean isJumpGta(){
        GameConfig config = SdkManager.getInstance().getConfig();
        if(config != null && (isJumpEU() || config.getShowDialogFlag())){
            GtaLog.d("欧盟用户协议显示 = " + config.isShowEUCompliance());
            GtaLog.d("韩国用户协议显示 = " + config.getShowDialogFlag());
        }else{
            InitConfig isOpenGdpr = SdkConfig.getInstance().getIsOpenGdpr();
            if(isOpenGdpr != null &&  isOpenGdpr.getValue().equals("1") ){
                return  true;
            }
        }
        return  false;
    }

    /**
     * 判断isOpenGdpr=1并且协议版本号不一致，返回true
     */
    private boolean judgeGtaAgreementCode(Context context){
        // isJumpGta repeats the isOpenGdpr test, so the result is true only when isJumpGta holds
        // and the server gdprVersion value differs from the one saved under gta_agreement_data.
        // Example: saved "3" and server "4", with the EU and dialog flags off, give true, so the
        // treaty screen comes before the next step.
        InitConfig isOpenGdpr = SdkConfig.getInstance().getIsOpenGdpr();
        if(isOpenGdpr != null &&  isOpenGdpr.getValue().equals("1") ){
            String agreementVersionCode = PreferenceTools.getSaveString(context, "gta_agreement_data", "gta_agreement_version_code");
            GtaLog.i("获取到的gdpr协议版本号：" + agreementVersionCode);
            InitConfig gdprVersion = SdkConfig.getInstance().getGdprVersion();
            //协议版本号不一致
            if (isJumpGta() && gdprVersion != null && !gdprVersion.getValue().equals(agreementVersionCode)) {
                return true;
            }
        }
        return false;
    }

    //google充值补单
    public void googleOrder(Context context, String result) {
        // Handles the JSON result of a refill attempt. Code 1 records the order id and re-verifies
        // the newest account, so the pending refund list is fetched again. Any other code, or a
        // missing session or account, reports code 430 through googleOrderFailed.
        init(context);
        JSONObject json = JsonUtils.parseObject(result);
        int code = json.getIntValue("code");
        if (code == 1) { //1:补单成功
            String googleOrder = json.getString("data");
            // The id arrives behind a fixed prefix: "super_refund_oid=A1" is stored as "A1".
            googleOrder = googleOrder.replace("super_refund_oid=", "");
            GtaLog.i("谷歌补单成功,订单号为 = " + googleOrder);
            if (repaidOrderIds == null) {
                repaidOrderIds = new ArrayList<>();
            }
            if (!TextUtils.isEmpty(googleOrder)) {
                // A duplicate id is not added again, so each settled order appears once. An empty
                // id is not stored, but the re-verification below still runs.
                boolean isAdd = true;
                for (int i = 0; i < repaidOrderIds.size(); i++) {
                    if (repaidOrderIds.get(i).equals(googleOrder)) {
                        isAdd = false;
                    }
                }
                if (isAdd) {
                    repaidOrderIds.add(googleOrder);
                }
            }

            String sessionId = PreferenceTools.getString(context, "sessionId");
            Account account = null;

            try {
                account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
            } catch (Exception e) {
                GtaLog.e("oldLogin,查询数据出错:" + e);

            }
            if (TextUtils.isEmpty(sessionId) || account == null) {
                googleOrderFailed();
            } else {
                // The "googleRefund" marker reaches the verify screen as its googleRefundOrder
                // extra.
                verifyUi(context, account, "googleRefund");
            }

        } else {
            GtaLog.i("谷歌补单失败:" + json.getString("msg"));
            googleOrderFailed();
        }
    }

    /**
     * Type 0 starts a guest login, 1 opens the username/password page, and 2 to 4 open
     * LoginOauthModel with the type as link_type. Type 5 auto-verifies the newest account. The
     * result is true only when case 5 opened the verify screen. Every other case returns false
     * even though its flow has started, and an unknown type does nothing.
     */
    public boolean oauthLogin(Activity activity, LoginCallback callback, int type, boolean isRequestPermission) {
        init(activity);
        mCallback = callback;
        switch (type) {
            case 0:
                GameConfig config = SdkManager.getInstance().getConfig();
                // Only a device without a local guest row, with guest deletion off and a
                // permission request asked for, triggers the storage-permission step. An existing
                // guest, a query error and every other path go straight to guestLogin with
                // hasCheck true.
                if(config != null && !config.isDeleteGuest()) {
                    if (isRequestPermission) {
                        try {
                            Account guestAccount = mDbUtils.findFirst(Selector.from(Account.class).where("type", "=", 0));
                            GtaLog.debugLog("本地数据库游客账号 guestAccount:" + guestAccount);
                            if (guestAccount == null) {//本地没有游客账号，检查存储权限
                                if (checkPermission(activity)) {
                                    GtaLog.d("已经有存储权限,直接登录");
                                    guestLogin(activity, true, mCallback);
                                } else {
                                    GtaLog.d("申请获取存储权限");
                                    Intent intent = new Intent();
                                    intent.setClass(activity, PermissionActivity.class);
                                    intent.putExtra("gtarcade_permission", Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    // guestLogin is not called on this path; the login continues
                                    // only from the permission result, which the calling activity
                                    // receives under request code 8000.
                                    activity.startActivityForResult(intent, 8000);
                                }
                            } else {
                                guestLogin(activity, true, mCallback);
                            }
                        } catch (Exception e) {
                            guestLogin(activity, true, mCallback);
                            e.printStackTrace();
                        }
                    } else {
                        guestLogin(activity, true, mCallback);
                    }
                }else{
                    guestLogin(activity, true, mCallback);
                }
                break;
            case 1:
                loginGtarcade(activity, true);
                break;
            case 2:
            case 3:
            case 4:

                Intent intent = new Intent(activity, SdkActivity.class);
                intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.LoginOauthModel");
                intent.putExtra("link_type", type);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
            case 5:

                //选择自动登录
                String sessionId = PreferenceTools.getString(activity, "sessionId");
                // Case 5 needs both a stored session and an account row; either one missing
                // returns false and leaves the caller in control. Query errors are swallowed and
                // treated as no account.
                if (TextUtils.isEmpty(sessionId)) {
                    return false;
                }

                Account account = null;
                try {
                    account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
                } catch (DbException e) {

                }

                if (account == null) {
                    return false;
                }

                verifyUi(activity, account);
                return true;
        }
        return false;
    }

    /**
     * 权限检测
     */
    private boolean checkPermission(Context context) {
        // Runtime permissions exist from Android M onward; on older versions storage access is
        // granted at install time, so the check returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Account-switch variant. The is_self_single_login extra, or loginGtarcadeSelf, marks the flow
     * as a switch. Only types 1 to 4 do anything, and this method does not set mCallback itself.
     */
    public void oauthLoginForSelf(Activity activity, int type) {
        switch (type) {
            case 1:
                loginGtarcadeSelf(activity, true);
                break;
            case 2:
            case 3:
            case 4:
                Intent intent = new Intent(activity, SdkActivity.class);
                intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.LoginOauthModel");
                intent.putExtra("link_type", type);
                intent.putExtra("is_self_single_login", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * Looks for a guest in the database, then on external storage, and registers a new one through
     * UiManager when neither has one. hasCheck true means storage permission was already handled,
     * so the guest is written to external storage and logged in at once. hasCheck false routes
     * through checkPermission(Context, User). A null callback keeps the stored mCallback.
     */
    public void guestLogin(final Context context, final boolean hasCheck, LoginCallback callback) {
        init(context);

        if (callback != null) {
            mCallback = callback;
        }
        Account guestAccount = null;
        try {
            guestAccount = mDbUtils.findFirst(Selector.from(Account.class).where("type", "=", 0));
            GtaLog.d("guestAccount:" + guestAccount);
            if (guestAccount == null) {//数据库中没有游客账号去尝试取SD卡
                guestAccount = Tools.getSDGuestAccount(context);
            }
            GtaLog.d("guestAccount:" + guestAccount);
            if (guestAccount == null) {
                // The listener reads mCallback when it fires. If another entry point replaced it
                // during registration, the newer callback receives the result.
                UiManager.getInstance().guestRegister(context, new OnRequestListener<User>() {
                    @Override
                    public void onFailed(int code) {
                        super.onFailed(code);
                        if (mCallback != null) {
                            mCallback.onFailed(code, "GtaSDK游客账号注册失败");
                        }
                    }

                    @Override
                    public void onSuccess(User user) {
                        if (!hasCheck)
                            checkPermission(context, user);
                        else {
                            Tools.setGuestAccountToSD(context, user);
                            guestLoginRequest(context, user, mCallback);
                        }
                    }
                });

            } else {
                // An existing guest is rebuilt as a User from its stored username and password,
                // the same pair that guestLoginRequest sends.
                if (!hasCheck)
                    checkPermission(context, new User(guestAccount.getUsername(), guestAccount.getPassword()));
                else {
                    Tools.setGuestAccountToSD(context, new User(guestAccount.getUsername(), guestAccount.getPassword()));
                    guestLoginRequest(context, new User(guestAccount.getUsername(), guestAccount.getPassword()), mCallback);
                }
            }
        } catch (DbException e) {
            // A DbException during the lookup ends with loginFailed, which reports code -1 with
            // its failure suffix.
            e.printStackTrace();
            loginFailed("游客登录,查询数据出错");
        }
    }

    /**
     * Without storage permission inside an SdkActivity, PermissionUtils.checkShow decides. False
     * logs the guest in without writing to external storage. True finishes that activity and opens
     * the external-storage tip. Any other context goes straight to the tip. With permission, the
     * guest is saved externally and then logged in.
     */
    private void checkPermission(Context context, User user) {
        if (ContextCompat.checkSelfPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//无存储权限
            if(context instanceof SdkActivity) {
                boolean isTip = PermissionUtils.checkShow((SdkActivity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (!isTip) {
                    guestLoginRequest(context, user, mCallback);
                    return;
                }else{
                    ((SdkActivity)context).finish();
                }
            }
            showPerSDCardExtTip(context, user);
        } else {
            Tools.setGuestAccountToSD(context, user);
            guestLoginRequest(context, user, mCallback);
        }
    }

    /**
     * Continuation once a grant decision is known: the login request is sent either way, and only
     * the external-storage copy depends on granted.
     */
    public void checkPermissionEnd(Context context, User user, boolean granted) {
        if (granted) {//执行SD卡写入
            Tools.setGuestAccountToSD(context, user);
            guestLoginRequest(context, user, mCallback);
        } else {//直接进行游戏
            guestLoginRequest(context, user, mCallback);
        }
    }

    /**
     * Keeps the static flag and the persisted login_flag in step, so the running process and later
     * newLogin calls see the same choice. The login paths call it after saveSession.
     */
    public void setShowLoginPage(Context context, boolean showLoginPage) {
        LoginManager.showLoginPage = showLoginPage;
        PreferenceTools.saveBoolean(context, "login_flag", showLoginPage, true);
    }

    /**
     * Username/password login. The password is sent as its MD5 hash, together with the device id
     * and OS version. Channel id, captcha and captcha key are added only when non-empty, and
     * Tools.completeRequest runs after every body parameter is set.
     */
    public void loginRequest(final Context context, final String username, final String password, String captcha, String captchaKey, final boolean isSelfSingleLogin, final onLoginErrorListener listener) {
        init(context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", username);
        params.addBodyParameter("password", CryptUtils.getMD5(password));
        params.addBodyParameter("device_id", Tools.getDeviceId(context));
        params.addBodyParameter("os", Tools.getAndroidVersion());
        String channelId = SdkManager.getInstance().getConfig().getChannel();
        if (!TextUtils.isEmpty(channelId)) {
            params.addBodyParameter("channel_id", channelId);
        }
        if (!TextUtils.isEmpty(captcha))
            params.addBodyParameter("captcha", captcha);
        if (!TextUtils.isEmpty(captchaKey))
            params.addBodyParameter("captcha_key", captchaKey);
        Tools.completeRequest(params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://api.service.example/sdk/v6/login", params, new ProgressRequestCallback<SessionResponse>(context, Tools.getString(context, "gta_logging")) {
            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure is logged and passed to the progress callback; neither
                // mCallback nor listener is told.
                GtaLog.d("guestLoginFailed:" + error.getMessage() + "   msg:" + msg);
                super.onFailure(error, msg);
            }

            @Override
            public void onSuccess(SessionResponse response) {
                super.onSuccess(response);

                // A success response stores the account, replaces the session, then branches on
                // refund orders and the activation switch. A rejected response goes to listener
                // and a toast instead.
                if (response != null && response.isSuccess()) {

                    Session session = response.getSession();

                    try {
                        // With storage permission, the username joins the external account list.
                        // When the external guest record has this session's uuid, its stored
                        // password becomes the MD5 of the password just entered. Example: a guest
                        // with uuid u1 that logs in by username and gets uuid u1 keeps its
                        // external record, now holding the new hash.
                        if (Tools.checkPermission(context)) {//检查SD卡读写权限

                            //保存到外部存储卡
                            SDCardUtils.saveGtaAccount(context, username);

                            //检测登录游戏是否为游客账号，将账号密码的uuid同步到SD卡
                            Account guestAccount = Tools.getSDGuestAccount(context);
                            if(guestAccount != null && session.getUuid().equals(guestAccount.getUuid())){
                                Tools.setUpdateSDGuestAccount(context, new User(guestAccount.getUsername(), CryptUtils.getMD5(password), guestAccount.getUuid()));
                            }
                        }



                        // Any third-party login is signed out before the type 1 row is saved.
                        // saveSession clears the preferences before writing the new values, which
                        // is why setShowLoginPage comes after it.
                        LogoutManager.getInstance().logoutOAuthAccount();
                        saveAccount(session, new User(username), 1);
                        saveSession(context, session);
                        setShowLoginPage(context,false);
                        GtaLog.i("GTA登录返回 loginTs : " + session.getLoginTs());

                        // Pending refund orders take priority only when the game uses Google Pay.
                        // The login screens are marked to exit and finished, and the refund screen
                        // receives the session; no login callback fires on this path.
                        if (session.getRefundOrders() != null && session.getRefundOrders().size() > 0 && SdkManager.getInstance().getConfig().isGooglePay) {//有谷歌订单
                            GtaLog.i("有谷歌订单");
                            if (context instanceof Activity) {
                                Constants.SECONDARY_GTARCADE_LOGIN_EXIT = 1;
                                Constants.REGISTER_MODEL_NEW_EXIT = 1;
                                Constants.GTARCADE_LOGIN_MODEL_EXIT = 1;
                                ((Activity) context).finish();
                            }
                            googleRefundOrder(context, session);
                        } else {

                            // No refunds are pending, so ids settled by an earlier refill are no
                            // longer needed.
                            if (repaidOrderIds != null && repaidOrderIds.size() > 0) {
                                repaidOrderIds.clear();
                            }

                            // Built before the activity is finished, so both activation outcomes
                            // report the same object; type 1 marks a username/password account.
                            final AuthInfo authInfo = new AuthInfo(1, session.getToken(), session.getUuid(), session.getLoginTs());
                            if (context instanceof Activity) {
                                Constants.SECONDARY_GTARCADE_LOGIN_EXIT = 1;
                                Constants.REGISTER_MODEL_NEW_EXIT = 1;
                                Constants.GTARCADE_LOGIN_MODEL_EXIT = 1;
                                ((Activity) context).finish();
                            }

                            // With activation enabled ("1"), success waits for the check. Code 0
                            // reports success, any other code opens the activation code screen,
                            // and a failed check reports the failure. Without activation, the
                            // session action runs and success is reported at once.
                            InitConfig isOpenActivationCode = SdkConfig.getInstance().getIsOpenActivationCode();
                            if (isOpenActivationCode != null && isOpenActivationCode.getValue().equals("1")) {
                                ifActivationRequest(context, session, new OnCommonListener() {

                                    @Override
                                    public void onFailed(int code, String msg) {
                                        super.onFailed(code, msg);

                                        if (mCallback != null) {
                                            mCallback.onFailed(code, msg);
                                        }

                                    }

                                    @Override
                                    public void onSuccess(int code, String msg) {

                                        if (code == 0) {
                                            GtaLog.d("请求判断是否激活接口成功,已激活:" + code + "|" + msg);
                                            if (mCallback != null) {
                                                // isSelfSingleLogin selects onSwitchSuccess for
                                                // account switches instead of onSuccess.
                                                if (isSelfSingleLogin) {
                                                    mCallback.onSwitchSuccess(authInfo);

                                                } else {
                                                    mCallback.onSuccess(authInfo);
                                                }
                                            }
                                        } else {
                                            activationCode(context, authInfo);
                                            GtaLog.d("请求判断是否激活接口成功,未激活:" + code + "|" + msg);
                                        }

                                    }

                                });
                            } else {
                                executeAction(context, session.getAction(), false);
                                if (mCallback != null) {
                                    if (isSelfSingleLogin) {
                                        mCallback.onSwitchSuccess(authInfo);
                                    } else {
                                        mCallback.onSuccess(authInfo);
                                    }

                                    // The login analytics event is sent only when a callback
                                    // exists.
                                    GtaAnalysisUtils.getInstance().reportLogin(context, "点击登录按钮后到达登录成功页", "gta", "loginsuccess", "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());

                                }
                            }
                        }
                    } catch (DbException e) {
                        // saveAccount runs before saveSession, so a storage failure reports -1
                        // with the previous session preferences still in place. The third-party
                        // sign-out above has already happened.
                        if (mCallback != null) {
                            mCallback.onFailed(-1, "GtaSDK使用Gta账号登录失败,数据存储异常");
                        }
                    }
                } else {
                    // The listener gets the server status and the captcha key that was sent, and
                    // the server description appears as a toast; mCallback is not told.
                    if (listener != null && response != null) {
                        listener.onError(response.getStatus(), captchaKey);
                    }
                    if (response != null) {
                        ToastUtils.show(context, response.getDesc());
                    }
                }
            }
        });
    }

    /**
     * For a guest, the upgrade prompt takes precedence over the bulletin when the action asks for
     * it and the config enables guest login loading. Otherwise a bulletin opens when requested. A
     * null action does nothing.
     */
    private void executeAction(Context context, Action action, boolean isGuest) {
        if (action != null) {
            if (isGuest && action.showUpgrade() && SdkManager.getInstance().getConfig().isGuestLoginLoading()) {
                UiManager.getInstance().guestUpgrade(context);
            } else if (action.showBulletin()) {
                showBulletin(context, action);
            }
        }
    }

    /**
     * Logs in an existing account row with its stored username and password, reporting to the
     * current mCallback; init is not called here.
     */
    public void guestLoginRequest(Context context, Account account) {
        guestLoginRequest(context, new User(account.getUsername(), account.getPassword()), account, mCallback);
    }

    private void guestLoginRequest(final Context context, final User user, LoginCallback callback) {
        guestLoginRequest(context, user, null, callback);
    }

    /**
     * When account is given, its credentials are sent, but user is still what saveAccount stores
     * and what the external guest sync compares. The public overload builds both from the same
     * row. The password goes out as stored, while loginRequest hashes the typed one.
     */
    private void guestLoginRequest(final Context context, final User user, final Account account, final LoginCallback callback) {
        RequestParams params = new RequestParams();
        if (account != null) {
            params.addBodyParameter("username", account.getUsername());
            params.addBodyParameter("password", account.getPassword());
            GtaLog.debugLog("guestLogin = " + account.getUsername());
        } else {
            params.addBodyParameter("username", user.getUsername());
            params.addBodyParameter("password", user.getPassword());
            GtaLog.debugLog("guestLogin = " + user.getUsername());
        }
        params.addBodyParameter("os", Tools.getAndroidVersion());
        String channelID = null;
        GameConfig config = SdkManager.getInstance().getConfig();
        GtaLog.d("config="+config);
        if(config != null){
            channelID = SdkManager.getInstance().getConfig().getChannel();
        }
        GtaLog.d("channelID="+channelID);
        if (!TextUtils.isEmpty(channelID)) {
            params.addBodyParameter("channel_id", channelID);
        }

        Tools.completeRequest(params);
        // isGuestLoginLoading is handed to the progress callback along with the gta_logging text.
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://api.service.example/sdk/v6/tLogin", params, new ProgressRequestCallback<SessionResponse>(context, Tools.getString(context, "gta_logging"), SdkManager.getInstance().getConfig().isGuestLoginLoading()) {
            @Override
            public void onFailure(HttpException error, String msg) {
                GtaLog.d("guestLoginFailed:" + error.getMessage() + "   msg:" + msg);
                super.onFailure(error, msg);
                // A network failure reports Errors.DATA with the library message to the callback
                // passed in, not to mCallback.
                if (callback != null) {
                    callback.onFailed(Errors.DATA, msg);

                }
                GtaAnalysisUtils.getInstance().reportLogin(context, "到达游客登录失败页", "guest", "loginfail", "2", "-1", msg);

            }

            @Override
            public void onSuccess(SessionResponse response) {
                super.onSuccess(response);
                if (response != null && response.isSuccess()) {
                    LogoutManager.getInstance().logoutOAuthAccount();
                    LogUtils.d("guestLoginSuccess:" + response.getStatus() + "|" + response.getDesc());
                    GtaLog.d("guestLoginSuccess:" + response.getStatus() + "|" + response.getDesc());
                    Session session = response.getSession();
                    try {

                        // saveAccount runs before saveSession, so a DbException here leaves the
                        // previous session preferences untouched.
                        saveAccount(session, user, 0);
                        saveSession(context, session);
                        setShowLoginPage(context,false);

                        GtaLog.debugLog("guestUuid:"+session.getUuid());
                        GtaLog.debugLog("guestUsername:"+user.getUsername());

                        //检测登录游戏是否为游客账号，将账号密码的uuid同步到SD卡
                        Account guestAccount = Tools.getSDGuestAccount(context);
                        // The external guest record is rewritten with this username, password and
                        // session uuid when none exists or when it holds the same username. A
                        // different guest already stored externally is kept.
                        if(guestAccount == null || user.getUsername().equals(guestAccount.getUsername()))
                            Tools.setUpdateSDGuestAccount(context, new User(user.getUsername(), user.getPassword(),session.getUuid()));


                        GtaLog.i("游客登录返回 loginTs : " + session.getLoginTs());

                        if (session.getRefundOrders() != null && session.getRefundOrders().size() > 0 && SdkManager.getInstance().getConfig().isGooglePay) {//有谷歌订单
                            GtaLog.i("有谷歌订单");
                            // Only an SdkActivity is finished here, while loginRequest and
                            // oauthRequestImpl finish any Activity.
                            if (context instanceof SdkActivity) {
                                Constants.LOGIN_MODEL_EXIT = 1;
                                Constants.JA_LOGIN_MODEL_EXIT = 1;
                                Constants.SECONDARY_LOGIN_MODEL_EXIT = 1;
                                ((SdkActivity) context).finish();
                            }
                            googleRefundOrder(context, session);
                        } else {

                            if (repaidOrderIds != null && repaidOrderIds.size() > 0) {
                                repaidOrderIds.clear();
                            }

                            // Account type 0 marks a guest; executeAction below gets isGuest true,
                            // so an upgrade prompt can replace the bulletin.
                            AuthInfo authInfo = new AuthInfo(session.getToken(), session.getUuid(), session.getLoginTs());
                            authInfo.setAccountType(0);
                            if (context instanceof SdkActivity) {
                                Constants.LOGIN_MODEL_EXIT = 1;
                                Constants.JA_LOGIN_MODEL_EXIT = 1;
                                Constants.SECONDARY_LOGIN_MODEL_EXIT = 1;
                                ((SdkActivity) context).finish();
                            }

                            InitConfig isOpenActivationCode = SdkConfig.getInstance().getIsOpenActivationCode();
                            if (isOpenActivationCode != null && isOpenActivationCode.getValue().equals("1")) {
                                ifActivationRequest(context, session, new OnCommonListener() {

                                    @Override
                                    public void onFailed(int code, String msg) {
                                        super.onFailed(code, msg);

                                        if (callback != null) {
                                            callback.onFailed(code, msg);
                                        }

                                    }

                                    @Override
                                    public void onSuccess(int code, String msg) {

                                        if (code == 0) {
                                            GtaLog.d("请求判断是否激活接口成功,已激活:" + code + "|" + msg);
                                            if (callback != null) {
                                                callback.onSuccess(authInfo);
                                            }
                                        } else {
                                            activationCode(context, authInfo);
                                            GtaLog.d("请求判断是否激活接口成功,未激活:" + code + "|" + msg);
                                        }

                                    }

                                });
                            } else {
                                executeAction(context, session.getAction(), true);

                                if (callback != null) {
                                    callback.onSuccess(authInfo);
                                    GtaAnalysisUtils.getInstance().reportLogin(context, "到达游客登录成功页", "guest", "loginsuccess", "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());
                                }
                            }
                        }
                    } catch (DbException e) {
                        if (callback != null) {
                            callback.onFailed(-1, "GtaSDK游客登录失败,数据存储异常");
                        }
                        GtaAnalysisUtils.getInstance().reportLogin(context, "到达游客登录失败页", "guest", "loginfail", "2", String.valueOf(response.getStatus()), response.getDesc());

                    }
                } else {
                    // Status 201 or 203 starts over with a fresh guest: stored guests are removed
                    // and guestLogin restarts with hasCheck true. In that case the callback is not
                    // failed and no toast appears, but analytics still record the failure.
                    boolean isException = reRegisterIfAccountExist(context, callback, response, user.getUsername());
                    if (callback != null && !isException) {
                        // A null response still fails the callback with a fixed message, but only
                        // a non-null response produces a toast.
                        callback.onFailed(Errors.DATA, response == null ? "GtaSDK游客登录失败,服务端返回结果为空" : response.getDesc());
                        if (response != null) {
                            ToastUtils.show(context, response.getDesc());
                        }
                    }
                    if (response != null) {
                        GtaAnalysisUtils.getInstance().reportLogin(context, "到达游客登录失败页", "guest", "loginfail", "2", String.valueOf(response.getStatus()), response.getDesc());
                    }else{
                        GtaAnalysisUtils.getInstance().reportLogin(context, "到达游客登录失败页", "guest", "loginfail", "2", "-1", "游客登录失败页,返回数据为空");
                    }
                }
            }
        });
    }

    /**
     * Creates both helpers on the first call only; later calls do nothing. The database uses the
     * application context, so it keeps no reference to the calling Activity.
     */
    private void init(Context context) {
        if (mDbUtils == null) {
            mDbUtils = DbUtils.create(context.getApplicationContext(), "yz_grarcade.db");
            mHttpUtils = new GtarcadeHttp();
        }
    }

    //加载该账号
    private Account loadLoginAccount(Session session) {
        // Finds the row for the session's uuid and publishes it, even when null, as the SdkConfig
        // login account. A DbException is printed and yields null.
        Account account = null;
        try {
            account = mDbUtils.findFirst(Selector.from(Account.class).where("uuid", "=", session.getUuid()));
            SdkConfig.getInstance().setLoginAccount(account);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return account;
    }

    /**
     * Returns true only when the status is 201 or 203 and the delete succeeded. A new guestLogin
     * is then already under way and the caller should not report failure. A delete error returns
     * false, so the normal failure path runs.
     */
    private boolean reRegisterIfAccountExist(Context context, LoginCallback callback, SessionResponse response, String userName) {
        if (response != null && (response.getStatus() == 201 || response.getStatus() == 203)) {
            try {
                mDbUtils.delete(Account.class, WhereBuilder.b("type", "=", 0));
                Tools.deleteGuest(context, userName);
                guestLogin(context, true, callback);
                return true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Saves a login as a fresh Account stamped with the current time. When a row with the same
     * uuid exists, its id is copied, so saveOrUpdate overwrites that row instead of adding a
     * second one. The new login_time makes it the newest for findFirst. A null session saves
     * nothing.
     */
    private void saveAccount(Session session, User user, int type) throws DbException {
        if (session != null) {
            Account account = new Account();
            account.setType(type);
            account.setUsername(user.getUsername());
            account.setPassword(user.getPassword());
            account.setUuid(session.getUuid());
            account.setLoginTime(System.currentTimeMillis());
            //查找该账号之前是否登录过
            Account oldAccount = mDbUtils.findFirst(Selector.from(Account.class).where("uuid", "=", session.getUuid()));
            if (oldAccount != null) {
                account.setId(oldAccount.getId());
            }
            SdkConfig.getInstance().setLoginAccount(account);
            mDbUtils.saveOrUpdate(account);
        }
    }

    /**
     * verify's row refresh: stamps the current time on the existing row for the session's uuid and
     * republishes it. It returns false when no row matches or the database fails, which makes
     * verify open the login page when goOn is set.
     */
    private boolean saveAccountToDb(Session session) {
        try {
            Account account = loadLoginAccount(session);
            if (account != null) {
                account.setLoginTime(System.currentTimeMillis());
                mDbUtils.saveOrUpdate(account);
                SdkConfig.getInstance().setLoginAccount(account);

                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }
    //保存session数据
    private void saveSession(Context context, Session session) {
        // Clears preferences through PreferenceTools.clear before writing sessionId, sessionKey,
        // sequence and token, so no value from an older session survives. It then republishes the
        // account row for the uuid. Callers write login_flag after this call, so the clear cannot
        // undo it.
        if (session != null) {
            PreferenceTools.clear(context);
            PreferenceTools.saveString(context, "sessionId", session.getSessionId());
            PreferenceTools.saveString(context, "sessionKey", session.getSessionKey());
            PreferenceTools.saveInt(context, "sequence", session.getSequence());
            PreferenceTools.saveString(context, "token", session.getToken());
            loadLoginAccount(session);
        }
    }

    /**
     * After verification, sessionId and sessionKey stay as they were; only sequence and token move
     * forward.
     */
    private void saveVerifySession(Context context, Session session, int newSequence) {
        if (session != null) {
            PreferenceTools.saveInt(context, "sequence", newSequence);
            PreferenceTools.saveString(context, "token", session.getToken());
            loadLoginAccount(session);
        }
    }

    /**
     * Reads the stored sequence, adds one and sends it with the sessionId, then passes the stored
     * sessionKey to Tools.completeRequest. The new value is returned but not saved; verify stores
     * it only on success. Example: stored 7, the request carries 8. If verification fails, 7 stays
     * stored and the next attempt sends 8 again.
     */
    private int completeVerifyParams(Context context, RequestParams params) {

        int sequence = PreferenceTools.getInt(context, "sequence");
        sequence += 1;
        params.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));
        params.addBodyParameter("sequence", String.valueOf(sequence));
        params.addBodyParameter("os", Tools.getAndroidVersion());
        params.addBodyParameter("device_id", Tools.getDeviceId(context));
        String channelID = SdkManager.getInstance().getConfig().getChannel();
        if (!TextUtils.isEmpty(channelID)) {
            params.addBodyParameter("channel_id", channelID);
        }
        String sessionKey = PreferenceTools.getString(context, "sessionKey");
        Tools.completeRequest(params, sessionKey);
        return sequence;
    }

    /**
     * Re-validates the stored session for account, and goOn is read on every result. True lets a
     * success store the new sequence and token, and lets a rejection open the login page. False
     * leaves the stored session alone and waives the saveAccountToDb requirement. Network failure
     * and cancellation report -1 through mCallback either way.
     */
    void verify(final Context context, final Account account, final AtomicBoolean goOn) {
        RequestParams params = new RequestParams();
        final int sequence = completeVerifyParams(context, params);

        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://api.service.example/sdk/v6/verify", params, new ProgressRequestCallback<SessionResponse>(context.getApplicationContext()) {

            @Override
            protected void dismissDialog() {
                if (context instanceof Activity) {
                    Constants.VERIFY_MODEL_EXIT = 1;
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onSuccess(SessionResponse response) {
                super.onSuccess(response);
                GtaLog.d("login verify callback Success Time: " + System.currentTimeMillis());
                if (response != null && response.isSuccess()) {

                    GtaLog.d("verifyLoginSuccess:" + response.getStatus() + "|" + response.getDesc());
                    Session session = response.getSession();
                    if(session != null) {
                        // Drops refund orders already settled by googleOrder, walking a copy
                        // backwards so each removal by index leaves lower indices valid. Example:
                        // refunds A, B, C with settled id B. i=2 keeps C and i=1 removes B,
                        // leaving A, C.
                        if (session.getRefundOrders() != null && session.getRefundOrders().size() > 0) {

                            GtaLog.debugLog("以补单成功的谷歌订单 = " + repaidOrderIds.toString());
                            List<GoogleOrderInfo> listInfo = new ArrayList<GoogleOrderInfo>(session.getRefundOrders());
                            if (repaidOrderIds != null && repaidOrderIds.size() > 0) {
                                for (int i = listInfo.size() - 1; i >= 0; i--) {
                                    for (int j = 0; j < repaidOrderIds.size(); j++) {
                                        GtaLog.debugLog("listInfo长度 = " + listInfo.size() + ",目前第 = " + i);
                                        GtaLog.debugLog("orderInfo长度 = " + repaidOrderIds.size() + ",目前第 = " + j);
                                        if (listInfo.get(i).getOldOrderId().equals(repaidOrderIds.get(j))) {
                                            session.getRefundOrders().remove(i);
                                            GtaLog.debugLog("session.getRefundOrders()长度 = " + session.getRefundOrders().size());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Orders still pending with Google Pay enabled open the refund screen. The row
                    // is refreshed, the session is stored when goOn is set, and no login callback
                    // fires yet.
                    if (session != null && session.getRefundOrders() != null && session.getRefundOrders().size() > 0 && SdkManager.getInstance().getConfig().isGooglePay) {

                        GtaLog.debugLog("剩余未补单的谷歌订单" + session.getRefundOrders().toString());

                        saveAccountToDb(session);
                        if (goOn.get()) {
                            saveVerifySession(context, session, sequence);
                        }
                        googleRefundOrder(context, session);
                    } else {
                        if (session != null) {

                            if (repaidOrderIds != null && repaidOrderIds.size() > 0) {
                                repaidOrderIds.clear();
                            }
                            // Account type and third-party user id come from the verified Account
                            // row, not from the session.
                            final AuthInfo authInfo = new AuthInfo(session.getToken(), session.getUuid(), session.getLoginTs());
                            authInfo.setAccountType(account.getType());
                            authInfo.setUserId(account.getAuthUser());


                            boolean isSaveAccount = saveAccountToDb(session);
                            // Continues when the row was refreshed, or in any case when goOn is
                            // false. A missing row with goOn set sends the user to the login page
                            // instead.
                            if (isSaveAccount || !goOn.get()) {
                                if (goOn.get()) {

                                    saveVerifySession(context, session, sequence);
                                }
                                setShowLoginPage(context,false);

                                // Types 2, 4, 3, 0 and 1 map to the Facebook, Google, Twitter,
                                // guest and username/password analytics events; any other type is
                                // reported as other.
                                if (account.getType() == 2) {//fb登录类型
                                    GtaAnalysisUtils.getInstance().reportLogin(context, "到达facebook账号登录成功页", "auto", "autofb", "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());
                                } else if (account.getType() == 4) {
                                    GtaAnalysisUtils.getInstance().reportLogin(context, "到达Google账号登录成功页", "auto", "autogoogle", "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());
                                } else if (account.getType() == 3) {
                                    GtaAnalysisUtils.getInstance().reportLogin(context, "到达Twitter账号登录成功页", "auto", "autotwitter", "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());
                                } else if (account.getType() == 0) {
                                    GtaAnalysisUtils.getInstance().reportLogin(context, "到达游客账号登录成功页", "auto", "autoguest", "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());
                                } else if (account.getType() == 1) {
                                    GtaAnalysisUtils.getInstance().reportLogin(context, "到达gta账号登录成功页", "auto", "autogta", "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());
                                } else {
                                    GtaAnalysisUtils.getInstance().reportLogin(context, "到达自动登录成功页", "auto", "other", "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());
                                }
                                GtaLog.i("小登返回 loginTs : " + session.getLoginTs());

                                InitConfig isOpenActivationCode = SdkConfig.getInstance().getIsOpenActivationCode();
                                if (isOpenActivationCode != null && isOpenActivationCode.getValue().equals("1")) {

                                    // The verify response session gets the stored sessionId,
                                    // because ifActivationRequest sends session.getSessionId().
                                    session.setSessionId(PreferenceTools.getString(context, "sessionId"));
                                    ifActivationRequest(context, session, new OnCommonListener() {

                                        @Override
                                        public void onFailed(int code, String msg) {
                                            super.onFailed(code, msg);

                                            if (mCallback != null) {
                                                mCallback.onFailed(code, msg);
                                            }

                                        }

                                        @Override
                                        public void onSuccess(int code, String msg) {

                                            if (code == 0) {
                                                GtaLog.d("请求判断是否激活接口成功,已激活:" + code + "|" + msg);
                                                if (mCallback != null) {
                                                    mCallback.onSuccess(authInfo);
                                                }
                                            } else {
                                                activationCode(context, authInfo);
                                                GtaLog.d("请求判断是否激活接口成功,未激活:" + code + "|" + msg);
                                            }

                                        }

                                    });
                                } else {
                                    // Without activation, the account's guest status decides
                                    // whether an upgrade prompt may replace the bulletin.
                                    executeAction(context, session.getAction(), account.isGuest());
                                    if (mCallback != null) {
                                        mCallback.onSuccess(authInfo);
                                    }
                                }
                            } else {
                                loginUi(context);
                            }
                        } else {
                            if (mCallback != null) {
                                mCallback.onFailed(-1, "GtaSDK自动登录失败,session为空");
                            }
                        }

                    }
                } else {

                    // A rejected verification opens the login page only when goOn is set, and
                    // nothing is reported to mCallback.
                    if (goOn.get())
                        loginUi(context);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (mCallback != null) {
                    mCallback.onFailed(-1, "GtaSDK自动登录失败, msg = " + msg);
                }
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                if (mCallback != null) {
                    mCallback.onFailed(-1, "GtaSDK自动登录失败,请求取消");
                }
            }
        });
    }

    /**
     * Saves a third-party login with type, auth token, user id and display name from authUser; no
     * password is stored. An existing row with the same uuid is overwritten through its id, as in
     * saveAccount.
     */
    private void saveOAuthAccount(Session session, OAuthUser authUser) throws DbException {
        if (session != null) {
            Account account = new Account();
            account.setType(authUser.getType());
            account.setAuthToken(authUser.getToken());
            account.setAuthUser(authUser.getUserId());
            account.setUsername(authUser.getShowName());
            account.setUuid(session.getUuid());
            account.setLoginTime(System.currentTimeMillis());
            Account oldAccount = mDbUtils.findFirst(Selector.from(Account.class).where("uuid", "=", session.getUuid()));
            if (oldAccount != null) {
                account.setId(oldAccount.getId());
            }
            SdkConfig.getInstance().setLoginAccount(account);
            mDbUtils.saveOrUpdate(account);
        }
    }

    /**
     * Regular third-party login; a success ends in onSuccess.
     */
    public void oauthRequest(Context context, OAuthUser authUser) {
        oauthRequestImpl(context, false, authUser);
    }

    /**
     * Account-switch variant; a success ends in onSwitchSuccess.
     */
    public void switchOauthRequest(Context context, OAuthUser authUser) {
        oauthRequestImpl(context, true, authUser);
    }

    /**
     * Sends the provider's user id, name and token with type "4" and the channel id, through its
     * own GtarcadeHttp instance rather than mHttpUtils. The provider name also selects the
     * progress style through getType, which is null for unknown names. Success follows
     * loginRequest's order: sign out, save account, replace session, then refund screen,
     * activation check or callback.
     */
    private void oauthRequestImpl(final Context context, final boolean isSelfSingleLogin, final OAuthUser authUser) {
        init(context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("open_id", authUser.getUserId());
        params.addBodyParameter("type", "4");
        params.addBodyParameter("open_name", authUser.getOAuthTypeName());
        params.addBodyParameter("other_ext", authUser.getToken());
        params.addBodyParameter("channel_id", Tools.getChannelId(context));
        Tools.completeRequest(params);
        GtarcadeHttp httpUtils = new GtarcadeHttp();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.service.example/sdk/v6/otherAuth", params, new ProgressRequestCallback<SessionResponse>(context, getType(authUser.getOAuthTypeName()), Tools.getString(context, "gta_logging")) {
            @Override
            public void onSuccess(SessionResponse response) {
                super.onSuccess(response);
                if (response != null && response.isSuccess()) {
                    LogUtils.d("oauthLoginSuccess:" + response.getStatus() + "|" + response.getDesc());
                    GtaLog.d("oauthLoginSuccess:" + response.getStatus() + "|" + response.getDesc());
                    Session session = response.getSession();
                    // A success status without a session reports -1.
                    if (session != null) {
                        try {
                            LogoutManager.getInstance().logoutOAuthAccount();
                            saveOAuthAccount(session, authUser);
                            saveSession(context, session);
                            setShowLoginPage(context,false);
                            GtaLog.i("第三方登录返回 loginTs : " + session.getLoginTs());
                            if (session.getRefundOrders() != null && session.getRefundOrders().size() > 0 && SdkManager.getInstance().getConfig().isGooglePay) {//有谷歌订单
                                GtaLog.i("有谷歌订单");
                                // Only the two login-model exit markers are set here; the
                                // username/password markers are left alone.
                                if (context instanceof Activity) {
                                    Constants.LOGIN_MODEL_EXIT = 1;
                                    Constants.JA_LOGIN_MODEL_EXIT = 1;
                                    ((Activity) context).finish();
                                }
                                googleRefundOrder(context, session);
                            } else {

                                if (repaidOrderIds != null && repaidOrderIds.size() > 0) {
                                    repaidOrderIds.clear();
                                }

                                // authUser.getType() becomes the account type of the result, and
                                // the provider's user id is attached to it.
                                AuthInfo authInfo = new AuthInfo(authUser.getType(), session.getToken(), session.getUuid(), session.getLoginTs());
                                authInfo.setUserId(authUser.getUserId());


                                if (context instanceof Activity) {
                                    Constants.LOGIN_MODEL_EXIT = 1;
                                    Constants.JA_LOGIN_MODEL_EXIT = 1;
                                    ((Activity) context).finish();
                                }

                                InitConfig isOpenActivationCode = SdkConfig.getInstance().getIsOpenActivationCode();
                                if (isOpenActivationCode != null && isOpenActivationCode.getValue().equals("1")) {

                                    ifActivationRequest(context, session, new OnCommonListener() {

                                        @Override
                                        public void onFailed(int code, String msg) {
                                            super.onFailed(code, msg);

                                            if (mCallback != null) {
                                                mCallback.onFailed(code, msg);
                                            }

                                        }

                                        @Override
                                        public void onSuccess(int code, String msg) {

                                            if (code == 0) {
                                                GtaLog.d("请求判断是否激活接口成功,已激活:" + code + "|" + msg);
                                                if (mCallback != null) {
                                                if (isSelfSingleLogin) {
                                                    mCallback.onSwitchSuccess(authInfo);

                                                } else {
                                                    mCallback.onSuccess(authInfo);
                                                }
                                            }
                                            } else {
                                                activationCode(context, authInfo);
                                                GtaLog.d("请求判断是否激活接口成功,未激活:" + code + "|" + msg);
                                            }

                                        }

                                    });
                                } else {
                                    executeAction(context, session.getAction(), false);
                                    if (mCallback != null) {
                                        if (isSelfSingleLogin) {
                                            mCallback.onSwitchSuccess(authInfo);
                                        } else {
                                            mCallback.onSuccess(authInfo);
                                        }
                                        // Same type mapping as verify's analytics, under the snc
                                        // category.
                                        if (authUser.getType() == 2) {//fb登录类型
                                            GtaAnalysisUtils.getInstance().reportLogin(context, "到达FB账号登录成功页", "snc", "loginsuccessfb", "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());
                                        } else if (authUser.getType() == 4) {
                                            GtaAnalysisUtils.getInstance().reportLogin(context, "到达Google账号登录成功页", "snc", "loginsuccessfgoogle", "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());
                                        } else if (authUser.getType() == 3) {
                                            GtaAnalysisUtils.getInstance().reportLogin(context, "到达Twitter账号登录成功页", "snc", "loginsuccesstwitter", "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());
                                        } else {
                                            GtaAnalysisUtils.getInstance().reportLogin(context, "到达第三方账号登录成功页", "snc", "other", "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());
                                        }
                                    }
                                }
                            }
                        } catch (DbException e) {
                            if (mCallback != null) {
                                mCallback.onFailed(-1, "Gta第三方授权失败,数据存储异常");
                            }
                        }
                    } else {
                        if (mCallback != null) {
                            mCallback.onFailed(-1, "Gta第三方授权失败,session为空");
                        }
                    }
                } else {
                    // Covers both a null response and an unsuccessful status, reporting
                    // Errors.DATA.
                    GtaLog.d("Gta第三方授权请求成功,返回值为空");
                    if (mCallback != null) {
                        mCallback.onFailed(Errors.DATA, "Gta第三方授权失败,GTA服务端返回结果失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                LogUtils.d("oauthLoginSuccess:" + error.getMessage() + "   msg:" + msg);
                GtaLog.d("oauthLoginSuccess:" + error.getMessage() + "   msg:" + msg);
                if (mCallback != null) {
                    mCallback.onFailed(Errors.DATA, msg);
                }
            }
        });
    }

    /**
     * 请求判断是否激活接口
     */
    private void ifActivationRequest(final Context context, Session session, final OnCommonListener listener) {

        // Translates the server answer for the listener. Status 0 with data.isOk gives onSuccess
        // code 0, and status 0 otherwise gives onSuccess code -1. Another status gives onFailed
        // with that status; a null response or network failure gives Errors.DATA. Callers treat
        // code 0 as activated and any other onSuccess code as a reason to open the activation
        // screen.
        RequestParams params = new RequestParams();

        // The sessionId comes from the session object. After saveSession it matches the stored
        // one, and verify copies the stored one in before calling.
        params.addBodyParameter("sessionId", session.getSessionId());

        Tools.completeRequest(params, PreferenceTools.getString(context, "sessionKey"));

        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://api.service.example/sdk/v6/checkActivation", params, new RequestCallBack<ActivationCodeResponse>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);

                GtaLog.d("请求判断是否激活接口失败,Failed error:" + error.getMessage() + ", msg:" + msg);
                listener.onFailed(Errors.DATA, "请求判断是否激活接口失败,Failed error:" + error.getMessage() + ", msg:" + msg);

            }

            @Override
            public void onSuccess(ActivationCodeResponse response) {
                super.onSuccess(response);

                if (response != null) {
                    GtaLog.d("请求判断是否激活接口成功,返回code:" + response.getStatus() + "|" + response.getDesc());
                    if (response.getStatus() == 0) {
                        if (response.getData() != null && response.getData().isOk()) {
                            GtaLog.d("请求判断是否激活接口成功,是否已激活:" + response.getData().isOk());
                            listener.onSuccess(
                                    0, response.getDesc());
                        } else {
                            GtaLog.d("请求判断是否激活接口成功,data数据返回为:" + response.getData());
                            listener.onSuccess(
                                    -1, response.getDesc());
                        }

                    } else {
                        listener.onFailed(response.getStatus(), "请求判断是否激活接口成功,返回code:" + response.getStatus() + "|" + response.getDesc());

                    }
                } else {
                    GtaLog.d("请求判断是否激活接口成功,服务端返回结果为空");
                    listener.onFailed(Errors.DATA, "请求判断是否激活接口成功,服务端返回结果为空");

                }

            }
        });

    }

    /**
     * Submits an entered activation code with the stored sessionId and sessionKey. An accepted
     * code finishes the activation screen and reports authInfo through onSuccess, so an account
     * switch also ends in onSuccess. A refused code only shows a toast and leaves the result
     * pending. Another status or a null response fails mCallback.
     */
    public void activationCodeRequest(final Context context, final AuthInfo authInfo, String code) {

        RequestParams params = new RequestParams();

        params.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));
        params.addBodyParameter("code", code);

        Tools.completeRequest(params, PreferenceTools.getString(context, "sessionKey"));

        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://api.service.example/sdk/v6/useActivationCode", params, new RequestCallBack<ActivationCodeResponse>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);

                if (mCallback != null) {
                    mCallback.onFailed(Errors.DATA, msg);
                }
            }

            @Override
            public void onSuccess(ActivationCodeResponse response) {
                super.onSuccess(response);

                if (response != null) {
                    GtaLog.d("activationCodeRequest Success:" + response.getStatus() + "|" + response.getDesc());
                    if (response.getStatus() == 0) {
                        if (response.getData() != null && response.getData().isOk()) {
                            if (context instanceof SdkActivity) {
                                Constants.ACTIVATION_CODE_MODEL_EXIT = 1;
                                ((SdkActivity) context).finish();
                            }
                            if (mCallback != null) {
                                mCallback.onSuccess(authInfo);
                                ToastUtils.show(context, Tools.getString(context, "activation_success"));
                            } else {
                                GtaLog.d("登录失败, LoginCallback is null");
                            }
                        } else {
                            GtaLog.d("确认激活码接口返回结果," + "激活状态:" + (response.getData() == null ? "null" : response.getData().isOk()));
                            ToastUtils.show(context, Tools.getString(context, "activation_code_error"));
                        }
                    } else {
                        if (mCallback != null) {
                            mCallback.onFailed(Errors.DATA, "登录失败,确认激活码接口返回结果为,code = " + response.getStatus() + "|" + response.getDesc());
                        }
                        ToastUtils.show(context, response.getDesc());
                    }
                } else {
                    GtaLog.d("登录失败,确认激活码接口返回结果为空");
                    if (mCallback != null) {
                        mCallback.onFailed(Errors.DATA, "登录失败,确认激活码接口返回结果为空");
                    } else {
                        GtaLog.d("登录失败, LoginCallback is null");
                    }

                }

            }
        });

    }

    private void queryGuestByUuid(Context context, String uuid) {
        try {
            Account account = mDbUtils.findFirst(Selector.from(Account.class).where("uuid", "=", uuid));
            if (account != null && account.isGuest()) {
                Tools.deleteGuest(context, account.getUsername());
            }

        } catch (DbException e) {
            mCallback.onFailed(-1, "DbException");
            e.printStackTrace();
        }
    }

    /**
     * Maps provider names to the progress callback's login type; "googlenew" is the Google name,
     * and any unlisted name returns null.
     */
    private ProgressRequestCallback.OtherLoginType getType(String name) {
        if (name.equals("facebook")) {
            return ProgressRequestCallback.OtherLoginType.FACEBOOK;
        } else if (name.equals("googlenew")) {
            return ProgressRequestCallback.OtherLoginType.GOOGLE;
        } else if (name.equals("twitter")) {
            return ProgressRequestCallback.OtherLoginType.TWITTER;
        }
        return null;
    }

    //腾讯能力，获取用户数据
    public String getDataForTX(Context context){

        // Builds a JSON string from the newest account. Every id key starts empty; the one
        // matching type 2, 3 or 4 is filled from the auth user id, and nickName only for type 2.
        // gtaId holds the uuid for any account. Locale country and language are added, and
        // advertising_id carries the value read under ANDROID_ID.
        JSONObject person = new JSONObject();
        Account account = null;
        try {
            // A query error, including one raised before init has created the helper, leaves
            // account null and keeps the empty defaults.
            account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
        } catch (Exception e) {
            GtaLog.debugLog("getDataForTX,查询本地数据出错:" + e);
        }

        person.put("fbId", "");
        person.put("nickName", "");
        person.put("twitterId", "");
        person.put("googleCode", "");
        person.put("gtaId", "");
        if(account != null){
            if(account.getType() == 2){
                person.put("fbId", account.getAuthUser());
                person.put("nickName", account.getUsername());
            }else if(account.getType() == 3){
                person.put("twitterId", account.getAuthUser());
            }else if(account.getType() == 4){
                person.put("googleCode", account.getAuthUser());
            }
            person.put("gtaId", account.getUuid());
        }
        person.put("countryCode", Locale.getDefault().getCountry());
        person.put("languageCode", Locale.getDefault().getLanguage());
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        person.put("advertising_id", androidId);

        GtaLog.debugLog("getDataForTX,腾讯需要数据 = " + person.toString());
        return person.toString();
    }

    /**
     * Returns the value saved under gta_eu_saved_countay_mode in the gta_eu_data group.
     */
    public String getCheckedCountry(Context context) {
        return PreferenceTools.getSaveString(context, "gta_eu_data", "gta_eu_saved_countay_mode");
    }

    /**
     * A cancellation is reported with code 230 and the cancel suffix appended to msg.
     */
    public void loginCancel(String msg) {
        if (mCallback != null) {
            mCallback.onFailed(230, msg + ",取消登录");
        }
    }

    /**
     * Generic failure with code -1 and the failure suffix appended to msg; guestLogin uses it for
     * database errors.
     */
    public void loginFailed(String msg) {
        if (mCallback != null) {
            mCallback.onFailed(-1, msg + ",登录失败");
        }
    }

    /**
     * Code 430 tells the game a refill failed; googleOrder uses it for a failed refill or a
     * missing session or account.
     */
    public void googleOrderFailed() {
        if (mCallback != null) {
            mCallback.onFailed(430, "谷歌补单失败");
        }
    }

    /**
     * Forwards one refund order to the stored callback; nothing happens without one.
     */
    public void googleRefundOrder(GoogleOrderInfo info) {
        if (mCallback != null) {
            mCallback.googleOrder(info);
        }
    }

    /**
     * Lets login screens report a finished login through the stored callback.
     */
    public void loginSuccess(AuthInfo info) {
        if (mCallback != null) {
            mCallback.onSuccess(info);
        }
    }

    /**
     * Sends code 0 to the callback saved by the latest selectRegion; when that was null, nothing
     * is sent.
     */
    public void euSelectSuccess() {
        if (mEUCallback != null) {
            mEUCallback.onSuccess(0, "同意欧盟用户协议");
        }
    }

    /**
     * Opens BulletinModel with the action as the login_action extra; executeAction calls it when
     * the action asks for a bulletin.
     */
    private void showBulletin(Context context, Action action) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.BulletinModel");
        intent.putExtra("login_action", action);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Same as the three-argument form with permission code 0.
     */
    public void showPerSDCardTip(Activity activity, int requestCode) {
        showPerSDCardTip(activity, requestCode, 0);
    }

    /**
     * SINGLE_TOP reuses SdkActivity when it is already on top instead of stacking a copy; the
     * result returns to activity under requestCode.
     */
    public void showPerSDCardTip(Activity activity, int requestCode, int permissionCode) {
        Intent intent = new Intent(activity, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.PerSDCardModel");
        intent.putExtra("gtarcade_permission", permissionCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Like showPerSDCardTip, but opens the confirmation model with the same permission code extra.
     */
    public void showSDConfirmTip(Activity activity, int requestCode, int permissionCode) {
        Intent intent = new Intent(activity, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.PermissionsSDConfirmModel");
        intent.putExtra("gtarcade_permission", permissionCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The user to log in travels as the account extra; checkPermission(Context, User) opens this
     * screen when storage permission is missing.
     */
    public void showPerSDCardExtTip(Context context,User user) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.PerSDCardExtModel");
        intent.putExtra("account", user);
        context.startActivity(intent);

    }

    /**
     * Opens the account guide model; no flags are set, so a fresh screen is pushed.
     */
    public void showPerAccountGuide(Activity activity) {
        Intent intent = new Intent(activity, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.PerAccountGuideModel");
        activity.startActivity(intent);
    }

    /**
     * Opens the account tip model; no flags are set, so a fresh screen is pushed.
     */
    public void showPerAccountTip(Activity activity) {
        Intent intent = new Intent(activity, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.PerAccountModel");
        activity.startActivity(intent);
    }
    /*=====================================登录页(普通)=======================================*/
    /**
     * 登录页(普通)
     * @param context Activity
     */
    public void loginUi(Context context) {
        // getIsLoginModel() equal to 1 selects JaLoginModel; any other value, or a missing config,
        // selects LoginModelNew. CLEAR_TOP reuses an SdkActivity already in the task and removes
        // the screens above it.
        init(context);
        Intent intent = new Intent(context, SdkActivity.class);
        GameConfig config = SdkManager.getInstance().getConfig();
        if(config != null && config.getIsLoginModel() == 1){
            intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.JaLoginModel");
        }else{
            intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.LoginModelNew");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 登录页(日本)
     * @param context 传入Activity
     */
    public void jaLoginUi(Context context) {
        // Always opens JaLoginModel, whatever getIsLoginModel() returns.
        init(context);
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.JaLoginModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 二次登录
     * @param context 传入Activity
     */
    public void secondaryLoginUi(Context context) {
        // Account list screen; oldLogin and showLoginMenu open it when any type 0 or 1 account is
        // known.
        init(context);
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.SecondaryLoginModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /*====================================欧盟===============================================*/
    /**
     * 选择地区
     * @param context 传入Activity
     */
    public void selectRegion(Context context) {
        // Internal form: not game-called and no EU callback, which replaces any callback a game
        // stored earlier with null.
        selectRegion(context, false, null);
    }

    /**
     * Saves isGameCalled under gta_eu_data before opening the region screen, and replaces
     * mEUCallback so that euSelectSuccess answers the latest caller.
     */
    public void selectRegion(Context context, boolean isGameCalled, EUSelectcallback callback) {
        init(context);
        this.mEUCallback = callback;
        PreferenceTools.createSaveBoolean(context, "gta_eu_data", "is_game_called", isGameCalled);
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.EuSelectRegionModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 出生日期弹窗
     * @param context 传入Activity
     */
    public void dateBirth(Context context) {
        // Opens the EU date-of-birth model, reusing SdkActivity through CLEAR_TOP.
        init(context);
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.EuDateBirthModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 监护人权限
     * @param context 传入Activity
     */
    public void guardianPermission(Context context) {
        // Opens the EU guardian permission model, reusing SdkActivity through CLEAR_TOP.
        init(context);
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.EuWhetherPermissionModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 无法提供服务弹窗
     * @param context 传入Activity
     */
    public void cannotService(Context context) {
        // Opens the EU cannot-service model, reusing SdkActivity through CLEAR_TOP.
        init(context);
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.EuCannotServiceModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 谷歌补单弹窗
     * @param context 传入Activity
     * @param session session对象
     */
    public void googleRefundOrder(Context context, Session session) {
        // The whole session travels as googleRefundOrderInfo, so the refund screen receives the
        // pending orders.
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.GoogleRefundOrderModel");
        intent.putExtra("googleRefundOrderInfo", session);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 激活码弹窗
     *
     * @param context 传入Activity
     */
    public void activationCode(Context context, AuthInfo authInfo) {
        // authInfo travels with the screen, so activationCodeRequest can report it once a code is
        // accepted.
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.ActivationCodeModel");
        intent.putExtra("authInfo", authInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 数据收集
     * @param context 传入Activity
     * @param goToPage 页面类型
     */
    public void dataCollection(Context context, String goToPage) {
        // goToPage is passed on unchanged as the go_to_page extra.
        init(context);
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.EuDataCollectionModel");
        intent.putExtra("go_to_page", goToPage);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 拒绝提示(页面类型)
     * @param context 传入Activity
     * @param goToPage 页面类型
     */
    public void refuseHint(Context context, String goToPage) {
        // goToPage is passed on unchanged as the go_to_page extra of the refusal hint model.
        init(context);
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.EuRefuseHintModel");
        intent.putExtra("go_to_page", goToPage);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 用户协议
     * @param context 传入Activity
     */
    public void euUserAgreement(Context context) {
        // Opens the EU user agreement model, reusing SdkActivity through CLEAR_TOP.
        init(context);
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.EuUserAgreementModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * @param showClose 是否展示关闭按钮（true展示，false不展示）
     */
    public void loginGtarcade(Context context, boolean showClose) {
        // showClose travels as show_close; goToPage is empty and the page is not marked as an
        // account switch.
        loginGtarcadeImpl(context, showClose, false, "");
    }

    public void loginGtarcade(Context context, boolean showClose, String goToPage) {
        loginGtarcadeImpl(context, showClose, false, goToPage);
    }

    /**
     * Sets is_self_single_login to true on the page, marking it as an account switch.
     */
    public void loginGtarcadeSelf(Context context, boolean showClose) {
        loginGtarcadeImpl(context, showClose, true, "");
    }

    private void loginGtarcadeImpl(Context context, boolean showClose, boolean isSelfSingleLogin, String goToPage) {

        init(context);

        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.GtarcadeLoginModelNew");
        intent.putExtra("go_to_page", goToPage);
        intent.putExtra("show_close", showClose);
        intent.putExtra("is_self_single_login", isSelfSingleLogin);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /*=================================自动登录===================================================*/

    private void verifyUi(Context context, Account account) {
        // Plain auto-verification without the refund marker.
        verifyUi(context, account,null);
    }

    /**
     * type travels as the googleRefundOrder extra; googleOrder passes "googleRefund", and every
     * other caller passes null.
     */
    private void verifyUi(Context context, Account account,String type) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.VerifyModel");
        intent.putExtra("account", account);
        intent.putExtra("googleRefundOrder", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

}
