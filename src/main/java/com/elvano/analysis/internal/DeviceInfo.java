/*
 * Collects device, app and network facts and turns them into JSON strings for upload. A single
 * shared instance caches stable values such as name, model, sizes and version on first use.
 * Volatile values such as battery, free space, network type and IDs are read again on every
 * serialization. Each public method first stores the given Context, which the private getters then
 * read. getNetWorkConfig starts five network probes, some on other threads, and each adds one to a
 * shared counter. When the counter reaches five the caller's callback runs, and toJsonNetData can
 * then add the probe results to the common device fields.
 */
package com.elvano.analysis.internal;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.analysis.AnalysisLog;
import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.callback.OnIpAndLocalDnsCallback;
import com.elvano.analysis.callback.OnNetConfigCallback;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every JSON method returns the serialized empty object when given a null Context. Otherwise it
 * overwrites mContext before any getter runs.
 */
public class DeviceInfo {

    private String deviceName;

    private String deviceCookie;

    private String model;

    private String factory;

    private String os;

    private String cpsid;

    private String root;

    private String resolution;

    private String packageName;

    private String version;

    private String totalRomSize;

    private String totalMemSize;

    /**
     * Context set by the latest public call; getters that cache keep values computed from
     * whichever Context was current at their first call.
     */
    private Context mContext;

    /**
     * Probe results written by getNetWorkConfig's steps, some from other threads, and read by
     * toJsonNetData; nothing resets them, so they hold the last delivered value across runs.
     */
    private String signalLevel;

    private String ipOut;

    private String routings;

    private String ipInfo;

    private String pingInfo;

    /**
     * Set by getNetDbm's callback; "0" until a reading is delivered.
     */
    private String netDbm = "0";

    /**
     * Counts finished network probes for the current getNetWorkConfig run; it is reset to zero
     * when the run starts.
     */
    private NetWorkPropertyChange netWorkDataCount = new NetWorkPropertyChange();

    /**
     * Receives a signal reading as a string; used both by the signal-level probe and by getNetDbm.
     */
    public interface DbmCallback {
        void onNetDbm(String dbm);
    }

    private DeviceInfo() {
    }

    /**
     * Holder class: the instance is built the first time getInstance reads mInstance, and class
     * initialization runs once, so every caller shares one object.
     */
    private static class InstanceImpl {
        private static final DeviceInfo mInstance = new DeviceInfo();
    }

    public static final DeviceInfo getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Caches on first call; a null from Tools is stored as "", so later calls return "" without
     * asking Tools again, and the cookie, model, factory and total size getters follow the same
     * pattern.
     */
    private String getDeviceName() {
        if (deviceName == null) {
            deviceName = Tools.getDeviceName(mContext);
            if (deviceName == null) {
                deviceName = "";
            }
        }

        return deviceName;
    }

    private String getDeviceCookie() {
        if (deviceCookie == null) {
            deviceCookie = Tools.getDeviceCookie(mContext);
            if (deviceCookie == null) {
                deviceCookie = "";
            }
        }
        return deviceCookie;
    }

    /**
     * Unlike getDeviceName, a null result is stored as null, so Tools is asked again on each call
     * until it returns a value; getOs, getPackageName, getVersion and getResolution behave the
     * same way.
     */
    private String getCpsid() {
        if (cpsid == null) {
            cpsid = Tools.getYZCpsId(mContext);
        }
        return cpsid;
    }

    /**
     * Stores "1" or "0" once, so a root state that changes later in the process is not seen.
     */
    private String getRoot() {
        if (root == null) {
            root = Tools.isRootSystem() ? "1" : "0";
        }
        return root;
    }

    private String getOs() {
        if (os == null) {
            os = Tools.getAndroidVersion();
        }
        return os;
    }

    private String getPackageName() {
        if (packageName == null) {
            packageName = Tools.getPackageName(mContext);
        }
        return packageName;
    }

    private String getVersion() {
        if (version == null) {
            version = Tools.getVersionName(mContext);
        }
        return version;
    }

