package com.elvano.bcore.module.advert;

import com.elvano.bcore.base.BCoreModule;
import com.game.stub.AdStub;

import java.util.Map;

/**
 * Ad tracking module: track hands event_id / event_value on; the ad service follows the app's sessions.
 */
public class AdvertModule extends BCoreModule {

    @Override
    public Object invoke(String method, Map<String, Object> params) {
        if ("track".equals(method)) {
            // Missing parameters are sent as "". Any other method does nothing and gives null.
            AdStub.track(param(params, "event_id"), param(params, "event_value"));
        }
        return null;
    }

    /**
     * Resume and pause are passed on so that the ad service sees the sessions.
     */
    @Override
    public void onResume() {
        AdStub.onResume();
    }

    @Override
    public void onPause() {
        AdStub.onPause();
    }
}
