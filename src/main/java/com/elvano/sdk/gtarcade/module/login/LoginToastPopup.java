package com.elvano.sdk.gtarcade.module.login;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A short message shown at the top of the screen (e.g. the welcome after a login).
 */
public class LoginToastPopup {

    /**
     * Shown at the top centre with no offset. It lasts the short duration whatever the message
     * length.
     */
    public void show(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
}
