/*
 * A horizontal row of two equal-width text buttons, an orange one on the left and a grey one on
 * the right. Each is 40 dp high with 8 dp margins and a background that changes when pressed. The
 * setters change their text, click listeners and visibility.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;

/**
 * The button row of the permission dialogs: a left and a right button side by side.
 */
public class PerSDCardButton extends LinearLayout {

    private final TextView mLeft;
    private final TextView mRight;

    public PerSDCardButton(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mLeft = createButton(context, 0xFFFE6C00, 0xFFDE650D);
        mRight = createButton(context, 0xFF9B9B9B, 0xFF7F7F7F);
        addView(mLeft);
        addView(mRight);
    }

    private TextView createButton(Context context, int normal, int pressed) {
        TextView button = new CustomTextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setBackground(DrawableUtils.newSelector(normal, pressed));
        // Width 0 with weight 1 splits the row evenly between the visible buttons; when one is
        // gone, the other takes the full width.
        LayoutParams params = new LayoutParams(0, LayoutUtils.dpToPx(context, 40), 1);
        int margin = LayoutUtils.dpToPx(context, 8);
        params.setMargins(margin, margin, margin, margin);
        button.setLayoutParams(params);
        return button;
    }

    public void setLeftText(String text) {
        mLeft.setText(text);
    }

    public void setRightText(String text) {
        mRight.setText(text);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button gives up its space.
     */
    public void setVisible(boolean left, boolean right) {
        mLeft.setVisibility(left ? VISIBLE : GONE);
        mRight.setVisibility(right ? VISIBLE : GONE);
    }

    public void setLeftButtonListener(OnClickListener listener) {
        mLeft.setOnClickListener(listener);
    }

    public void setRightButtonListener(OnClickListener listener) {
        mRight.setOnClickListener(listener);
    }
}
