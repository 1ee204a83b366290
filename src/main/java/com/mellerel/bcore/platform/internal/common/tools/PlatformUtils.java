/*
 * Shows a splash from an asset image: showLogo moves to the UI thread and chooses by API level. On
 * API 24 and 25 it uses SplashV23Manager's window overlay, and on every other level a full-screen
 * custom Toast. Before the toast is shown, reflection reaches into Toast's private TN window
 * params and rewrites their flags.
 */
package com.mellerel.bcore.platform.internal.common.tools;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.mellerel.bcore.platform.internal.common.splash.SplashV23Manager;
import com.mellerel.bcore.platform.internal.common.toast.ToastCompat;
import com.elvano.bcore.base.BCoreLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class PlatformUtils {

    /**
     * 显示闪屏图片
     *
     * @param act
     * @param fileName
     * @param show     是否展示
     */

    public static void showLogo(final Activity act, final String fileName, final boolean show) {
        // A false show means the splash is switched off, so nothing is loaded or posted.
        if (!show) {
            BCoreLog.d("do not display the splash screen");
            return;
        }
        // act is dereferenced directly, so a null activity throws here whenever show is true.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only API 24 and 25 take the overlay path; every other level, lower or higher,
                // uses the toast.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    // android 7.0(版本号为24)、7.1（版本号为25）问题适配
                    showSplashV24(act, fileName);
                } else {
                    showV23Toast(act, fileName);
                }
            }
        });
    }

    private static void showV23Toast(Activity act, String fileName) {
        BCoreLog.d("showLogo: " + fileName);
        // The Toast and its views are built on the application context rather than the activity.
        Toast toast = new Toast(act.getApplicationContext());
        ToastCompat toastCompat = new ToastCompat(act.getApplicationContext(), toast);
        Drawable drawable = null;
        try (InputStream in = act.getAssets().open(fileName)) {
            drawable = Drawable.createFromResourceStream(act.getResources(), null, in, fileName);
        } catch (IOException e) {
            BCoreLog.d("FileNotFoundException: sdk_logo.png");
        }
        if (drawable == null) {
            BCoreLog.d("showLogo: the splash screen image does not exist");
            return;
        }
        ImageView image = new ImageView(act.getApplicationContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        image.setLayoutParams(params);

        image.setImageDrawable(drawable);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        toastCompat.setView(image);
        // FILL gravity with zero offsets, together with the MATCH_PARENT image, makes the toast
        // view cover the whole screen.
        toastCompat.setGravity(Gravity.FILL, 0, 0);
        // ToastCompat keeps Toast's setDuration; Toast expects LENGTH_SHORT or LENGTH_LONG, and the
        // system shows any other value, such as 2000, as a short toast.
        toastCompat.setDuration(2000);

        try {
            // Reads Toast's private mTN, then the WindowManager.LayoutParams in TN's mParams.
            // field.get is applied to toastCompat, so it reaches those params only when
            // toastCompat is itself a Toast; otherwise the IllegalArgumentException is caught
            // below.
            Field field = Toast.class.getDeclaredField("mTN"); field.setAccessible(true); Field tnField = Class
                    .forName("android.widget.Toast$TN") .getDeclaredField("mParams"); tnField.setAccessible(true); WindowManager.LayoutParams tnParams = (WindowManager.LayoutParams)tnField.get(field.get(toastCompat));
            // Plain assignment replaces all of the toast window's default flags with
            // FLAG_LAYOUT_IN_SCREEN alone.
            tnParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        } catch (IllegalAccessException e) { e.printStackTrace();
        } catch (IllegalArgumentException ee) {
            ee.printStackTrace();
        } catch (NoSuchFieldException exx) {
            exx.printStackTrace();
        } catch (ClassNotFoundException exxx) {
            exxx.printStackTrace();
        }

        // Any reflection failure above is only printed, and the toast is still shown with its
        // default window params.
        BCoreLog.d("showLogo: start show");
        // getView returns the ImageView set above, and LAYOUT_FULLSCREEN lets it lay out beneath
        // the status bar.
        toastCompat.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        toastCompat.show();
    }


    /**
     * Android 7.0、7.1（版本号为24、25）通过SplashV23Manager显示闪屏
     *
     * @param context
     * @param fileName
     */
    private static void showSplashV24(final Activity context, String fileName) {
        // View.post queues the call on the UI thread behind pending work, and if the decor view is
        // not yet attached, it holds the runnable until it is.
        context.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                SplashV23Manager.getInstance().show(context, fileName);
            }
        });
    }

}
