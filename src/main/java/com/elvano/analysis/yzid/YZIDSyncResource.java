/*
 * Collects device and environment attributes into one object and turns them into a JSON string.
 * syncbuild asks YZIDManager for an id and stores it in preferences, then signals its listener.
 * build reads that stored id back and fills the other fields from YZIDUtils, Build and Tools.
 * toJsonString writes every field plus a fixed tag. Callers must wait for the listener before
 * calling build, because build takes the id from preferences rather than from the field.
 */
package com.elvano.analysis.yzid;

import android.content.Context;
import android.os.Build;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.internal.Tools;
import com.elvano.analysis.yzid.callback.OnYZIDCallback;

import org.json.JSONObject;

public class YZIDSyncResource
{
    private String elvano_id = "";
    private String imei = "";
    private String oaid = "";
    private String mac_address = "";
    private String android_id = "";
    private String serial_number = "";
    private String abi;
    private String cpu_abi;
    private String sim_code;
    private String net_type;
    private String net_operator;
    private String os;
    private String package_name;
    private String model;
    private String factory;
    private String resolution;
    private String total_mem_size;
    private String available_mem_size;
    private String total_disk_size;
    private String available_disk_size;
    private String battery_remain;
    private String is_vpn;
    private String ip;
    private String install_list;
    private String fingerprint;
    private String device_id;
    private String os_type;

    interface OnYZIDBuildListener {
        void onComplete();
    }
    /**
     * Counts two events: the getYZID callback and the return from getYZID. Whichever comes second
     * triggers onComplete, so it fires once whether the callback runs synchronously or later. A
     * second syncbuild on the same instance pushes count past 2, so its listener never fires.
     */
    private int count = 0;

    public void syncbuild(final Context context, final OnYZIDBuildListener listener) {
        YZIDManager.getInstance().getYZID(context, new OnYZIDCallback()
        {
            @Override
            public void callback(String result)
            {
                elvano_id = result;
                // Persisted so that build, which overwrites elvano_id from preferences, sees this
                // value.
                YZIDSharedPreferences.saveString(context, "elvano_id", result);
                count++;
                if (count == 2)
                    listener.onComplete();
            }
        });
        count++;
        if (count == 2)
            listener.onComplete();
    }

    public void build(Context context) {
        // When nothing has been stored yet, the id becomes "-1", which isComplete treats as
        // missing.
        elvano_id =YZIDSharedPreferences.getString(context, "elvano_id", "-1");

        // IMEI is read only when isForeign is false; otherwise the field keeps its initial "".
        if (!AnalysisSDK.getInstance().isForeign)
            imei = YZIDUtils.getPhoneImei(context);
        // oaid comes from the "analysis_sp_name" store through Tools, not from
        // YZIDSharedPreferences like elvano_id.
        oaid = Tools.getSaveString(context, "analysis_sp_name", "oaid");
        mac_address = YZIDUtils.getMacAddress(context);
        android_id = YZIDUtils.getANDROID_ID(context);
        serial_number = Build.SERIAL;
        abi = YZIDUtils.getCpuAbi();
        // These fields are set to "" explicitly, so each still appears in the JSON as an empty
        // string.
        cpu_abi = "";
        sim_code = "";
        net_type = YZIDUtils.getNetworkType(context);
        net_operator = YZIDUtils.getNetOperator(context);
        os = YZIDUtils.getAndroidVersion();
        package_name = YZIDUtils.getPackageName(context);
        model = Build.MODEL;
        factory = Build.MANUFACTURER;
        resolution = YZIDUtils.getResolution(context);
        total_mem_size = YZIDUtils.getTotalMemory(context);
        available_mem_size = YZIDUtils.getFreeMem(context);
        total_disk_size = YZIDUtils.getRomTotalSize(context);
        available_disk_size = YZIDUtils.getRomAvailableSize(context);
        battery_remain = "";
        // The boolean is stored as "1" or "0" text.
        is_vpn = YZIDUtils.isVpnUsed() ? "1" : "0";
        ip = YZIDUtils.getLocalIpAddress(context);
        fingerprint = Build.FINGERPRINT;
        install_list = "";
        os_type = "android";

    }

    public String getElvano_id()
    {
        return elvano_id;
    }

    /**
     * With org.json, putting a null value removes the key, so any field still null is missing from
     * the output rather than written as null.
     */
    public String toJsonString() {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("elvano_id", elvano_id);
            jsonObj.put("imei", imei);
            jsonObj.put("oaid", oaid);
            jsonObj.put("mac_address", mac_address);
            jsonObj.put("android_id", android_id);
            jsonObj.put("serial_number", serial_number);
            jsonObj.put("abi", abi);
            jsonObj.put("cpu_abi", cpu_abi);
            jsonObj.put("sim_code", sim_code);
            jsonObj.put("net_type", net_type);
            jsonObj.put("net_operator", net_operator);
            jsonObj.put("os", os);
            jsonObj.put("package_name", package_name);
            jsonObj.put("model", model);
            jsonObj.put("factory", factory);
            jsonObj.put("resolution", resolution);
            jsonObj.put("total_mem_size", total_mem_size);
            jsonObj.put("available_mem_size", available_mem_size);
            jsonObj.put("total_disk_size", total_disk_size);
            jsonObj.put("available_disk_size", available_disk_size);
            jsonObj.put("battery_remain", battery_remain);
            jsonObj.put("is_vpn", is_vpn);
            jsonObj.put("ip", ip);
            jsonObj.put("install_list", install_list);
            jsonObj.put("fingerprint", fingerprint);
            jsonObj.put("device_id", device_id);
            jsonObj.put("os_type", os_type);
            jsonObj.put("tag", "collect_sdk_device_info");

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return jsonObj.toString();
    }



    /**
     * oaid is read with Tools.getSaveString, whose default is "", so it counts as missing only if
     * "-1" was stored under "oaid".
     */
    public boolean isComplete() {
        // Before build runs, elvano_id is still its initial "" and not "-1", so a fresh instance
        // counts as complete.
        return !elvano_id.equals("-1") && !oaid.equals("-1");
    }
}
