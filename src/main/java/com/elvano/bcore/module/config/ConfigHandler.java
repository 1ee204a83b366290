/*
 * Loads the SDK's asset config file once into a JSON object and serves string lookups from it;
 * both methods share that object under the instance lock.
 */
package com.elvano.bcore.module.config;

import android.content.Context;

import com.elvano.bcore.base.BCoreLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * The SDK settings shipped in assets/bcore_config.json (one flat JSON object of strings), read once.
 */
public class ConfigHandler {

    private static final String CONFIG_FILE = "bcore_config.json";

    private static final ConfigHandler sInstance = new ConfigHandler();

    private JSONObject mConfig;

    public static ConfigHandler getInstance() {
        return sInstance;
    }

    public synchronized void load(Context context) {
        // After a successful load later calls return early; a failed read leaves mConfig null, so
        // the next call tries again.
        if (mConfig != null || context == null) {
            return;
        }
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            // A file that is not a JSON object fails here and is only logged.
            mConfig = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            BCoreLog.e("cannot read " + CONFIG_FILE + ": " + e);
        }
    }

    /**
     * defValue when the file is not read or has no such key.
     */
    public synchronized String getConfigInfo(String key, String defValue) {
        if (mConfig == null || !mConfig.has(key)) {
            return defValue;
        }
        // Non-string values come back as their text, e.g. 5 as "5".
        return mConfig.optString(key, defValue);
    }
}
