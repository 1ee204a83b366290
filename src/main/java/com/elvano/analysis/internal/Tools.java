/*
 * Gathers device, network, storage and identity readings for analysis reports, returned as strings
 * or booleans. Most methods are independent static reads of a system service, a Build field or a
 * file, and many turn a failure into a fallback value ("", "0", null or false) instead of
 * throwing. The signal methods and getIPAndLocalDNS pass their result to a callback at once, on
 * the caller's thread. getIPAndLocalDNS and getEthernetRouteIpAddress take no context and use the
 * one stored by AnalysisSDK.init. The identifier pieces come from YZIDUtils, which hands many of
 * its own readings back to this class.
 */
package com.elvano.analysis.internal;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.NetworkCapabilities;
import android.net.RouteInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.callback.OnIpAndLocalDnsCallback;
import com.elvano.analysis.yzid.YZIDUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Device, network and storage readings for the analysis reports, from Android's own APIs.
 */
public class Tools {

    /**
     * YZIDFactory reads the "oaid" key from a preferences file with this same name, and
     * getDeviceCookie keeps its id here too.
     */
    private static final String SP_NAME = "analysis_sp_name";

    public static String getDeviceName(Context context) {
        // DEVICE_NAME is the name set in the system settings; when that setting is absent, the
        // model string is used instead.
        String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        return name != null ? name : Build.MODEL;
    }

    /**
     * A random id made on the first call and kept in the analysis preferences.
     */
    public static String getDeviceCookie(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // The null default marks that no id exists yet. The new UUID is stored with apply(), so
        // later calls return the same value until the app data is cleared.
        String cookie = sp.getString("device_cookie", null);
        if (cookie == null) {
            cookie = UUID.randomUUID().toString();
            sp.edit().putString("device_cookie", cookie).apply();
        }
        return cookie;
    }

