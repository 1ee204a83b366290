/*
 * Serves as the single entry point for the SDK's flows. Login, register, logout, region and order
 * calls pass straight to their managers with the same arguments. Screens opened here are built as
 * Intents: SdkActivity gets a model name, while WebActivity gets the web model plus a URL and two
 * bar flags. start launches them and adds FLAG_ACTIVITY_NEW_TASK when the Context is not an
 * Activity. Apart from the singleton, the only state is the pay callback, kept from one loadPayWeb
 * call until the next replaces it.
 */
package com.elvano.sdk.gtarcade.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.WebActivity;
import com.elvano.sdk.gtarcade.callback.EUSelectcallback;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.callback.PayCallback;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeManager;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.exit.LogoutCallback;
import com.elvano.sdk.gtarcade.module.exit.LogoutManager;
import com.elvano.sdk.gtarcade.module.login.LoginManager;
import com.elvano.sdk.gtarcade.module.register.RegisterManager;

/**
 * Opens the SDK's flows and screens.
 */
public class UiManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static UiManager sUiManager;

    /** The callback of the pay page last opened; the web screen answers it. */
    private PayCallback mPayCallback;

    /**
     * synchronized so two threads making the first call cannot create two instances.
     */
    public static synchronized UiManager getInstance() {
        if (sUiManager == null) {
            sUiManager = new UiManager();
        }
        return sUiManager;
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private UiManager() {
    }

    public void login(Context context, LoginCallback callback) {
        LoginManager.getInstance().loginWay(context, callback);
    }

    public void automaticLoginPage(Context context, LoginCallback callback) {
        LoginManager.getInstance().accountLogin(context, callback);
    }

    public void guestLogin(Context context, LoginCallback callback) {
        LoginManager.getInstance().guestLogin(context, false, callback);
    }

    public void guestRegister(Context context, OnRequestListener<User> listener) {
        RegisterManager.getInstance().registerGuestAccount(context, listener);
    }

    public void guestUpgrade(Context context) {
        UpgradeManager.getInstance().guestUpgrade(context);
    }

    public void register(Context context, String goToPage) {
        RegisterManager.getInstance().register(context, goToPage);
    }

    public void logout(Context context, LogoutCallback callback) {
        LogoutManager.getInstance().logout(context, callback);
    }

    public void selectRegion(Context context, EUSelectcallback callback) {
        LoginManager.getInstance().selectRegion(context, true, callback);
    }

    public void googleOrder(Context context, String result) {
        LoginManager.getInstance().googleOrder(context, result);
    }

    public void userAgreement(Context context) {
        start(context, screen(context, Constants.USER_AGREEMENT_MODEL));
    }

    public void treatyConfirmUi(Context context) {
        start(context, screen(context, Constants.TREATY_CONFIRM_MODEL));
    }

    public void treatyConfirmUi(Context context, String goToPage) {
        // The page key is added as the GO_TO_PAGE extra; a null goToPage is put as a null extra.
        start(context, screen(context, Constants.TREATY_CONFIRM_MODEL).putExtra(Constants.GO_TO_PAGE, goToPage));
    }

    public void loadWeb(Context context, String url) {
        // Shows both the title bar and the close button by default.
        loadWeb(context, url, true, true);
    }

    /**
     * @param showTitle title bar with a back arrow
     * @param showClose close button
     */
    public void loadWeb(Context context, String url, boolean showTitle, boolean showClose) {
        start(context, web(context, url, showTitle, showClose));
    }

    public void loadPayWeb(Context context, String url, PayCallback callback) {
        // Stored before the launch so the web screen can fetch it through getPayCallback. A second
        // loadPayWeb replaces it, so only the latest callback stays reachable.
        mPayCallback = callback;
        // Marks this web screen with KEY_PAY_CALLBACK = true, on top of the ordinary web extras.
        start(context, web(context, url, true, true).putExtra(Constants.KEY_PAY_CALLBACK, true));
    }

    /**
     * Returns null until the first loadPayWeb call.
     */
    public PayCallback getPayCallback() {
        return mPayCallback;
    }

    private Intent screen(Context context, String model) {
        // Puts only the model name; callers chain any further extras onto the returned Intent.
        return new Intent(context, SdkActivity.class).putExtra(SdkActivity.MODEL_NAME, model);
    }

    private Intent web(Context context, String url, boolean showTitle, boolean showClose) {
        // Always uses WEB_MODEL, so each web page shares one screen type and differs only in URL
        // and bar flags.
        return new Intent(context, WebActivity.class)
                .putExtra(WebActivity.MODEL_NAME, Constants.WEB_MODEL)
                .putExtra(Constants.KEY_WEB_URL, url)
                .putExtra(Constants.KEY_WEB_TITLE, showTitle)
                .putExtra(Constants.KEY_SHOW_CLOSE, showClose);
    }

    private void start(Context context, Intent intent) {
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity Context
        // such as the application, and startActivity can throw without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
