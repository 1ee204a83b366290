/*
 * Adapts module calls to SdkManager. init builds a GameConfig from config keys, login and logout
 * forward with listeners, and pay and the refund case each get an order id from PlatformHttp and
 * then open the SDK pay page through webPay. Login verification stores the account and platform
 * user ids, and createRole, enterGame and levelUp store the server and role ids, all in the one
 * GameParams from PlatformData. pay reads those ids, so a login and a role report must come first
 * for it to send them. Every outcome reaches the game as a PlatformCallback answer named after its
 * module method.
 */
package com.mellerel.forgta;

import android.app.Activity;
import android.text.TextUtils;

import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.callback.InitCallback;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.callback.PayCallback;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.PayConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.account.pay.ComplianceCallback;
import com.elvano.sdk.gtarcade.module.base.GoogleOrderInfo;
import com.elvano.sdk.gtarcade.module.exit.LogoutCallback;
import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.bcore.platform.internal.callback.IVerifyCallback;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.framework.util.StringUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * The platform module on top of the SDK (SdkManager). PlatformHandler calls each public method by
 * its module method name; results go to the game through PlatformCallback.
 */
public class GtaMellerelImpl {

    /**
     * The activity that PlatformModule holds; every SDK call and webPay read it from here at call
     * time.
     */
    private static Activity activity() {
        return PlatformModule.getInstance().getActivity();
    }

    /**
     * A missing config key reads as an empty string.
     */
    private static String config(String key) {
        return ConfigHandler.getInstance().getConfigInfo(key, "");
    }

    private static boolean flag(String key) {
        // Only the exact text 1 is true; empty, "true" or "yes" are all false.
        return "1".equals(config(key));
    }

    /**
     * Anything that cannot be parsed gives -1: toInt("12") is 12, toInt("") is -1.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * One listener serves every login. A new login and an account switch both go through verify,
     * so both end in a login answer.
     */
    private final LoginCallback mLoginCallback = new LoginCallback() {
        @Override
        public void onSuccess(AuthInfo info) {
            verify(info);
        }

        @Override
        public void onSwitchSuccess(AuthInfo info) {
            verify(info);
        }

        @Override
        public void onFailed(int code, String msg) {
            PlatformCallback.getInstance().callback("login", code, msg, null);
        }

        /**
         * A refunded purchase must be paid again: an order settling it is made and paid on the SDK's
         * pay page, and the payment's answer goes to GoogleRefundOrder (MelleRelHandler routes
         * getGoogleRefundOrder there).
         */
        @Override
        public void googleOrder(final GoogleOrderInfo info) {
            // The old order id travels as the extra to the order server and the pay page, and
            // becomes the data of the success answer.
            final String customData = "super_refund_oid=" + info.getOldOrderId();
            GameParams game = PlatformData.getInstance().getGameData();
            float amount;
            // An unreadable or missing amount becomes 0 and the order is still requested, unlike
            // pay, which stops at a bad price.
            try {
                amount = Float.parseFloat(info.getAmount());
            } catch (Exception e) {
                amount = 0;
            }
            // The account here is the SDK config's uuid, not the stored accountId. The product id
            // also fills the name slot that pay fills with productName, and the time is in
            // seconds.
            PlatformHttp.getOrderId(amount, SdkConfig.getInstance().getAccount().getUuid(), PlatformHandler.getInstance().getLoginSdkId(),
                    game.getServerId(), 0, Tools.getDeviceId(activity()), info.getProductId(), info.getProductId(),
                    game.getRoleId(), String.valueOf(System.currentTimeMillis() / 1000), customData, new IOrderCallback() {
                        @Override
                        public void onFinish(int status, String result, String orderId) {
                            // A failed order request ends the refund flow, with the server's text
                            // as the message.
                            if (status != 1) {
                                PlatformCallback.getInstance().callback("getGoogleRefundOrder", status, result, null);
                                return;
                            }
                            final PayConfig payConfig = new PayConfig();
                            payConfig.orderId = orderId;
                            // price is the refund info's own amount text, not the parsed float.
                            payConfig.price = info.getAmount();
                            payConfig.product_id = info.getProductId();
                            payConfig.extra = customData;
                            webPay(payConfig, new PayCallback() {
                                @Override
                                public void onSuccess() {
                                    PlatformCallback.getInstance().callback("getGoogleRefundOrder", 1, "pay success", customData);
                                }

                                @Override
                                public void onFailed(int code, String msg) {
                                    // A failed or cancelled pay passes on the SDK's code and
                                    // message.
                                    PlatformCallback.getInstance().callback("getGoogleRefundOrder", code, msg, null);
                                }
                            });
                        }
                    });
        }
    };

