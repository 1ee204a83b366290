package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;

public class DrawableUtils {

    /** The image assets gtasdkimages/&lt;name&gt;.png, or null when there is none. */
    public static Drawable getDrawable(Context context, String name) {
        // The folder and ".png" are added here, so pass the bare name; asset names are case
        // sensitive.
        try (InputStream in = context.getAssets().open("gtasdkimages/" + name + ".png")) {
            return Drawable.createFromStream(in, name);
        } catch (IOException e) {
            return null;
        }
    }

    /** A background in the normal colour, in the pressed colour while pressed. */
    public static Drawable newSelector(int normal, int pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // Pressed goes first: a StateListDrawable uses the first matching state, and the empty set
        // matches every state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
        drawable.addState(new int[0], new ColorDrawable(normal));
        return drawable;
    }
}
