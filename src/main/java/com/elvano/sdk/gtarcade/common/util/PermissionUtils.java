/*
 * Checks Android runtime permissions for an Activity and, for most helpers, asks the system for
 * any that are missing. A check returns true only when everything it looks at is already granted.
 * When it returns false after a request, the user's answer arrives later through the Activity's
 * permission-result callback, tagged with the request code passed in, so callers match that code
 * against the int constants here. checkCamera and checkShow only query and never start a request.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检测工具类
 */

public class PermissionUtils {

    // 发送短信
    public final static int SEND_SMS = 101;
    // 读取手机信息
    public final static int READ_PHONE_STATE = 102;
    // STORAGE
    public final static int WRITE_EXTERNAL_STORAGE = 103;
    // 定位
    public final static int ACCESS_COARSE_LOCATION = 104;
    // 相机
    public final static int CAMERA = 105;

    // 读取手机信息
    public static boolean checkReadPhoneState(Activity activity) {
        boolean result = false;
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous, so false here means "not granted yet", not "denied";
            // the outcome comes back through the callback with code 102.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    READ_PHONE_STATE);
        } else {
            result = true;
        }
        return result;
    }

    // WRITE_EXTERNAL_STORAGE
    public static boolean checkWriteExternalStorage(Activity activity) {
        boolean result = false;
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE);
        } else {
            result = true;
        }
        return result;
    }

    // 相机
    public static boolean checkCamera(Activity activity) {
        boolean result = false;
        // Both camera and storage must already be granted for true; nothing is requested here, so
        // the caller has to ask separately when this returns false.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            result = true;
        }
        return result;
    }

    /**
     * Single-permission form; the caller picks the request code that the result callback will
     * carry.
     */
    public static boolean checkPermission(Activity activity, int code, String permission) {
        boolean result = false;
        if (ContextCompat.checkSelfPermission(activity,
                permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{permission},
                    code);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Varargs form: only the permissions still missing are requested, together in one dialog. An
     * empty array or all granted returns true with no request; e.g. three permissions asked with
     * one missing requests just that one and returns false.
     */
    public static boolean checkPermission(Activity activity, int code, String... permissions) {
        boolean result = true;
        List<String> permissionList = new ArrayList<>();
        //逐个判断你要的权限是否已经通过
        for(int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity,
                    permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permissions[i]);
            }
        }
        if(permissionList.size() >= 1){
            // requestPermissions takes an array, so the missing names are copied out of the list
            // in order.
            String[] ps = new String[permissionList.size()];
            for(int i = 0; i < permissionList.size(); i++) {
                ps[i] = permissionList.get(i);
            }
            ActivityCompat.requestPermissions(activity, ps, code);
            result = false;
        }

        return result;
    }

    public static boolean checkShow(Activity activity,String permission) {
        // True when the user has refused this permission before without choosing never to be asked
        // again, so a rationale can be shown before requesting.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
