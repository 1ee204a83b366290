package com.elvano.bcore.module.mobpush;

import com.elvano.bcore.base.BCoreModule;
import com.game.stub.PushStub;

import java.util.Map;

/**
 * Push module: registers the app with the push service and binds the player to it.
 */
public class PushModule extends BCoreModule {

    @Override
    public Object invoke(String method, Map<String, Object> params) {
        if (BcorePushConst.REGISTERPUSH.equals(method)) {
            // Needs init or resetActivity first, since only they set mActivity.
            PushStub.register(mActivity.getPackageName());
        } else if (BcorePushConst.BINDUSER.equals(method)) {
            // A missing user id is sent as "".
            PushStub.bindUser(param(params, "osdk_user_id"));
        }
        return null;
    }
}
