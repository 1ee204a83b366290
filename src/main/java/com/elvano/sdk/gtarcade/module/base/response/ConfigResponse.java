package com.elvano.sdk.gtarcade.module.base.response;

import java.util.List;

/**
 * The SDK config: a list of key/value entries.
 */
public class ConfigResponse extends BaseResponse {

    /**
     * Entries stay in list order. Duplicate keys are not merged here.
     */
    private List<InitConfig> config;

    public List<InitConfig> getConfig() {
        return config;
    }

    public void setConfig(List<InitConfig> config) {
        this.config = config;
    }
}
