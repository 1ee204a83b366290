/*
 * The game's Cocos2d-x activity. onCreate starts the platform. Every later lifecycle, new-intent,
 * activity-result, permission, state-saving and configuration callback is passed on to the
 * MelleRelHandler singleton. In each override the superclass runs first and the forward second, so
 * the handler sees events in the activity's own order, after the base class has handled them.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.game.platform.Platform;
import com.mellerel.openapi.MelleRelHandler;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts the platform and hands every lifecycle call on to the MelleRel.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate is the only callback not forwarded to the handler. It runs after
        // super.onCreate, so the platform receives an activity that the Cocos2d-x base has already
        // set up.
        Platform.initPlatform(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MelleRelHandler.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MelleRelHandler.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MelleRelHandler.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MelleRelHandler.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MelleRelHandler.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MelleRelHandler.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // super.onNewIntent does not call setIntent, so getIntent on this activity still returns
        // the launch intent; only the handler sees the new one.
        MelleRelHandler.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded, including results for activities the handler did not
        // start.
        MelleRelHandler.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MelleRelHandler.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The handler writes into the same bundle after the base class has saved its own state.
        MelleRelHandler.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MelleRelHandler.getInstance().onConfigurationChanged(newConfig);
    }
}
