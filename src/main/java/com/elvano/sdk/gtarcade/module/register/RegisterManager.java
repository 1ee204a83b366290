/*
 * Starts SdkActivity screens by passing a model class name as an extra, and sends the
 * guest-register and account-check form posts. Each request builds RequestParams, lets
 * Tools.completeRequest finish them, and handles the reply on a ProgressRequestCallback. A null
 * body shows a generic data-error toast, and a failed one shows the server's desc. Only a
 * successful reply reaches the listener, so callers are never told about failures.
 */
package com.elvano.sdk.gtarcade.module.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.User;

/**
 * Process-wide singleton that owns one GtarcadeHttp client shared by its requests (guest register,
 * account check).
 */
public final class RegisterManager {
    private GtarcadeHttp mHttpUtils;
    private static RegisterManager registerManager;

    private RegisterManager() {
        mHttpUtils = new GtarcadeHttp();
    }

    /**
     * Synchronized so that two threads racing on the first call cannot each create a manager with
     * its own client.
     */
    public static synchronized RegisterManager getInstance() {
        if (registerManager == null) {
            registerManager = new RegisterManager();
        }
        return registerManager;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as an
     * application context, which Android otherwise rejects.
     */
    public void register(Context context, String goToPage) {
        Intent intent = new Intent(context, SdkActivity.class);
        // The model is named by a string, so renaming or moving that class does not update this
        // value.
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.register.RegisterModelNew");
        intent.putExtra("go_to_page", goToPage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 注册游客账号
     * type means the register type.
     * type = 6 ：Guest Type
     */
    public void registerGuestAccount(final Context context, final OnRequestListener<User> listener) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "6");
        params.addBodyParameter("device_id", Tools.getDeviceId(context));
        String channelId = SdkManager.getInstance().getConfig().getChannel();
        // channel_id is sent only when the configured channel is neither null nor zero-length.
        if(!TextUtils.isEmpty(channelId)){
            params.addBodyParameter("channel_id",channelId);
        }
        // In both requests this is called only after all request-specific fields have been added.
        Tools.completeRequest(params);
        GameConfig gameConfig = SdkManager.getInstance().getConfig();
        // The third callback argument is the config's isGuestLoginLoading flag; checkAccount uses
        // the two-argument form.
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.gameplatform.example/sdk/v4/register", params, new ProgressRequestCallback<RegisterResponse>(context, Tools.getString(context, "gta_registering"),gameConfig.isGuestLoginLoading()) {
            @Override
            public void onSuccess(RegisterResponse registerResponse) {
                // The base callback's onSuccess runs before the body is examined, in every branch.
                super.onSuccess(registerResponse);
                if (registerResponse == null) {
                    ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
                } else {
                    if (registerResponse.isSuccess()) {
                        // Only a successful response carries the user.
                        LogUtils.d("registerGuest:" + registerResponse.getUser().getUsername() + "   desc:" + registerResponse.getDesc());
                        // listener is called without a null check here, so callers must pass one.
                        listener.onSuccess(registerResponse.getUser());
                    } else {
                        // On failure only the toast appears; the listener gets no call.
                        ToastUtils.show(context, registerResponse.getDesc());
                    }
                }
            }
        });
    }

    public void checkAccount(final Context context, String account, final OnRequestListener<AccountStatus> listener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", account);
        Tools.completeRequest(params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.gameplatform.example/sdk/v4/checkAccount", params, new ProgressRequestCallback<CheckAccountResponse>(context, Tools.getString(context, "gta_detecting")) {
            @Override
            public void onSuccess(CheckAccountResponse response) {
                super.onSuccess(response);
                if (response == null) {
                    ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
                } else {
                    if (response.isSuccess()) {
                        AccountStatus status = response.getAccountStatus();
                        // Unlike registerGuestAccount, a null listener is allowed here, and the
                        // status is then dropped.
                        if (listener != null) {
                            listener.onSuccess(status);
                        }
                    } else {
                        ToastUtils.show(context, response.getDesc());
                    }
                }
            }
        });
    }

    public void newPasswordSettings(Context context, String mobile, String mobileCodeKey) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.register.PasswordSettingsModel");
        // mobile and mobile_code_key are forwarded as extras for the password screen.
        intent.putExtra("mobile", mobile);
        intent.putExtra("mobile_code_key", mobileCodeKey);
        context.startActivity(intent);

        // When started from an Activity, that Activity is finished right after the new screen
        // starts, so it is not left behind it; other contexts are left as they are.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
