// Stand-in for the crash-report SDK (Tencent Bugly, not served here): keeps the last initCrashReport.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static String appId;
    public static boolean debug;

    public static void initCrashReport(Context context, String crashReportAppID, boolean isDebug) {
        // Unlike Bugly, this reports no crashes.
        appId = crashReportAppID;
        debug = isDebug;
        System.out.println("[CrashReport] init " + crashReportAppID + " debug=" + isDebug);
    }
}
