package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * A login choice: white centred text, an optional icon on the left.
 */
public class LoginButtonNew extends TextView {

    /**
     * @param iconName image name in assets (see DrawableUtils), or null for text only
     */
    public LoginButtonNew(Context context, String iconName) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        if (iconName != null) {
            Drawable icon = DrawableUtils.getDrawable(context, iconName);
            int size = LayoutUtils.dpToPx(context, 20);
            // setCompoundDrawables uses the drawable's own bounds, so without these 20dp bounds
            // the icon would not be drawn.
            icon.setBounds(0, 0, size, size);
            setCompoundDrawables(icon, null, null, null);
            setCompoundDrawablePadding(LayoutUtils.dpToPx(context, 8));
        }
    }

    /** Background colour, and the colour while pressed. */
    public void setBackgroundColor(int normal, int pressed) {
        // Replaces any earlier background. The one-argument View.setBackgroundColor still exists
        // and gives no pressed state.
        setBackground(DrawableUtils.newSelector(normal, pressed));
    }
}
