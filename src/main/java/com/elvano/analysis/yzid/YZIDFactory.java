package com.elvano.analysis.yzid;

import android.content.Context;
import android.os.Build;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.internal.Tools;
import com.elvano.analysis.yzid.callback.OnYZIDCallback;

/**
 * Makes a yzid from the device ids, publishes it through the property change (which answers the
 * caller) and saves it.
 */
public class YZIDFactory {

    private final YZIDspPropertyChange propertyChange = new YZIDspPropertyChange();

    YZIDFactory(final OnYZIDCallback callback) {
        // Every change the property change fires reaches the caller, with the new value taken as a
        // String.
        propertyChange.addPropertyChangeListener(evt -> callback.callback((String) evt.getNewValue()));
    }

    void create(Context context) {
        requestYZID(context);
    }

    private void requestYZID(Context context) {
        // Foreign builds leave the IMEI unset.
        if (!AnalysisSDK.getInstance().isForeign) {
            propertyChange.setImei(YZIDUtils.getPhoneImei(context));
        }
        // The oaid is read from the analysis preferences; it is "" if it was never saved.
        propertyChange.setOdid(Tools.getSaveString(context, "analysis_sp_name", "oaid"));
        propertyChange.setMac_address(YZIDUtils.getMacAddress(context));
        propertyChange.setAndroid_id(YZIDUtils.getANDROID_ID(context));
        propertyChange.setSerial_number(Build.SERIAL);
        // Called after every id is set and before getYzid is read.
        propertyChange.build();
        new OnYZIDCallback() {
            @Override
            public void callback(String yzid) {
                // 如果已经生成,
                if (!yzid.isEmpty()) {
                    // 通知监听
                    // setJson fires a "yzid" property change, so listeners hear of the new value
                    // before it is persisted.
                    propertyChange.setJson(yzid);

                    // Only a non-empty yzid is saved, so an empty stored value means none has been
                    // made.
                    YZIDSharedPreferences.saveString(context, "yzid", yzid);
                }
                else {
                    // 否则重新获取yzid
                    requestYZID(context);
                }

            }
        }.callback(propertyChange.getYzid());
    }
}
