/*
 * Builds a scrollable card: a centered, white, rounded vertical panel as wide as
 * LayoutUtils.getLayoutWidth, holding a message and a PerSDCardButton bar whose left button reads
 * as confirm. Sizes scale with that width over a 600-unit base. The owning model can replace the
 * message, label the right button and attach listeners to both buttons through the public setters.
 */
package com.elvano.sdk.gtarcade.module.web.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.module.login.view.PerSDCardButton;

/**
 * 权限不再提醒
 */
public class PermissionsHintLayout extends ScrollView {

    /**
     * 布局宽度
     */
    private int mLayoutWidth;

    /**
     * 提示文字
     */
    private TextView mTipText;

    /**
     * 底部按钮
     */
    private PerSDCardButton mBottom;

    public PermissionsHintLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        // mLayoutWidth has to be set before createLinearLayout, because the text size, padding and
        // panel width are all computed from it.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        addView(createLinearLayout(context));
    }


    private View createLinearLayout(Context context) {
        mTipText = createTextView(context);
        //设置文字
        mTipText.setText(Tools.getString(context, "gta_html_permission_refuse_hint"));

        mBottom = new PerSDCardButton(context);

        //左边按钮 设置确定
        mBottom.setLeftText(Tools.getString(context, "gta_confirm"));

        mBottom.setVisible(true,false);

        //外部整体布局
        LinearLayout linearLayout = createParentLayout(context);
        linearLayout.addView(mTipText);

        linearLayout.addView(mBottom);

        return linearLayout;
    }


    private TextView createTextView(Context context) {

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        CustomTextView textView = new CustomTextView(context);

        textView.setGravity(Gravity.CENTER_VERTICAL);

        textView.setTextColor(Color.parseColor("#1B1B1B"));

        // Text size and padding are 30/600 of the layout width with integer truncation. For
        // example, 1080 px gives 54 px and 1000 px gives 50 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);

        textView.setLayoutParams(layoutParams);

        int padding = (mLayoutWidth * 30) / 600;

        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    private LinearLayout createParentLayout(Context context) {

        LinearLayout linearLayout = new LinearLayout(context);

        linearLayout.setBackgroundDrawable(new RoundCorner(context, Color.WHITE));

        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // The panel is exactly mLayoutWidth wide and centered inside the ScrollView frame; its
        // height follows the content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mLayoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        linearLayout.setLayoutParams(layoutParams);

        return linearLayout;
    }

    /**
     *设置内容
     */
    public void setTip(String str) {
        // mTipText is created in the constructor, so this can be called at any time after
        // construction.
        this.mTipText.setText(str);
    }

    /**
     * 设置右侧按钮名字
     */
    public void setCancelText(String cancelText ){
        // The right-hand button is given no text at construction; this sets it.
        mBottom.setRightText(cancelText);
    }


    /**
     * 设置左侧按钮点击监听
     */
    public void setConfirmListener(View.OnClickListener listener) {
        // The left button is the one labeled with the gta_confirm string.
        mBottom.setLeftButtonListener(listener);
    }


    /**
     * 设置右侧按钮点击监听
     */
    public void setCancelListener(View.OnClickListener listener) {
        mBottom.setRightButtonListener(listener);
    }
}
