/*
 * Shows and hides a progress bar over an activity by handing each call to the framework's utility.
 */
package com.elvano.bcore.utils;

import android.app.Activity;

public class ProgressBarUtil {

	public static void showProgressBar(Activity activity) {
		com.mellerel.framework.util.ProgressBarUtil.showProgressBar(activity);
	}

	public static void hideProgressBar(Activity activity) {
		com.mellerel.framework.util.ProgressBarUtil.hideProgressBar(activity);
	}
}
