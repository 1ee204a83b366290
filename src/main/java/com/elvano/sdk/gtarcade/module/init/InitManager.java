/*
 * Holds one shared manager that SDK start-up goes through: init stores the context, marks the SDK
 * ready, notifies the caller at once and then fires two asynchronous POSTs. The config reply is
 * applied if the server reports success. Otherwise loadConfig falls back to the JSON cached in
 * preferences, then to the bundled asset, and writes whatever it ends up with back to that cache.
 * The country reply only updates the EU country data in SdkConfig. init must run before getContext
 * or showLoginToast, since both read the context it stores.
 */
package com.elvano.sdk.gtarcade.module.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.InitCallback;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.response.ConfigResponse;
import com.elvano.sdk.gtarcade.module.base.response.CountryResponse;
import com.elvano.sdk.gtarcade.module.login.LoginToastPopup;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

// 初始化管理类
public final class InitManager {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static InitManager sInitManager;

    /**
     * 是否初始化成功
     */
    private boolean isInited;

    /**
     * Null until init runs; showLoginToast passes it straight to the popup.
     */
    private Context mContext;

    /**
     * One client instance sends both the config and the country request.
     */
    private GtarcadeHttp mHttpUtils;

    // 构造方法
    private InitManager() {
        mHttpUtils = new GtarcadeHttp();
    }

    /**
     * Synchronized so that two threads racing on the first call still end up sharing a single
     * instance.
     */
    public static synchronized InitManager getInstance() {
        if (sInitManager == null) {
            sInitManager = new InitManager();
        }
        return sInitManager;
    }

    /**
     * The listener completes and isInited becomes true before either request is sent, so callers
     * never wait on the network and a failed config fetch still counts as initialised.
     */
    public void init(Context context, InitCallback listener) {
        mContext = context;
        isInited = true;
        listener.onCompleted();
        getConfig(context);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 获取sdk配置信息
     * 
     * @param context 上下文对象
     */
    public void getConfig(final Context context) {
        // The config request carries only what Tools.completeRequest adds, while the country
        // request below sends app_id alone.
        RequestParams params = new RequestParams();
        Tools.completeRequest(params);
        Log.e("result", "https://sdk.sdkhost.example/sdk/v4/config" + params);
        // The two requests go out back to back without waiting on each other, so their callbacks
        // can arrive in either order.
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.sdkhost.example/sdk/v4/config", params,
                new ProgressRequestCallback<ConfigResponse>(context, false) {

                    @Override
                    public void onSuccess(ConfigResponse result) {
                        super.onSuccess(result);
                        loadConfig(result);
                        isInited = true;
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        // A network failure takes the same fallback path as a reply that is not
                        // successful.
                        loadConfig(null);
                        isInited = true;
                    }

                    // Returns an empty string when the asset cannot be opened or read, because the
                    // exception is swallowed.
                    private String getFromAsset() {
                        String result = "";
                        try {
                            InputStream in = context.getResources().getAssets().open("yz_default_config");
                            // available() is taken as the full asset length, and the buffer is
                            // read until it is full or the stream ends.
                            int length = in.available();
                            byte[] buffer = new byte[length];
                            // The loop has no body; each read advances n by the bytes it got. For
                            // example, with length 500 and a first read of 300, n becomes 300 and
                            // the next read asks for the remaining 200.
                            for (int n = 0, r; n < length && (r = in.read(buffer, n, length - n)) > 0; n += r) {
                            }
                            result = EncodingUtils.getString(buffer, "UTF-8");
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    // Fallback order is server reply, then the saved preference, then the asset. A
                    // parse error is caught and logged, and it leaves SdkConfig unchanged.
                    private void loadConfig(ConfigResponse result) {
                        try {
                            if (result == null || !result.isSuccess()) {
                                String config = PreferenceTools.getString(context, "gtarcade_config");
                                if (TextUtils.isEmpty(config)) {
                                    config = getFromAsset();
                                }
                                result = JsonUtils.parseObject(config, ConfigResponse.class);
                            }
                            LogUtils.d("init->loadConfig:" + JsonUtils.toJSONString(result));
                            GtaLog.i("init->loadConfig:" + JsonUtils.toJSONString(result));
                            // Saving runs on every path, so a successful server reply replaces the
                            // cached copy that later failures fall back on.
                            PreferenceTools.saveString(context, "gtarcade_config", JsonUtils.toJSONString(result));
                            // A fallback copy is applied only if it also reports success.
                            if (result != null && result.isSuccess()) {
                                SdkConfig.getInstance().parse(result);
                            }
                        } catch (Exception e) {
                            GtaLog.e("init->loadConfig报错:" + e.toString());
                            e.printStackTrace();
                        }
                    }
                });

        RequestParams paramsCountry = new RequestParams();
        // Reads app_id from SdkManager's config, so that config must already be set when getConfig
        // runs.
        paramsCountry.addBodyParameter("app_id", SdkManager.getInstance().getConfig().getAppId());

        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.sdkhost.example/sdk/v4/getCountry", paramsCountry,
                new ProgressRequestCallback<CountryResponse>(context, false) {

                    @Override
                    public void onSuccess(CountryResponse result) {
                        super.onSuccess(result);
                        loadCountry(result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                    }

                    private void loadCountry(CountryResponse result) {
                        GtaLog.i("init->loadCountry:" + JsonUtils.toJSONString(result));
                        // A failed or unsuccessful reply leaves whatever EU country data SdkConfig
                        // already held.
                        if (result != null && result.isSuccess()) {
                            SdkConfig.getInstance().setEuCountry(result.getData());
                        }
                    }
                });
    }

    /**
     * 是否初始化成功
     * 
     * @return true:成功 false:失败
     */
    public boolean isInited() {
        return isInited;
    }

    public void showLoginToast(String message) {
        LoginToastPopup toast = new LoginToastPopup();
        toast.show(mContext, message);
    }
}
