/*
 * Static helpers over a single private preferences file for the yzid package. Each call looks the
 * file up again by name.
 */
package com.elvano.analysis.yzid;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences file holding the yzid, the elvano id and the report time.
 */
public class YZIDSharedPreferences {

    private static final String NAME = "yzid_sp";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply() updates memory at once and writes to disk in the background, so a getString right
     * after it already sees the value.
     */
    public static void saveString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    /**
     * Returns defValue when the key is missing, and YZIDManager treats "" as no yzid.
     */
    public static String getString(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        get(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return get(context).getLong(key, defValue);
    }
}
