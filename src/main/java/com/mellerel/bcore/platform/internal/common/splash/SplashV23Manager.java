/*
 * Shows an asset image as a full-screen splash by adding a view straight to the activity's
 * WindowManager, then removes it 2000 ms later through a Handler. One lazily created instance
 * holds the window manager, the current splash view and the handler, so each show call first takes
 * down a splash from an earlier call that is still attached. The delayed removal captures the view
 * it added and clears the shared field only if no newer splash has replaced it. A separate method
 * uses reflection on a vendor LayoutParamsEx class to clear a flag on a window's attributes.
 */
package com.mellerel.bcore.platform.internal.common.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.bcore.base.BCoreLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 通过WindowManager添加窗口显示闪屏图片，2秒后移除
 */
public class SplashV23Manager {

    /**
     * getInstance creates this on its first call, with no locking.
     */
    private static SplashV23Manager instance;

    /**
     * Screen size in pixels, read again on each show call and used for both the ImageView and the
     * window params.
     */
    private int mLayoutWidth = 0;
    private int mLayoutHeight = 0;
    private WindowManager mWm = null; //窗口服务管理
    /**
     * The layout of the latest splash; null after a failed image load or once that splash's timer
     * has run.
     */
    private RelativeLayout extView = null;
    /**
     * Created on the first show with no Looper argument, so it binds to the calling thread's
     * Looper; the first show must run on a thread that has one, such as the UI thread.
     */
    private Handler mHandler;

    private SplashV23Manager() {
    }

    public static SplashV23Manager getInstance() {
        if (instance == null) {
            instance = new SplashV23Manager();
        }
        return instance;
    }

    public void show(final Activity activity, String fileName) {
        if (activity == null) {
            return;
        }
        // Removes an earlier splash still on screen so two overlays never stack; that splash's
        // pending timer then sees getParent() as null and skips its own removal.
        if (mWm != null && extView != null) {
            if (extView.getParent() != null) {
                mWm.removeView(extView);
            }
        }
        mLayoutWidth = LayoutUtils.getScreenWidth(activity);
        mLayoutHeight = LayoutUtils.getScreenHeight(activity);
        mWm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        extView = null;
        if (mHandler == null) {
            mHandler = new Handler();
        }
        Drawable drawable = null;
        // A missing or unreadable asset throws IOException here, leaves drawable null, and the
        // method returns below without adding any window.
        try (InputStream in = activity.getAssets().open(fileName)) {
            drawable = Drawable.createFromResourceStream(activity.getResources(), null, in, fileName);
        } catch (IOException e) {
            BCoreLog.d("FileNotFoundException: sdk_logo.png");
        }
        if (drawable == null) {
            BCoreLog.d("showLogo: the splash screen image does not exist");
            return;
        }
        extView = new RelativeLayout(activity);
        ImageView image = new ImageView(activity);
        // The image is sized to the full screen in pixels, and CENTER_CROP fills that area while
        // keeping the aspect ratio by cropping the overflow.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(mLayoutWidth, mLayoutHeight);
        image.setLayoutParams(imageParams);
        image.setImageDrawable(drawable);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        extView.addView(image);
        extView.setMinimumWidth(mLayoutWidth);
        // getLayoutParams reads mLayoutWidth and mLayoutHeight, so it has to run after they are
        // set above.
        WindowManager.LayoutParams windowParams = getLayoutParams();
        try {
            LogUtils.i("show tips");
            // If addView throws, the catch below only prints it, no removal is posted, and extView
            // keeps the unattached layout.
            mWm.addView(extView, windowParams);
            // Captured so the timer acts on this splash even if a later show call has since put a
            // different layout in extView.
            final RelativeLayout shown = extView;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWm != null) {
                        if (shown.getParent() != null) {
                            try {
                                // removeViewImmediate takes the view out synchronously instead of
                                // on a later frame.
                                mWm.removeViewImmediate(shown);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Cleared even when removal failed, so a later call does not try to remove
                    // this view again; a newer splash keeps its own.
                    if (extView == shown) {
                        extView = null;
                    }
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The panel is sized to the screen; NOT_FOCUSABLE and NOT_TOUCH_MODAL leave key focus and
     * outside touches with the activity, and LAYOUT_NO_LIMITS lets the window extend past the
     * screen bounds.
     */
    private WindowManager.LayoutParams getLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = mLayoutWidth;
        params.height = mLayoutHeight;
        // A panel type is a sub-window of the activity's window, which is why the activity's own
        // WindowManager is used for it.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.format = PixelFormat.RGBA_8888;

        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        return params;
    }

    /**
     * 通过华为LayoutParamsEx清除窗口的刘海屏标记
     */
    public void setWindowLayoutBlockNotch(Window window) {
        // Wraps the window's attributes in the vendor class found by name and calls its
        // clearHwFlags with 0x00010000; where that class does not exist, Class.forName throws and
        // the exception is only logged.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            try {
                Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
                Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
                Object layoutParamsExObj = con.newInstance(lp);
                Method method = layoutParamsExCls.getMethod("clearHwFlags", int.class);
                method.invoke(layoutParamsExObj, 0x00010000);
            } catch (Exception e) {
                Log.e("ContentValues", e.getMessage());
            }
        }
    }

}
