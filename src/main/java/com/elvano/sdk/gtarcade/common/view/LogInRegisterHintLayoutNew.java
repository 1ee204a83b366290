/*
 * Builds a centred horizontal row of two texts, a white hint and an orange sign-up link, placed 12
 * dp below whatever sits above it. Only the link is kept and exposed for clicks through
 * setRegisterClickListener.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.IntL;

/**
 * "No account? Register" under the login choices.
 */
public class LogInRegisterHintLayoutNew extends LinearLayout {

    /**
     * Kept as a field because it is the only child setRegisterClickListener must reach after
     * construction.
     */
    private final TextView mRegister;

    public LogInRegisterHintLayoutNew(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, LayoutUtils.dpToPx(context, 12), 0, 0);
        TextView hint = new CustomTextView(context);
        hint.setText(Tools.getString(context, IntL.donot_have_account));
        hint.setTextColor(Color.WHITE);
        mRegister = new CustomTextView(context);
        mRegister.setText(Tools.getString(context, IntL.sign_up));
        mRegister.setTextColor(0xFFF9A11B);
        // The 6 dp left padding is the only gap between hint and link, since both sit in one row
        // without margins.
        mRegister.setPadding(LayoutUtils.dpToPx(context, 6), 0, 0, 0);
        // The tag is the same IntL key used for its text; nothing in this class reads it.
        mRegister.setTag(IntL.sign_up);
        addView(hint);
        addView(mRegister);
    }

    /**
     * Each call replaces the link's previous listener.
     */
    public void setRegisterClickListener(OnClickListener listener) {
        mRegister.setOnClickListener(listener);
    }
}
