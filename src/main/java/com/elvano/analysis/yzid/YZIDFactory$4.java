package com.elvano.analysis.yzid;

import android.content.Context;

import com.elvano.analysis.yzid.callback.OnYZIDCallback;

/**
 * Callback that stores a generated yzid, or asks the factory to generate again when the result is
 * empty.
 */
class YZIDFactory$4 implements OnYZIDCallback {
    final  /* synthetic */ YZIDFactory factory;
    final  /* synthetic */ Context context;

    YZIDFactory$4(YZIDFactory factory, Context context) {
        super();
        this.factory = factory;
        this.context = context;
    }

    @Override
    public void callback(String yzid) {
        // 如果已经生成,
        if(!yzid.isEmpty()) {
            // 通知监听
            if(YZIDFactory.access$000(this.factory) != null) {
                // setJson fires a "yzid" property change, so listeners hear of the new value
                // before it is persisted.
                YZIDFactory.access$000(this.factory).setJson(yzid);
            }

            YZIDSharedPreferences.saveString(this.context, "yzid", yzid);
        }
        else {
            // 否则重新获取yzid
            YZIDFactory.access$200(this.factory, this.context);
        }

    }
}
