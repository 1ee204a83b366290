package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class LayoutUtils {

    /**
     * Width of the SDK's dialogs: 5/6 of the screen's shorter side, in either orientation. The
     * views size themselves as parts of 600 of it.
     */
    public static int getLayoutWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080 x 1920 gives 1080 * 5 / 6 = 900 px; integer division rounds down.
        return Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 6;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel: 8dp at density 2.75 is 22 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
