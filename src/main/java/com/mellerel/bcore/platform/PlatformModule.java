package com.mellerel.bcore.platform;

import android.app.Activity;

import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.config.ConfigHandler;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.bcore.platform.internal.common.tools.PlatformUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Module "platform": the account and payment SDK, reached through PlatformHandler; answers go out
 * through PlatformCallback.
 */
public class PlatformModule extends BCoreModule {

    private static final PlatformModule sInstance = new PlatformModule();

    public static PlatformModule getInstance() {
        return sInstance;
    }

    /**
     * Shows the splash when the config asks, starts the SDK, then fetches the policy URLs.
     */
    @Override
    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        super.init(activity, params, listener);
        // The splash shows only when show_splash is exactly "1". A missing key reads "0" and hides
        // it.
        PlatformUtils.showLogo(activity, "sdk_logo.png", "1".equals(ConfigHandler.getInstance().getConfigInfo("show_splash", "0")));
        // The params are copied into a new map because init needs a Map<String, Object>.
        PlatformHandler.getInstance().invoke("init", new HashMap<String, Object>(params));
        PlatformHttp.getUserAgreementUrl(activity);
    }

    @Override
    public Object invoke(String method, Map<String, Object> params) {
        return PlatformHandler.getInstance().invoke(method, params);
    }

    /**
     * Package-private, so PlatformCallback in this package can send answers through it.
     */
    OnModuleListener getListener() {
        return mListener;
    }
}
