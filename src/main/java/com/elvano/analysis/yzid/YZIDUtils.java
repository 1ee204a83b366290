/*
 * Reads the raw device identifiers that YZIDFactory feeds into a yzid and that Tools.getDeviceId
 * joins together. Each identifier method returns "" rather than null or an exception when the
 * value is unavailable. The other readings are one-line delegates to Tools, so both packages
 * report the same values.
 */
package com.elvano.analysis.yzid;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.elvano.analysis.internal.Tools;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device ids the yzid is made from, and the readings of the device report.
 */
public class YZIDUtils {

    /**
     * "" when the system does not give the IMEI (no permission, or Android 10+).
     */
    public static String getPhoneImei(Context context) {
        try {
            // Throws SecurityException without the phone-state permission. The catch turns that,
            // and a null result, into "".
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Hardware address of wlan0 as "aa:bb:...", "" when hidden.
     */
    public static String getMacAddress(Context context) {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            // getByName gives null when there is no wlan0, and getHardwareAddress can also give
            // null. Both end as "".
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // For a negative Byte, "%02x" prints the unsigned two-digit form, so 6 bytes
                // become 17 characters with colons.
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getANDROID_ID(Context context) {
        // A missing setting comes back as null, which is turned into "" to match the other
        // identifiers.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getCpuAbi() {
        // The first supported ABI is the device's preferred one; "" only if the list is empty.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getNetworkType(Context context) {
        return Tools.getNetworkType(context);
    }

    public static String getNetOperator(Context context) {
        return Tools.getNetOperator(context);
    }

    public static String getAndroidVersion() {
        return Tools.getAndroidVersion();
    }

    public static String getPackageName(Context context) {
        return Tools.getPackageName(context);
    }

    public static String getResolution(Context context) {
        return Tools.getResolution(context);
    }

    public static String getTotalMemory(Context context) {
        return Tools.getMemTotalSize(context);
    }

    public static String getFreeMem(Context context) {
        return Tools.getMemAvailableSize(context);
    }

    public static String getRomTotalSize(Context context) {
        return Tools.getRomTotalSize(context);
    }

    public static String getRomAvailableSize(Context context) {
        return Tools.getRomAvailableSize(context);
    }

    public static boolean isVpnUsed() {
        return Tools.isVpnUsed();
    }

    /**
     * First IPv4 address of an interface that is up and not loopback, "" when there is none.
     */
    public static String getLocalIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped, so an interface with only IPv6 addresses is
                    // passed over.
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Built from the hardware's build fields, so it stays the same across reinstalls.
     */
    public static String getPseudoUniqueID() {
        // The fields are joined with no separator, so the result is a plain concatenation of the
        // build strings.
        return Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
    }
}
