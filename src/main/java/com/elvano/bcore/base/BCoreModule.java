/*
 * Base of the SDK modules: the manager calls init with the activity and listener, forwards each
 * application and activity lifecycle hook, and routes named calls to invoke, which each subclass
 * answers by method name.
 */
package com.elvano.bcore.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

/**
 * A module that BCoreModuleManager registers by name; the hooks do nothing unless a module needs them.
 */
public abstract class BCoreModule {

    /**
     * Null until init or resetActivity; subclasses read it for context and package data.
     */
    protected Activity mActivity;
    protected OnModuleListener mListener;

    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /**
     * The modules shown return null for method names they do not know.
     */
    public abstract Object invoke(String method, Map<String, Object> params);

    public Activity getActivity() {
        return mActivity;
    }

    public void resetActivity(Activity activity) {
        mActivity = activity;
    }

    public void attachBaseContext(Context base) {
    }

    public void appOnCreate(Context context) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
    }

    /**
     * Value of a parameter as text, "" when absent.
     */
    protected static String param(Map<String, Object> params, String key) {
        // A null map is treated like a missing key; other values use toString, e.g. Integer 5
        // gives "5".
        Object value = params == null ? null : params.get(key);
        return value == null ? "" : value.toString();
    }
}