    private String getModel() {
        if (model == null) {
            model = Tools.getBrand();
            if (model == null) {
                model = "";
            }
        }
        return model;
    }

    private String getFactory() {
        if (factory == null) {
            factory = Tools.getFactory();
            if (factory == null) {
                factory = "";
            }
        }
        return factory;
    }

    /**
     * signalLevel is set when the callback fires. Each delivery counts as one of the five network
     * results.
     */
    private void getSignalLevel() {
        // Registers a new callback on each getNetWorkConfig call; signalLevel and the count change
        // only when Tools delivers a reading.
        Tools.getNetSignal(mContext, new DbmCallback() {
            @Override
            public void onNetDbm(String dbm) {
                DeviceInfo.this.signalLevel = dbm;
                // The count is added after the assignment, so when the fifth count triggers the
                // listener this value is already stored.
                DeviceInfo.this.netWorkDataCount.addCount();
            }
        });
    }

    /**
     * ipOut is set when the callback delivers a result; until then toJsonNetData sends it as null.
     */
    private void getIPAndLocalDNS() {
        // The combined IP and DNS result goes into ipOut as one string, and its delivery counts as
        // one of the five probes.
        Tools.getIPAndLocalDNS(new OnIpAndLocalDnsCallback() {
            @Override
            public void onResult(String ipAndLocalDns) {
                DeviceInfo.this.ipOut = ipAndLocalDns;
                DeviceInfo.this.netWorkDataCount.addCount();
            }
        });
    }

    /**
     * Synchronous probe: the route value and its count are both in place before getNetWorkConfig
     * moves on, and getIpInfo works the same way.
     */
    private void getRoutings() {
        routings = Tools.getEthernetRouteIpAddress();
        netWorkDataCount.addCount();
    }

    private void getIpInfo() {
        ipInfo = Tools.getIpDetail();
        netWorkDataCount.addCount();
    }

