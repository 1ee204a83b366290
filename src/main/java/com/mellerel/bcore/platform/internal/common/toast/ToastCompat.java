package com.mellerel.bcore.platform.internal.common.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Shown in place of base, so window flags set on this toast's own TN apply; base is cancelled when
 * this one shows.
 */
public class ToastCompat extends Toast {

    private final Toast mBase;

    public ToastCompat(Context context, Toast base) {
        super(context);
        mBase = base;
    }

    @Override
    public void show() {
        // The base toast is cancelled first, so it never shows alongside this one.
        mBase.cancel();
        super.show();
    }
}
