package com.elvano.bcore.module.config;

import com.elvano.bcore.base.BCoreModule;

import java.util.Map;

/**
 * Module "elvano": getValue gives the config value of params "key" ("" when unset).
 */
public class ElvanoModule extends BCoreModule {

    @Override
    public Object invoke(String method, Map<String, Object> params) {
        if ("getValue".equals(method)) {
            // Read at call time, so the value reflects the config once it is loaded.
            return ConfigHandler.getInstance().getConfigInfo(param(params, "key"), "");
        }
        // Any other method gives null.
        return null;
    }
}