    /**
     * Runs the ping work on a new thread so that getNetWorkConfig returns without waiting.
     * pingInfo becomes a JSON array of {host, data} objects, one for each pinged address.
     */
    private void getPingInfo(final String host) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray pingInfos = new JSONArray();
                String tencentPingInfo = Tools.getPingInfo(10, host);
                // When the SDK's isForeign flag is set, a second fixed address is pinged too and
                // its entry follows the given host's, which gives a two-element array. Otherwise
                // the array holds only the given host.
                if (AnalysisSDK.getInstance().isForeign) {
                    String googlePingInfo = Tools.getPingInfo(10, "8.8.8.8");
                    try {
                        JSONObject tencent = new JSONObject();
                        tencent.put("host", host);
                        tencent.put("data", tencentPingInfo);
                        pingInfos.put(tencent);
                        JSONObject google = new JSONObject();
                        google.put("host", "8.8.8.8");
                        google.put("data", googlePingInfo);
                        pingInfos.put(google);
                        DeviceInfo.this.pingInfo = pingInfos.toString();
                        netWorkDataCount.addCount();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        DeviceInfo.this.pingInfo = "";
                        netWorkDataCount.addCount();
                    }
                } else {
                    try {
                        JSONObject tencent = new JSONObject();
                        tencent.put("host", host);
                        tencent.put("data", tencentPingInfo);
                        pingInfos.put(tencent);
                        DeviceInfo.this.pingInfo = pingInfos.toString();
                        netWorkDataCount.addCount();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        DeviceInfo.this.pingInfo = "";
                        netWorkDataCount.addCount();
                    }
                }
            }
        }).start();

    }

    private String getResolution() {
        if (resolution == null) {
            resolution = Tools.getResolution(mContext);
        }

        return resolution;
    }

    private String getTotalRomSize() {
        if (totalRomSize == null) {
            totalRomSize = Tools.getRomTotalSize(mContext);
            if (totalRomSize == null) {
                totalRomSize = "";
            }
        }

        return totalRomSize;
    }

    private String getTotalMemSize() {
        if (totalMemSize == null) {
            totalMemSize = Tools.getMemTotalSize(mContext);
            if (totalMemSize == null) {
                totalMemSize = "";
            }
        }

        return totalMemSize;
    }

    /**
     * Not cached: asks Tools on every call and substitutes "0_0_0" for null.
     */
    private String getDeviceId() {
        String deviceId = Tools.getDeviceId(mContext);
        if (deviceId == null) {
            deviceId = "0_0_0";
        }

        return deviceId;
    }

    /**
     * Starts from ANDROID_ID, or "0" when that is null or empty.
     */
    private String getNewDeviceId() {
        String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "0";
        }

        // With isForeign set, the ANDROID_ID value (or "0") is the result and telephony is never
        // queried.
        if (AnalysisSDK.getInstance().isForeign) {
            return deviceId;
        }

        TelephonyManager tm;
        tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // When the device has no telephony service, the ANDROID_ID value is kept.
        if (tm == null) {
            return deviceId;
        }
        // The telephony ID replaces the ANDROID_ID value; if reading it throws, the exception is
        // logged and the earlier value is returned.
        try {
            deviceId = tm.getDeviceId();
        } catch (SecurityException e) {
            AnalysisLog.w("Tools", "获取imei失败，可能是权限问题");
        } catch (Exception e) {
            AnalysisLog.d("getDeviceId", Log.getStackTraceString(e));
        }

        return deviceId;
    }

    /**
     * Not cached; a null from Tools becomes "-1".
     */
    private String getPhone() {
        String phoneNumber = Tools.getPhoneNumber(mContext);
        if (phoneNumber == null) {
            phoneNumber = "-1";
        }

        return phoneNumber;
    }

    private String getLanguage() {
        return Tools.getLanguage();
    }

    private String getNetType() {
        String netType = Tools.getNetworkType(mContext);
        if (netType == null) {
            netType = "";
        }

        return netType;
    }

    /**
     * Returns the value the callback stored; Tools.getNetworkDbm delivers the reading at once.
     */
    private String getNetDbm() {
        Tools.getNetworkDbm(mContext, new DbmCallback() {
            @Override
            public void onNetDbm(String dbm) {
                DeviceInfo.this.netDbm = dbm;
            }
        });
        return netDbm;
    }

    private String getNetOperator() {
        String netOperator = Tools.getNetOperator(mContext);
        if (netOperator == null) {
            netOperator = "";
        }

        return netOperator;
    }

    /**
     * Flags are rendered as the strings "1" or "0", in the same way as getRoot.
     */
    private String getIsNotify() {
        return Tools.isNotificationEnabled(mContext) ? "1" : "0";
    }

    private String getIsVpn() {
        return Tools.isVpnUsed() ? "1" : "0";
    }

    private String getAvailableRomSize() {
        String size = Tools.getRomAvailableSize(mContext);
        if (size == null) {
            size = "";
        }

        return size;
    }

    private String getAvailableMemSize() {
        String size = Tools.getMemAvailableSize(mContext);
        if (size == null) {
            size = "";
        }

        return size;
    }

    private String getBatteryRemain() {
        return Tools.getBattery();
    }

    /**
     * Emits only the common device fields, which toJsonBehaviorData and toJsonNetData repeat with
     * the same keys.
     */
    public String toJson(Context context) {
        com.elvano.android.framework.json.JSONObject jo = new com.elvano.android.framework.json.JSONObject();
        if (context == null) {
            return jo.toJSONString();
        }

        // Must come before the getters, because all of them read mContext.
        this.mContext = context;

        //TODO 需要检查这些字段如何获取、怎么赋值
        jo.put("new_device_id", getNewDeviceId());                                      // 新设备ID          android_id
        jo.put("device_id", getDeviceId());                                             // 游族设备ID
        jo.put("device_name", getDeviceName());                                          // 设备名称
        jo.put("device_cookie", getDeviceCookie());                                          // 设备的cookie
        jo.put("os", getOs());                                                           // 操作系统
        jo.put("package_name", getPackageName());                                          // 包名
        jo.put("version", getVersion());                                          // 客户端版本
        jo.put("model", getModel());                                                   // 设备型号
        jo.put("factory", getFactory());                                                // 设备制作商
        jo.put("resolution", getResolution());                                             // 分辨率
        jo.put("total_disk_size", getTotalRomSize());                                        // ROM容量
        jo.put("total_mem_size", getTotalMemSize());                                         // 内存容量
        jo.put("phone_number", getPhone());                                             // 手机号码
        jo.put("jailbreak", getRoot());                                                // 是否root
        jo.put("idfv", getCpsid());                                           // cpsid
        jo.put("net_type", getNetType());                                              // 网络类型
        jo.put("net_operator", getNetOperator());                                          // 网络运营商
        jo.put("language", getLanguage());                                               // 语言环境
        jo.put("is_notify", getIsNotify());                                               // 通知权限
        jo.put("is_vpn", getIsVpn());                                                   // 是否使用vpn
        jo.put("battery_remain", getBatteryRemain());                                       // 剩余电量
        jo.put("available_disk_size", getAvailableRomSize());                                   // ROM剩余容量
        jo.put("available_mem_size", getAvailableMemSize());                                    // RAM剩余容量

        return jo.toJSONString();
    }

    /**
     * Sends the same common fields as toJson, plus reporting metadata; several of the extra keys
     * are always sent as empty strings.
     */
    public String toJsonBehaviorData(Context context) {
        com.elvano.android.framework.json.JSONObject jo = new com.elvano.android.framework.json.JSONObject();
        if (context == null) {
            return jo.toJSONString();
        }

        this.mContext = context;

        jo.put("new_device_id", getNewDeviceId());                                      // 新设备ID          android_id
        jo.put("device_id", getDeviceId());                                             // 游族设备ID
        jo.put("device_name", getDeviceName());                                          // 设备名称
        jo.put("device_cookie", getDeviceCookie());                                          // 设备的cookie
        jo.put("os", getOs());                                                           // 操作系统
        jo.put("package_name", getPackageName());                                          // 包名
        jo.put("version", getVersion());                                          // 客户端版本
        jo.put("model", getModel());                                                   // 设备型号
        jo.put("factory", getFactory());                                                // 设备制作商
        jo.put("resolution", getResolution());                                             // 分辨率
        jo.put("total_disk_size", getTotalRomSize());                                        // ROM容量
        jo.put("total_mem_size", getTotalMemSize());                                         // 内存容量
        jo.put("phone_number", getPhone());                                             // 手机号码
        jo.put("jailbreak", getRoot());                                                // 是否root
        jo.put("idfv", getCpsid());                                           // cpsid
        jo.put("net_type", getNetType());                                              // 网络类型
        jo.put("net_operator", getNetOperator());                                          // 网络运营商
        jo.put("language", getLanguage());                                               // 语言环境
        jo.put("is_notify", getIsNotify());                                               // 通知权限
        jo.put("is_vpn", getIsVpn());                                                   // 是否使用vpn
        jo.put("battery_remain", getBatteryRemain());                                       // 剩余电量
        jo.put("available_disk_size", getAvailableRomSize());                                   // ROM剩余容量
        jo.put("available_mem_size", getAvailableMemSize());                                    // RAM剩余容量

        // Seconds since the epoch by integer division, e.g. 12345678 ms becomes "12345".
        jo.put("timestamp", String.valueOf(System.currentTimeMillis()/1000));   // 上报时间戳(秒)
        jo.put("country", "");                                                          // 国家
        jo.put("city", "");                                                             // 城市
        // language_device and game_version repeat the values of language and version.
        jo.put("language_device", getLanguage());                 // 设备当前的语言
        jo.put("game_version", getVersion());                                           // 游戏版本号
        jo.put("language_sys", "");                                                     // 系统语言
        jo.put("client_ip", "");                                                        // 客户端IP
        jo.put("ad_id", "");                                                            // 广告的ID
        jo.put("ad_agent", "");                                                         // 广告渠道
        jo.put("ad_source", "");                                                        // 广告来源
        jo.put("tag", "collect_sdk_behavior_data");                                     // tag

        return jo.toJSONString();
    }

    /**
     * Starts the five network probes and calls configCallback.onResult once the counter reaches
     * five, returning before the ping finishes. A null Context returns without probing, and the
     * callback is then never invoked.
     */
    public void getNetWorkConfig(Context context, String host, final OnNetConfigCallback configCallback) {
        if (context == null) {
            return;
        }

        this.mContext = context;
        // The counter is reset before the probes start. PropertyChangeSupport skips events whose
        // old and new values are equal, so a reset from 0 notifies nobody. A reset from 5 notifies
        // with count 0, which fails the check.
        netWorkDataCount.init();
        // A new listener is registered on every call and none is removed here, so each run's
        // counter changes reach every listener added so far.
        netWorkDataCount.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // The listener runs on whichever thread called addCount, which can be the ping
                // thread, so configCallback may run off the thread that called getNetWorkConfig.
                if (DeviceInfo.this.netWorkDataCount.getCount() >= 5) {//5个网络数据已经收集完毕
                    configCallback.onResult();
                }
            }
        });

        // Started first because its thread then runs alongside the synchronous probes below.
        getPingInfo(host);//耗时

        getIpInfo();

        getRoutings();

        // The count reaches five only after both callback probes and the ping have delivered.
        getIPAndLocalDNS();

        getSignalLevel();
    }

    /**
     * Call after getNetWorkConfig's callback. Before a run finishes, the probe fields hold null or
     * the previous run's values.
     */
    public String toJsonNetData(Context context) {
        com.elvano.android.framework.json.JSONObject jo = new com.elvano.android.framework.json.JSONObject();
        if (context == null) {
            return jo.toJSONString();
        }

        this.mContext = context;
        jo.put("new_device_id", getNewDeviceId());                                      // 新设备ID          android_id
        jo.put("device_id", getDeviceId());                                             // 游族设备ID
        jo.put("device_name", getDeviceName());                                          // 设备名称
        jo.put("device_cookie", getDeviceCookie());                                          // 设备的cookie
        jo.put("os", getOs());                                                           // 操作系统
        jo.put("package_name", getPackageName());                                          // 包名
        jo.put("version", getVersion());                                          // 客户端版本
        jo.put("model", getModel());                                                   // 设备型号
        jo.put("factory", getFactory());                                                // 设备制作商
        jo.put("resolution", getResolution());                                             // 分辨率
        jo.put("total_disk_size", getTotalRomSize());                                        // ROM容量
        jo.put("total_mem_size", getTotalMemSize());                                         // 内存容量
        jo.put("phone_number", getPhone());                                             // 手机号码
        jo.put("jailbreak", getRoot());                                                // 是否root
        jo.put("idfv", getCpsid());                                           // cpsid
        jo.put("net_type", getNetType());                                              // 网络类型
        jo.put("net_operator", getNetOperator());                                          // 网络运营商
        jo.put("language", getLanguage());                                               // 语言环境
        jo.put("is_notify", getIsNotify());                                               // 通知权限
        jo.put("is_vpn", getIsVpn());                                                   // 是否使用vpn
        jo.put("battery_remain", getBatteryRemain());                                       // 剩余电量
        jo.put("available_disk_size", getAvailableRomSize());                                   // ROM剩余容量
        jo.put("available_mem_size", getAvailableMemSize());                                    // RAM剩余容量
        jo.put("tag", "collect_sdk_network_info");                                     // tag
        // These five values are read from the probe fields as they stand, without running any
        // probe.
        jo.put("signal_level", signalLevel);                                                                                            //信号强度值
        jo.put("ip_out", ipOut);                                                                                                           //出口ip
        jo.put("routings", routings ); // 路由表
        jo.put("ip_info", ipInfo ); // ip详细信息
        jo.put("ping_info", pingInfo );  //ping结果

        return jo.toJSONString();
    }
}
