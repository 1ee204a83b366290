package com.elvano.sdk.gtarcade.module;

import android.content.Intent;
import android.os.Bundle;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.WebActivity;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

/**
 * A screen shown by SdkActivity or WebActivity; the host forwards its lifecycle here.
 */
public abstract class BaseModel {

    protected SdkActivity mSdkActivity;
    protected WebActivity mWebActivity;
    protected Intent mIntent;

    /**
     * Leaves the activities and the intent null. Subclasses using it set mSdkActivity themselves.
     */
    public BaseModel() {
    }

    /**
     * Each constructor sets only one host activity; the other stays null.
     */
    public BaseModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        mIntent = intent;
    }

    public BaseModel(WebActivity webActivity, Intent intent) {
        mWebActivity = webActivity;
        mIntent = intent;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** A login screen closed with its exit flag still 0, the game not exiting: the login failed. */
    protected static void loginFailedIfClosed(int exit, String log, String reason) {
        // Both must be 0. Any nonzero exit flag, or a game that is exiting, skips the failure
        // report.
        if (exit == 0 && Constants.EXIT_TYPE == 0) {
            GtaLog.debugLog(log);
            LoginManager.getInstance().loginFailed(reason);
        }
    }

    /**
     * @return true when the screen consumed Back; false lets the activity finish.
     */
    public boolean onBackPressed() {
        // By default Back is never consumed, so the host activity finishes.
        return false;
    }
}
