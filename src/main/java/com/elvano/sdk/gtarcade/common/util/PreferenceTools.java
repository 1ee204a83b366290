/*
 * Missing keys read as "" for strings, 0 for ints and false for booleans unless the caller passes
 * a default. Every write except saveBoolean with commit true uses apply, which returns before the
 * file is written.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvano.sdk.gtarcade.constant.Constants;

/**
 * The SDK's stored values. The (context, key) forms use the SDK's own file; the forms taking a
 * file name use that file.
 */
public class PreferenceTools {

    private static SharedPreferences get(Context context, String fileName) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences get(Context context) {
        // Every short form goes through this one file, so the SDK's own keys share one namespace.
        return get(context, Constants.PREFERENCE_CONFIG);
    }

    public static String getString(Context context, String key) {
        // A missing key and a stored "" look the same to callers.
        return get(context).getString(key, "");
    }

    public static void saveString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // Likewise a missing int reads as 0.
        return get(context).getInt(key, 0);
    }

    public static void saveInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    public static boolean getBoolean(Context context, String fileName, String key) {
        // The named-file form takes no default: a missing key reads as false.
        return get(context, fileName).getBoolean(key, false);
    }

    /**
     * @param commit true writes the file before returning
     */
    public static void saveBoolean(Context context, String key, boolean value, boolean commit) {
        SharedPreferences.Editor editor = get(context).edit().putBoolean(key, value);
        // commit writes to disk on this thread before returning; apply updates memory at once and
        // writes later.
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static void createSaveBoolean(Context context, String fileName, String key, boolean value) {
        get(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static void createSaveString(Context context, String fileName, String key, String value) {
        get(context, fileName).edit().putString(key, value).apply();
    }

    public static String getSaveString(Context context, String fileName, String key) {
        // "" when the file or the key is absent.
        return get(context, fileName).getString(key, "");
    }

    /** Forgets the stored session. */
    public static void clear(Context context) {
        get(context).edit().remove(Constants.KEY_SESSION_ID).remove(Constants.KEY_SESSION_KEY)
                .remove(Constants.KEY_SEQUENCE).remove(Constants.KEY_TOKEN).apply();
    }
}
