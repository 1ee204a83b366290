package com.elvano.analysis.yzid;

import android.content.Context;

import com.elvano.analysis.yzid.callback.OnYZIDCallback;

public class YZIDManager {

    private static YZIDManager sInstance;

    public static synchronized YZIDManager getInstance() {
        if (sInstance == null) {
            sInstance = new YZIDManager();
        }
        return sInstance;
    }

    /**
     * Answers on the calling thread with the saved yzid, or with one generated (and saved) now.
     */
    public void getYZID(Context context, OnYZIDCallback callback) {
        // An empty saved value counts as none, so a new yzid is made and the factory answers the
        // callback.
        String yzid = YZIDSharedPreferences.getString(context, "yzid", "");
        if (!yzid.isEmpty()) {
            callback.callback(yzid);
        } else {
            new YZIDFactory(callback).create(context);
        }
    }
}
