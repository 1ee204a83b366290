/*
 * Static entry points that pass the game's init and module calls to the MelleRelHandler singleton.
 * Two helpers narrow a call's result to a String or a boolean.
 */
package com.mellerel.openapi;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Static facade over MelleRelHandler for the game.
 */
public class MelleRel {

    public static void init(Activity activity, OnMelleRelListener listener) {
        // init always passes a new empty parameter map, so the game cannot supply extra init
        // parameters through this method.
        MelleRelHandler.getInstance().init(activity, new HashMap<String, String>(), listener);
    }

    public static Object invoke(String module, String method, Map<String, ?> map) {
        return MelleRelHandler.getInstance().invoke(module, method, map);
    }

    /**
     * "" when the module gives nothing back.
     */
    public static String invokeString(String module, String method, Map<String, ?> map) {
        Object obj = invoke(module, method, map);
        return obj == null ? "" : obj.toString();
    }

    public static boolean invokeBool(String module, String method, Map<String, ?> map) {
        // Only a Boolean TRUE result gives true; null, false and any other object give false.
        return Boolean.TRUE.equals(invoke(module, method, map));
    }
}
