/*
 * Holds the crash-report app id and test flag passed to CrashReport during initPlatform.
 */
package com.game.platform;

public class PlatformConfig {

    public static String buglyId = "YOUR_BUGLY_APP_ID";

    public static boolean isTest = false;

}
