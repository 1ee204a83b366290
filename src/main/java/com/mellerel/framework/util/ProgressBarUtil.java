/*
 * Adds and removes one PathView spinner, marked with a fixed tag, at the centre of an activity's
 * content frame. Both methods post their work to the UI thread. The tag lookup means a second show
 * adds nothing, and a hide with no spinner present does nothing.
 */
package com.mellerel.framework.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.mellerel.framework.constant.view.PathView;

/**
 * Shows the PathView spinner in the middle of the activity's content; may be called from any thread.
 */
public class ProgressBarUtil {

	private static final String TAG = "mellerel_progress_bar";

	public static void showProgressBar(final Activity activity) {
		activity.runOnUiThread(() -> {
			FrameLayout content = activity.findViewById(android.R.id.content);
			// Without this check, repeated show calls would stack several spinners, and hide would
			// remove only one of them.
			if (content.findViewWithTag(TAG) == null) {
				PathView view = new PathView(activity);
				view.setTag(TAG);
				// The spinner is a square of 20 dp per side, converted to pixels for the current
				// screen.
				int size = LayoutUtils.dip2px(activity, 20);
				content.addView(view, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
			}
		});
	}

	public static void hideProgressBar(final Activity activity) {
		activity.runOnUiThread(() -> {
			FrameLayout content = activity.findViewById(android.R.id.content);
			View view = content.findViewWithTag(TAG);
			if (view != null) {
				content.removeView(view);
			}
		});
	}
}
