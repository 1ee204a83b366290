package com.elvano.h5sdklib;

import com.elvano.bcore.base.BCoreModule;
import com.elvano.sdk.gtarcade.module.UiManager;

import java.util.Map;

/**
 * Module "h5sdk": openH5View shows params "h5url" in the SDK's web screen.
 */
public class H5SdkModule extends BCoreModule {

    @Override
    public Object invoke(String method, Map<String, Object> params) {
        // Any other method name does nothing, and every call returns null.
        if ("openH5View".equals(method)) {
            UiManager.getInstance().loadWeb(mActivity, param(params, "h5url"));
        }
        return null;
    }
}
