/*
 * Builds the login screen in code as a scroll container holding one vertical column of login
 * buttons, a register hint and a close control, and lets a caller attach behaviour through
 * setters. The constructor runs init, which reads the layout width first and then builds the
 * column, so every view field is filled before any setter or getter can run. Buttons stack in the
 * order they are added. Four of them are hidden at build time by Constants flags, while the guest
 * button is toggled at run time by setEnableGuest.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.LogInRegisterHintLayoutNew;
import com.elvano.sdk.gtarcade.common.view.LoginButtonNew;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

public class LoginLayoutNew extends ScrollView {

    /**
     * Each view field is assigned once in createLinearLayout and never reassigned, so the setters
     * below act on the views that are actually in the column.
     */
    private View mCloseView;
    private LoginButtonNew mFacebookLoginButton;
    private LoginButtonNew mTwitterLoginButton;
    private LoginButtonNew mGtarcadeLoginButton;
    private LoginButtonNew mGuestLoginButton;
    private LoginButtonNew mGoogleLoginButton;

    private LogInRegisterHintLayoutNew mLogInRegisterHintLayout;
    /**
     * Width in pixels from LayoutUtils, read by createParentLayout for both the column width and
     * its side padding.
     */
    private int mLayoutWidth;

    public LoginLayoutNew(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        // Must run before createLinearLayout, because createParentLayout reads mLayoutWidth; in
        // the other order the column would be given a width of 0.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        // ScrollView accepts only one direct child, so all content goes into this single column.
        addView(createLinearLayout(context));
    }

    private LinearLayout createLinearLayout(Context context) {
        mFacebookLoginButton = createFacebookLoginButton(context);
        mGoogleLoginButton = createGoogleLoginButton(context);
        mTwitterLoginButton = createTwitterLoginButton(context);
        mGuestLoginButton = createGuestLoginButton(context);
        mGtarcadeLoginButton = createGtarcadeLoginButton(context);
        mLogInRegisterHintLayout = new LogInRegisterHintLayoutNew(context);
        mCloseView = createCloseView(context);
        // Gives pressed feedback on the close control: a grey rounded background on press, cleared
        // on release or when the gesture is cancelled.
        mCloseView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mCloseView.setBackground(new RoundCorner(0xFF9B9B9B, LayoutUtils.dpToPx(context, 18)));
                    GtaLog.debugLog("按下登录页关闭按钮");
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    mCloseView.setBackgroundColor(Color.TRANSPARENT);
                    GtaLog.debugLog("抬起登录页关闭按钮");
                }
                // Returning false leaves the event unconsumed, so the view's normal touch handling
                // still runs and the listener from setCloseClickListener still fires on release.
                return false;
            }
        });

        // The addView order sets the top-to-bottom order: facebook, google, twitter, guest,
        // gtarcade, register hint, close.
        LinearLayout linearLayout = createParentLayout(context);
        linearLayout.addView(mFacebookLoginButton);
        linearLayout.addView(mGoogleLoginButton);
        linearLayout.addView(mTwitterLoginButton);
        linearLayout.addView(mGuestLoginButton);
        linearLayout.addView(mGtarcadeLoginButton);
        linearLayout.addView(mLogInRegisterHintLayout);
        linearLayout.addView(mCloseView);

        // GONE rather than INVISIBLE, so a hidden button also gives up its height and top margin
        // and the rest close the gap. The guest button has no build flag here.
        if (!Constants.FACEBOOK_VISIBILITY) {
            mFacebookLoginButton.setVisibility(GONE);
        }
        if (!Constants.TWITTER_VISIBILITY) {
            mTwitterLoginButton.setVisibility(GONE);
        }
        if (!Constants.GOOGLE_VISIBILITY) {
            mGoogleLoginButton.setVisibility(GONE);
        }
        if (!Constants.GTARCADE_VISIBILITY) {
            mGtarcadeLoginButton.setVisibility(GONE);
        }

        return linearLayout;
    }

    private LoginButtonNew createFacebookLoginButton(Context context) {
        // The second argument names an icon drawable; the guest and gtarcade buttons pass null in
        // its place.
        LoginButtonNew loginButton = new LoginButtonNew(context, "yz_ic_facebook");
        loginButton.setText(Tools.getString(context, "gta_facebook"));
        // The two colours are the normal and pressed states; every button here passes the lighter
        // colour first.
        loginButton.setBackgroundColor(0xFF365AB2, 0xFF39579F);

        // The MATCH_PARENT and WRAP_CONTENT values are overwritten at once by a fixed 176 x 40 dp
        // size, centred in the column; each button builder repeats this block, differing only in
        // top margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = LayoutUtils.dpToPx(context, 176);
        params.height = LayoutUtils.dpToPx(context, 40);
        params.topMargin = LayoutUtils.dpToPx(context, 10);
        params.gravity = Gravity.CENTER;
        loginButton.setLayoutParams(params);
        return loginButton;
    }

    private LoginButtonNew createGoogleLoginButton(Context context) {
        LoginButtonNew loginButton = new LoginButtonNew(context, "yz_ic_google");
        // Unlike the other buttons, this label is a literal string rather than a Tools.getString
        // lookup, so it does not follow the resource set.
        loginButton.setText("Sign in with Google");
        loginButton.setPadding(LayoutUtils.dpToPx(context, 30), 0, 0, 0);//paddingLeft = 30
        loginButton.setBackgroundColor(0xFFFFFFFF, 0xFFEEEEEE);
        loginButton.setTextColor(Color.BLACK);
        // Typeface.createFromAsset throws if the asset is absent, so the font file must ship at
        // this path in the assets folder.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "gtasdkfonts/Roboto-Medium.ttf");
        loginButton.setTypeface(typeface);
        loginButton.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = LayoutUtils.dpToPx(context, 176);
        params.height = LayoutUtils.dpToPx(context, 40);
        params.topMargin = LayoutUtils.dpToPx(context, 10);
        params.gravity = Gravity.CENTER;
        loginButton.setLayoutParams(params);
        return loginButton;
    }

    private LoginButtonNew createTwitterLoginButton(Context context) {
        LoginButtonNew loginButton = new LoginButtonNew(context, "yz_ic_twitter");
        loginButton.setText(Tools.getString(context, "gta_twitter"));
        loginButton.setBackgroundColor(0xFF1DA1F3, 0xFF2491D5);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = LayoutUtils.dpToPx(context, 176);
        params.height = LayoutUtils.dpToPx(context, 40);
        params.topMargin = LayoutUtils.dpToPx(context, 10);
        params.gravity = Gravity.CENTER;
        loginButton.setLayoutParams(params);
        return loginButton;
    }

    private LoginButtonNew createGuestLoginButton(Context context) {
        LoginButtonNew loginButton = new LoginButtonNew(context, null);
        loginButton.setText(Tools.getString(context, "gta_play_as_guest_no_arrow"));
        loginButton.setBackgroundColor(0xFFF9A11B, 0xFFDA9123);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = LayoutUtils.dpToPx(context, 176);
        params.height = LayoutUtils.dpToPx(context, 40);
        // A 24 dp top margin instead of 10 dp leaves a wider gap between the guest button and the
        // buttons above it.
        params.topMargin = LayoutUtils.dpToPx(context, 24);
        params.gravity = Gravity.CENTER;
        loginButton.setLayoutParams(params);
        return loginButton;
    }

    private LoginButtonNew createGtarcadeLoginButton(Context context) {
        LoginButtonNew loginButton = new LoginButtonNew(context, null);
        loginButton.setText(Tools.getString(context, "gta_login_with_gtacade"));
        loginButton.setBackgroundColor(0xFFFE6C00, 0xFFDE650D);
        // Single line plus end ellipsis keeps a long label inside the fixed 40 dp height, cutting
        // it off rather than wrapping.
        loginButton.setSingleLine();
        loginButton.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = LayoutUtils.dpToPx(context, 176);
        params.height = LayoutUtils.dpToPx(context, 40);
        params.topMargin = LayoutUtils.dpToPx(context, 10);
        params.gravity = Gravity.CENTER;
        loginButton.setLayoutParams(params);
        return loginButton;
    }

    private View createCloseView(Context context) {
        // A 35 dp square with 10 dp padding on every side leaves 15 dp (35 - 2 x 10) for the icon,
        // and FIT_CENTER scales the image into that area keeping its aspect ratio.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 35), LayoutUtils.dpToPx(context, 35));
        layoutParams.gravity = Gravity.CENTER;

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_login_close"));
        int padding = LayoutUtils.dpToPx(context, 10);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackground(new RoundCorner(context, 0));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Side and bottom padding is 30/600 of the layout width, or 5%. Multiplying before
        // dividing keeps integer precision: width 1080 gives 32400 / 600 = 54 px, while 1080 / 600
        // * 30 would give 30.
        int padding = (mLayoutWidth * 30) / 600;
        // Top padding is 0, so the first visible button's own top margin sets the gap at the top.
        linearLayout.setPadding(padding, 0, padding, padding);

        // FrameLayout.LayoutParams because ScrollView is a FrameLayout subclass; the column has a
        // fixed width and grows in height with its children, which is what lets the container
        // scroll.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mLayoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels and are not passed through dpToPx like the other sizes.
        layoutParams.leftMargin = 20;
        layoutParams.rightMargin = 20;
        linearLayout.setLayoutParams(layoutParams);

        return linearLayout;
    }

    /**
     * Each setter replaces any earlier listener on its view and can be called any time after
     * construction.
     */
    public void setFacebookClickListener(OnClickListener clickListener) {
        mFacebookLoginButton.setOnClickListener(clickListener);
    }

    public void setGoogleClickListener(OnClickListener clickListener) {
        mGoogleLoginButton.setOnClickListener(clickListener);
    }

    public void setTwitterClickListener(OnClickListener clickListener) {
        mTwitterLoginButton.setOnClickListener(clickListener);
    }

    public void setGuestClickListener(OnClickListener clickListener) {
        mGuestLoginButton.setOnClickListener(clickListener);
    }

    public void setGtarcadeClickListener(OnClickListener clickListener) {
        mGtarcadeLoginButton.setOnClickListener(clickListener);
    }

    /**
     * Delegates to the hint layout's own setter rather than setting a click on the whole hint
     * view.
     */
    public void setRegisterHintClickListener(OnClickListener clickListener) {
        mLogInRegisterHintLayout.setRegisterClickListener(clickListener);
    }

    /**
     * The click arrives after the pressed-background feedback, because the touch listener does not
     * consume the gesture.
     */
    public void setCloseClickListener(OnClickListener clickListener) {
        mCloseView.setOnClickListener(clickListener);
    }

    /**
     * Only these two buttons are exposed, and only as plain View.
     */
    public View getFacebookButton() {
        return mFacebookLoginButton;
    }

    public View getTwitterButton() {
        return mTwitterLoginButton;
    }

    /**
     * The only button toggled at run time; switching between VISIBLE and GONE also adds or removes
     * its 24 dp top gap.
     */
    public void setEnableGuest(boolean enabled) {
        mGuestLoginButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

}
