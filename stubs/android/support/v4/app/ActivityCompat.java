// Stands in for the Android support library v4 (android.support.v4.app.ActivityCompat):
// only the two calls used, handed on to the framework's own Activity methods.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

	/**
	 * No below-API-23 fallback here, unlike the library.
	 */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}

	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}
}
