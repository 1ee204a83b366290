package com.elvano.analysis.yzid;

import android.content.Context;
import android.os.Build;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.internal.Tools;
import com.elvano.analysis.yzid.callback.OnYZIDCallback;

/**
 * Makes a yzid from the device ids. The first-commit callback YZIDFactory$4 publishes it through
 * the property change (which answers the caller) and saves it; it reaches this class through the
 * two access methods below. No anonymous classes here, so none compiles to YZIDFactory$4.
 */
public class YZIDFactory {

    private final YZIDspPropertyChange propertyChange = new YZIDspPropertyChange();

    YZIDFactory(final OnYZIDCallback callback) {
        propertyChange.addPropertyChangeListener(evt -> callback.callback((String) evt.getNewValue()));
    }

    void create(Context context) {
        requestYZID(context);
    }

    private void requestYZID(Context context) {
        if (!AnalysisSDK.getInstance().isForeign) {
            propertyChange.setImei(YZIDUtils.getPhoneImei(context));
        }
        propertyChange.setOdid(Tools.getSaveString(context, "analysis_sp_name", "oaid"));
        propertyChange.setMac_address(YZIDUtils.getMacAddress(context));
        propertyChange.setAndroid_id(YZIDUtils.getANDROID_ID(context));
        propertyChange.setSerial_number(Build.SERIAL);
        propertyChange.build();
        new YZIDFactory$4(this, context).callback(propertyChange.getYzid());
    }

    static YZIDspPropertyChange access$000(YZIDFactory factory) {
        return factory.propertyChange;
    }

    static void access$200(YZIDFactory factory, Context context) {
        factory.requestYZID(context);
    }
}
