/*
 * Answers device and locale queries by method name, using the activity from init; unknown names
 * give null.
 */
package com.elvano.bcore.module.tools;

import com.elvano.analysis.internal.DeviceInfo;
import com.elvano.analysis.yzid.YZIDManager;
import com.elvano.analysis.yzid.callback.OnYZIDCallback;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.sdk.gtarcade.common.util.Tools;

import java.util.Locale;
import java.util.Map;

/**
 * Module "tools": device id, language, country, elvano id and the device data JSON.
 */
public class ToolsModule extends BCoreModule {

    @Override
    public Object invoke(String method, Map<String, Object> params) {
        switch (method) {
            case "getDeviceId":
                return Tools.getDeviceId(mActivity);
            case "getLanguage":
                // Language and country come from the default locale, e.g. "en" and "US".
                return Locale.getDefault().getLanguage();
            case "getCountry":
                return Locale.getDefault().getCountry();
            case "getElvanoId":
                // getYZID answers on this thread
                final String[] id = {""};
                // The one-element array lets the callback write the value returned below; if no
                // answer comes before getYZID returns, "" is returned.
                YZIDManager.getInstance().getYZID(mActivity, new OnYZIDCallback() {
                    @Override
                    public void callback(String result) {
                        id[0] = result;
                    }
                });
                return id[0];
            case "getCollectionData":
                // This and getDeviceId read mActivity, so they need init first.
                return DeviceInfo.getInstance().toJson(mActivity);
            default:
                return null;
        }
    }
}