    /**
     * The cps id the app declares in its manifest meta-data "YZ_CPS_ID", or null.
     */
    public static String getYZCpsId(Context context) {
        try {
            // Without GET_META_DATA the metaData bundle is not filled in. The catch also covers
            // the package lookup failing.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("YZ_CPS_ID");
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isRootSystem() {
        // Only checks whether a file named "su" exists in one of these five directories, and
        // returns true at the first match.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            // Flag 0 is enough because only versionName is read. Any lookup failure gives "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getFactory() {
        return Build.MANUFACTURER;
    }

    /**
     * Signal level 0-4 of the wifi or cell network in use.
     */
    public static void getNetSignal(Context context, DeviceInfo.DbmCallback callback) {
        // The callback runs right away on this thread with readSignal's text.
        callback.onNetDbm(readSignal(context, true));
    }

    /**
     * Signal strength in dBm of the wifi or cell network in use.
     */
    public static void getNetworkDbm(Context context, DeviceInfo.DbmCallback callback) {
        callback.onNetDbm(readSignal(context, false));
    }

    private static String readSignal(Context context, boolean level) {
        try {
            // Only Wi-Fi is read through WifiManager. Every other type, including "ethernet" and
            // "none", falls through to the telephony reading.
            if ("wifi".equals(getNetworkType(context))) {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                int rssi = wm.getConnectionInfo().getRssi();
                // calculateSignalLevel with 5 levels maps the RSSI to 0..4. When level is false,
                // the raw RSSI in dBm is returned.
                return String.valueOf(level ? WifiManager.calculateSignalLevel(rssi, 5) : rssi);
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            SignalStrength ss = tm.getSignalStrength();
            if (ss != null) {
                if (level) {
                    return String.valueOf(ss.getLevel());
                }
                // Returns the dBm of the first cell entry only; an empty list falls through to
                // "0".
                for (CellSignalStrength cell : ss.getCellSignalStrengths()) {
                    return String.valueOf(cell.getDbm());
                }
            }
        } catch (Exception e) {
            // A missing permission or service ends here, and the result is "0", the same as when
            // there is no reading.
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * The device's IP address and the DNS servers of the network in use, as "ip|dns1,dns2".
     */
    public static void getIPAndLocalDNS(OnIpAndLocalDnsCallback callback) {
        StringBuilder dns = new StringBuilder();
        LinkProperties lp = getLinkProperties();
        if (lp != null) {
            for (InetAddress address : lp.getDnsServers()) {
                // A comma goes before every address except the first, so two servers give "a,b".
                dns.append(dns.length() > 0 ? "," : "").append(address.getHostAddress());
            }
        }
        // The IP part is the first IPv4 address of any interface that is up, not necessarily the
        // one on the active network. With no link properties, nothing follows the bar.
        callback.onResult(YZIDUtils.getLocalIpAddress(null) + "|" + dns);
    }

    /**
     * The gateways of the routes of the network in use, comma separated.
     */
    public static String getEthernetRouteIpAddress() {
        StringBuilder sb = new StringBuilder();
        LinkProperties lp = getLinkProperties();
        if (lp != null) {
            for (RouteInfo route : lp.getRoutes()) {
                // Routes with no gateway, or with the wildcard address as gateway, are left out.
                if (route.getGateway() != null && !route.getGateway().isAnyLocalAddress()) {
                    sb.append(sb.length() > 0 ? "," : "").append(route.getGateway().getHostAddress());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Every network interface that is up with its addresses, as "name:addr,addr;name:addr".
     */
    public static String getIpDetail() {
        StringBuilder sb = new StringBuilder();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                // Interfaces are separated by ';', and each name is followed by ':' even when it
                // has no addresses.
                sb.append(sb.length() > 0 ? ";" : "").append(ni.getName()).append(':');
                boolean first = true;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    sb.append(first ? "" : ",").append(address.getHostAddress());
                    first = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Output of the system ping (count packets), "" when it fails or takes too long.
     */
    public static String getPingInfo(int count, String host) {
        Process process = null;
        try {
            // -c sets the packet count and -w sets a deadline of count+5 seconds; with count 4
            // that is 9 s. Error output is merged into the result text.
            process = new ProcessBuilder("ping", "-c", String.valueOf(count), "-w", String.valueOf(count + 5), host)
                    .redirectErrorStream(true).start();
            // Java waits five seconds longer than ping's own deadline, 14 s for count 4. On
            // timeout it returns "", and the finally block ends the process.
            if (!process.waitFor(count + 10, TimeUnit.SECONDS)) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        } finally {
            if (process != null) {
                // Runs on every path, so no ping process outlives the call.
                process.destroy();
            }
        }
    }

    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width by height in pixels, for example "1080*2400", in the current orientation.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getRomTotalSize(Context context) {
        // Total bytes of the filesystem that holds the data directory.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(stat.getTotalBytes());
    }

    public static String getRomAvailableSize(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // getAvailableBytes counts only the blocks this app may use, not the reserved ones.
        return String.valueOf(stat.getAvailableBytes());
    }

    public static String getMemTotalSize(Context context) {
        // Total RAM in bytes, read from ActivityManager.MemoryInfo.
        return String.valueOf(getMemoryInfo(context).totalMem);
    }

    public static String getMemAvailableSize(Context context) {
        return String.valueOf(getMemoryInfo(context).availMem);
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        // getMemoryInfo fills the object that is passed in, in place.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /**
     * imei_mac_androidId, each part "0" when it cannot be read.
     */
    public static String getDeviceId(Context context) {
        // Example: with the IMEI and MAC hidden and the Android ID present, the result is "0_0_"
        // followed by the Android ID; with all three missing it is "0_0_0".
        return orZero(YZIDUtils.getPhoneImei(context)) + "_" + orZero(YZIDUtils.getMacAddress(context)) + "_"
                + orZero(YZIDUtils.getANDROID_ID(context));
    }

    private static String orZero(String s) {
        return s == null || s.isEmpty() ? "0" : s;
    }

    public static String getPhoneNumber(Context context) {
        try {
            // Without the phone permission the call throws and null is returned. It may also
            // return null or "" when the SIM stores no number.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getLanguage() {
        // Locale.toString gives forms such as "en_US".
        return Locale.getDefault().toString();
    }

    /**
     * "wifi", "mobile", "ethernet" or "none".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (nc == null) {
            return "none";
        }
        // Wi-Fi is tested before cellular, so a network that reports both counts as "wifi". A
        // network with none of the three transports gives "none".
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "mobile";
        }
        return nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "ethernet" : "none";
    }

    public static String getNetOperator(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    public static boolean isNotificationEnabled(Context context) {
        // Whether the user allows this app's notifications.
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }

    /**
     * A VPN shows as a tun/ppp interface that is up.
     */
    public static boolean isVpnUsed() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Other interface names are not counted, even if they belong to a tunnel.
                if (ni.isUp() && (ni.getName().startsWith("tun") || ni.getName().startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Battery percentage from the kernel's power supply node, "" when unreadable.
     */
    public static String getBattery() {
        // try-with-resources closes the file. A missing node, an empty file (readLine returns
        // null, so trim throws) or an unreadable one all give "".
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/power_supply/battery/capacity"))) {
            return reader.readLine().trim();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSaveString(Context context, String spName, String key) {
        // Reads a key from any preferences file named by the caller, with "" when it is missing.
        // YZIDFactory reads "oaid" this way.
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, "");
    }

    private static LinkProperties getLinkProperties() {
        try {
            // Before AnalysisSDK.init this context is null, so the next line throws and null is
            // returned; the callers then produce empty DNS or gateway parts.
            Context context = AnalysisSDK.getInstance().getContext();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getLinkProperties(cm.getActiveNetwork());
        } catch (Exception e) {
            return null;
        }
    }
}
