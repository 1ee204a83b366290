/*
 * Static helpers for the SDK: localized text from LanguageReader, signing of request parameters,
 * device, package and time-zone facts, the guest account kept on external storage through
 * SDCardUtils, and logging of the app's signature hashes. completeRequest adds app_id and time
 * before getSign runs, so the signature covers them.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.User;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class Tools {

    /** The text for key in the language chosen by setLanguageDir. */
    public static String getString(Context context, String key) {
        // When neither the chosen language nor the default file holds the key, the key itself
        // comes back.
        return LanguageReader.getInstance().getString(context, key);
    }

    public static void completeRequest(RequestParams params) {
        // Without a key, the signature covers the parameters alone.
        completeRequest(params, null);
    }

    /**
     * Adds app_id and time, then "sign" over all body parameters with the given key (the
     * sessionKey for requests of a session).
     */
    public static void completeRequest(RequestParams params, String key) {
        params.addBodyParameter("app_id", SdkManager.getInstance().getConfig().getAppId());
        // Whole seconds since the epoch: the milliseconds are divided by 1000 and truncated.
        params.addBodyParameter("time", String.valueOf(System.currentTimeMillis() / 1000));
        // Added last, so the sign covers app_id and time but not itself.
        params.addBodyParameter("sign", getSign(params, key));
    }

    /**
     * MD5 of the body parameters sorted by name, joined as "a=1&b=2", with the key appended.
     */
    public static String getSign(RequestParams params, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders names by String order, so insertion order does not matter: {b=2, a=1}
        // with key "k" hashes "a=1&b=2k".
        for (Map.Entry<String, String> entry : new TreeMap<>(params.getBodyParams()).entrySet()) {
            // The separator goes between pairs only, never before the first.
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value is sent as "", and signed so.
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        // A null key appends nothing, so the sign is the MD5 of the joined pairs alone.
        return CryptUtils.getMD5(sb.append(key == null ? "" : key).toString());
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** The channel the app is packed for: application meta-data "channel_id". */
    public static String getChannelId(Context context) {
        try {
            // GET_META_DATA is needed, or metaData would be null.
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.get("channel_id") != null) {
                // valueOf also turns meta-data stored as a number into text.
                return String.valueOf(meta.get("channel_id"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // "" when the meta-data or the key is missing, or the package cannot be found.
        return "";
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The uuid of the logged-in account. */
    public static String getUuid(Context context) {
        Account account = SdkConfig.getInstance().getAccount();
        // "" when SdkConfig holds no account.
        return account == null ? "" : account.getUuid();
    }

    /** Whether the guest account may be kept on external storage. */
    public static boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The guest account kept on external storage (the app's own file first, then the shared one). */
    public static Account getSDGuestAccount(Context context) {
        Account account = SDCardUtils.getNewGuestAccount(context);
        return account != null ? account : SDCardUtils.getGuestAccount(context);
    }

    public static void setGuestAccountToSD(Context context, User user) {
        // Same as setUpdateSDGuestAccount; both save through SDCardUtils.saveGuestUser.
        setUpdateSDGuestAccount(context, user);
    }

    public static void setUpdateSDGuestAccount(Context context, User user) {
        SDCardUtils.saveGuestUser(context, user);
    }

    /** Removes the stored guest account when it is the one named. */
    public static void deleteGuest(Context context, String username) {
        Account account = getSDGuestAccount(context);
        // TextUtils.equals is null-safe: two null names match, and both stored files are then
        // deleted.
        if (account != null && TextUtils.equals(account.getUsername(), username)) {
            // Both copies go, so getSDGuestAccount cannot fall back to the other file.
            SDCardUtils.deleteGuestNew(context);
            SDCardUtils.deleteGuest(context);
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token hides the keyboard whichever view in the window holds focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /** Logs the key hash that the sign-in consoles ask for. */
    public static void printKeyHash(Context context) {
        byte[] digest = signatureSha1(context);
        if (digest != null) {
            // Base64 without line breaks of the SHA-1 over the first signing certificate.
            GtaLog.d("KeyHash: " + Base64.encodeToString(digest, Base64.NO_WRAP));
        }
    }

    public static void printSHA1(Context context) {
        byte[] digest = signatureSha1(context);
        if (digest != null) {
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Uppercase hex pairs joined by colons: bytes 0x0A, 0xFF give "0A:FF".
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
            }
            GtaLog.d("SHA1: " + sb);
        }
    }

    private static byte[] signatureSha1(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is hashed.
            if (signatures != null && signatures.length > 0) {
                return MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            }
        } catch (Exception e) {
            // Any failure is logged and yields null, so both print methods then log nothing.
            GtaLog.d("signature: " + e);
        }
        return null;
    }
}