    /**
     * Checks the SDK login at the platform server; the game gets the server's data (osdk_ticket).
     */
    private void verify(final AuthInfo info) {
        // The SDK's uuid and token go to the platform server for checking.
        PlatformHttp.loginVerify(info.getUuid(), info.getToken(), new IVerifyCallback() {
            @Override
            public void onFinish(int status, String result) {
                // Any status other than 1 passes the server's message on as the login failure.
                if (status != 1) {
                    PlatformCallback.getInstance().callback("login", status, result, null);
                    return;
                }
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    // osdk_ticket is Base64 text of a JSON object, from which only osdk_user_id is
                    // kept.
                    JSONObject ticket = new JSONObject(StringUtil.deBase64fromString(data.getString("osdk_ticket")));
                    GameParams game = PlatformData.getInstance().getGameData();
                    // accountId is what pay later sends as the account.
                    game.setAccountId(info.getUuid());
                    game.setOsdkUserId(ticket.getString("osdk_user_id"));
                    // data is a JSONObject, so it nests as an object in the answer rather than as
                    // a string.
                    PlatformCallback.getInstance().callback("login", 1, "login success", data);
                } catch (Exception e) {
                    // A missing key, bad Base64 or bad JSON answers -123 instead of success.
                    PlatformCallback.getInstance().callback("login", -123, "bad verify answer: " + e, null);
                }
            }
        });
    }

    /**
     * params is not read; every setting comes from the config.
     */
    public void init(Map<String, Object> params) {
        GameConfig gc = new GameConfig();
        gc.setAppId(config("app_id"));
        gc.setGameId(config("game_id"));
        gc.setOpId(config(Constants.OPID));
        gc.setIsWebPay(config(Constants.IS_WEB_PAY));
        // A missing or non-numeric login mode becomes -1.
        gc.setIsLoginModel(toInt(config(Constants.LOGIN_MODE)));
        gc.setMeetPoliticalRegisterUrl(config(Constants.MEET_POLITICAL_REGISTER_URL));
        gc.setShowDialogFlag(flag(Constants.DIALOG_VISIBILITY));
        gc.setShowEUCompliance(flag("eu_compliance"));
        gc.setShowJACompliance(flag(Constants.JA_LOGIN_VISIBILITY));
        gc.setApplyPermissionDialog(flag(Constants.IS_SHOW_PERMISSION_DIALOG));
        gc.setEnableGuest(flag(Constants.ISGUEST));
        gc.setForceLogin(flag(Constants.IS_FORCE_LOGIN));
        gc.setGtarcadeVisibility(flag(Constants.GTARCADE_VISIBILITY));
        gc.setGuestLoginLoading(flag(Constants.GUEST_LOADING_SHOW));
        gc.setDeleteGuest(flag(Constants.IS_DELETE_GUEST));
        gc.setOpenAnalysis(flag(Constants.KEY_OPEN_ANALYSIS));
        gc.setReadStorage(flag(Constants.IS_READ_STORAGE));
        gc.isJapanPayRestrain = flag(Constants.KEY_JA_PAY_RESTRAIN);
        gc.isGooglePay = flag("google_pay");
        // The three visibility flags are passed beside the config. The game hears only completion;
        // no failure answer is sent from here.
        SdkManager.getInstance().init(activity(), gc, flag(Constants.TWITTER_VISIBILITY), flag(Constants.FACEBOOK_VISIBILITY),
                flag(Constants.GOOGLE_VISIBILITY), new InitCallback() {
                    @Override
                    public void onCompleted() {
                        PlatformCallback.getInstance().callback("init", 1, "init success", null);
                    }
                });
    }

    public void login(Map<String, Object> params) {
        // Results come later through mLoginCallback.
        SdkManager.getInstance().login(activity(), mLoginCallback);
    }

    public void logout(Map<String, Object> params) {
        SdkManager.getInstance().logout(activity(), new LogoutCallback() {
            @Override
            public void onSuccess() {
                PlatformCallback.getInstance().callback("logout", 1, "logout success", null);
            }

            @Override
            public void onFailed(int code, String msg) {
                // A logout failure keeps the SDK's code and message.
                PlatformCallback.getInstance().callback("logout", code, msg, null);
            }
        });
    }

    /**
     * Gets an order id from the platform server, then opens the SDK's pay page for it.
     */
    public void pay(Map<String, Object> params) {
        final PayConfig payConfig = new PayConfig();
        // Missing keys become empty strings through param.
        payConfig.price = param(params, "price");
        payConfig.priceName = param(params, "productName");
        payConfig.productDesc = param(params, "productDesc");
        payConfig.extra = param(params, "payExtra");
        payConfig.product_id = param(params, "productId");
        float amount;
        try {
            // The price must parse: "0.99" gives 0.99, while "" or "abc" answers pay with -1 and
            // no order is requested.
            amount = Float.parseFloat(payConfig.price);
        } catch (NumberFormatException e) {
            PlatformCallback.getInstance().payResult("bad price: " + payConfig.price, -1);
            return;
        }
        GameParams game = PlatformData.getInstance().getGameData();
        // Account, server and role come from the stored GameParams; before login and a role report
        // they are null.
        PlatformHttp.getOrderId(amount, game.getAccountId(), PlatformHandler.getInstance().getLoginSdkId(), game.getServerId(), 0,
                Tools.getDeviceId(activity()), payConfig.product_id, payConfig.priceName, game.getRoleId(),
                String.valueOf(System.currentTimeMillis() / 1000), payConfig.extra, new IOrderCallback() {
                    @Override
                    public void onFinish(int status, String result, String orderId) {
                        if (status != 1) {
                            // The server's text becomes the pay failure message, with its status
                            // as the code.
                            PlatformCallback.getInstance().payResult(result, status);
                            return;
                        }
                        // The game gets the order id under payOrderId before the pay page opens;
                        // the pay answer follows separately.
                        PlatformCallback.getInstance().callback("payOrderId", 1, "order made", orderId);
                        payConfig.orderId = orderId;
                        webPay(payConfig, new PayCallback() {
                            @Override
                            public void onSuccess() {
                                PlatformCallback.getInstance().payResult("pay success", 1);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                PlatformCallback.getInstance().payResult(msg, code);
                            }
                        });
                    }
                });
    }

    /**
     * Opens the SDK's pay page for the order, on the UI thread.
     */
    private static void webPay(final PayConfig payConfig, final PayCallback callback) {
        // Posted to the UI thread so the pay page opens whichever thread the order answer arrived
        // on.
        activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().webPay(activity(), payConfig, callback);
            }
        });
    }

    /**
     * Keeps the role the game reports (Platform's upLoadInfo keys).
     */
    private static GameParams keepRole(Map<String, Object> params) {
        GameParams game = PlatformData.getInstance().getGameData();
        // Each report replaces the stored ids; a missing key stores an empty string, not null.
        game.setServerId(param(params, "server_id"));
        game.setRoleId(param(params, "role_id"));
        return game;
    }

    public void createRole(Map<String, Object> params) {
        keepRole(params);
    }

    /**
     * The role is known from here on, so the orders paid but not yet finished are checked.
     */
    public void enterGame(Map<String, Object> params) {
        GameParams game = keepRole(params);
        // level and vip_grade become -1 when missing or not numbers.
        SdkManager.getInstance().enterGame(game.getServerId(), game.getRoleId(), toInt(param(params, "level")),
                toInt(param(params, "vip_grade")), param(params, "role_name"), param(params, "server_name"));
        // Each enterGame asks again for orders that were paid but not yet finished, for this game
        // and config.
        PlatformHttp.checkOrderList(config("game_id"), config("osdk_conf_id"));
    }

    public void levelUp(Map<String, Object> params) {
        GameParams game = keepRole(params);
        SdkManager.getInstance().levelUp(game.getServerId(), game.getRoleId(), toInt(param(params, "level")),
                toInt(param(params, "vip_grade")), param(params, "role_name"), param(params, "server_name"));
    }

    /**
     * The SDK has no exit screen of its own: the game may close at once.
     */
    public void exit(Map<String, Object> params) {
        // Answered at once, since nothing is shown.
        PlatformCallback.getInstance().callback("exit", 1, "exit", null);
    }

    public boolean hasForum(Map<String, Object> params) {
        // The has* methods return their answer to the caller directly instead of through
        // PlatformCallback; an empty or missing URL gives false.
        return !TextUtils.isEmpty(config("forum_url"));
    }

    public void openForum(Map<String, Object> params) {
        UiManager.getInstance().loadWeb(activity(), config("forum_url"));
    }

    public boolean hasUserCenter(Map<String, Object> params) {
        return !TextUtils.isEmpty(config("user_center_url"));
    }

    public void openUserCenter(Map<String, Object> params) {
        UiManager.getInstance().loadWeb(activity(), config("user_center_url"));
    }

    public boolean hasCustomerService(Map<String, Object> params) {
        // True only when the config flag is exactly 1.
        return flag("customer_service");
    }

    public void openCustomerService(Map<String, Object> params) {
        SdkManager.getInstance().support(activity());
    }

    private static String param(Map<String, Object> params, String key) {
        // A null map, a missing key or a null value gives ""; other values use toString, so
        // Integer 5 gives "5".
        Object value = params == null ? null : params.get(key);
        return value == null ? "" : value.toString();
    }

    /**
     * Static with non-Map parameters, so PlatformHandler's lookup, which asks for a public method
     * taking one Map, cannot find it.
     */
    public static void jaPayCompliance(ComplianceCallback callback, String amount) {
        SdkManager.getInstance().jaPayCompliance(activity(), callback, amount);
    }

    /**
     * The settling order's answer: the SDK signs in again to pick up the settled session.
     */
    public static void GoogleRefundOrder(String result) {
        // Likewise out of PlatformHandler's reach, since it takes a String rather than a Map.
        SdkManager.getInstance().googleRefundOrder(activity(), result);
    }
}
