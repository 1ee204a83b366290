package com.elvano.sdk.gtarcade.module.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The SDK's log. Debug output (d, i, debugLog) is written only when the app is debuggable
 * (decided by initDebug at SDK init); errors always.
 */
public final class GtaLog {

    private static final String TAG = "GtaSDK";
    /**
     * False until initDebug runs, so d and i output before SDK init is dropped.
     */
    private static boolean sDebug;

    private GtaLog() {
    }

    public static void initDebug(Context context) {
        sDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String msg) {
        if (sDebug) {
            // String.valueOf writes a null message as "null".
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (sDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void debugLog(String msg) {
        d(msg);
    }
}
