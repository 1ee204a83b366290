/*
 * Static helpers that store and read string, boolean and long settings in one private
 * SharedPreferences file. The file is looked up again on every call. Each write goes through
 * apply, so it is queued and written to disk later rather than before the method returns.
 */
package com.mellerel.framework.constant;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The module layer's settings, kept in the SharedPreferences file "mellerel_preferences".
 */
public class PreferenceTools {

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("mellerel_preferences", Context.MODE_PRIVATE);
	}

	public static void saveString(Context context, String key, String value) {
		// apply updates the in-memory copy at once, so a getString straight after a save already
		// sees the new value.
		preferences(context).edit().putString(key, value).apply();
	}

	public static String getString(Context context, String key) {
		// A key that was never saved reads as an empty string rather than null.
		return preferences(context).getString(key, "");
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		preferences(context).edit().putBoolean(key, value).apply();
	}

	public static void saveLong(Context context, String key, long value) {
		preferences(context).edit().putLong(key, value).apply();
	}
}
