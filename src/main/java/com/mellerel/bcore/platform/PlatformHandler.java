package com.mellerel.bcore.platform;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.mellerel.forgta.Constants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Loads the platform SDK's implementation by class name and calls its public method of the same
 * name, taking the parameter map; a method the SDK lacks is not supported and gives null.
 */
public class PlatformHandler {

    private static PlatformHandler sInstance;

    private Object mImpl;

    private PlatformHandler() {
        try {
            // Needs a public no-argument constructor. On any failure mImpl stays null and every
            // invoke answers -7.
            mImpl = Class.forName(Constants.JARNAME).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            BCoreLog.e("cannot load " + Constants.JARNAME + ": " + e);
        }
    }

    public static synchronized PlatformHandler getInstance() {
        if (sInstance == null) {
            sInstance = new PlatformHandler();
        }
        return sInstance;
    }

    /**
     * The SDK's id at the platform server, from the config.
     */
    public String getLoginSdkId() {
        return ConfigHandler.getInstance().getConfigInfo("login_sdk_id", "");
    }

    Object invoke(String method, Map<String, Object> params) {
        if (mImpl == null) {
            // The game is answered with -7 for this method, and the caller also gets null.
            PlatformCallback.getInstance().callback(method, -7, Constants.JARNAME + " is not loaded", null);
            return null;
        }
        Method target;
        try {
            // Only public methods whose single parameter is a Map are found. Methods with other
            // parameter lists can never be called by name.
            target = mImpl.getClass().getMethod(method, Map.class);
        } catch (NoSuchMethodException e) {
            // An unsupported method gives null and sends the game no answer.
            BCoreLog.d("platform: " + method + " is not supported");
            return null;
        }
        try {
            return target.invoke(mImpl, params);
        } catch (InvocationTargetException e) {
            // The exception the SDK method threw is logged through getCause. The game gets no
            // answer here.
            BCoreLog.e("platform: " + method + " failed: " + e.getCause());
        } catch (IllegalAccessException e) {
            BCoreLog.e("platform: " + method + " failed: " + e);
        }
        return null;
    }
}
