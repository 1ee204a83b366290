package com.elvano.sdk.gtarcade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.elvano.sdk.gtarcade.module.BaseModel;

/**
 * Hosts the SDK screens: builds the BaseModel named in the "model" extra through its public
 * (SdkActivity, Intent) constructor and forwards the lifecycle to it, as WebActivity does.
 */
public class SdkActivity extends Activity {

    public static final String MODEL_NAME = "model";

    private BaseModel mBaseModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before any content view: the screens set theirs while being built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent, so only what the model draws covers what lies behind.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        String modelName = getIntent().getStringExtra(MODEL_NAME);
        try {
            // The named class needs a public constructor taking exactly (SdkActivity, Intent).
            mBaseModel = (BaseModel) Class.forName(modelName)
                    .getConstructor(SdkActivity.class, Intent.class).newInstance(this, getIntent());
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            // As in WebActivity, a screen that cannot be built leaves an empty window.
            e.printStackTrace();
        }
        // From here on every callback checks mBaseModel, since a failed build leaves it null.
        if (mBaseModel != null) {
            mBaseModel.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mBaseModel != null) {
            mBaseModel.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBaseModel != null) {
            mBaseModel.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBaseModel != null) {
            mBaseModel.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBaseModel != null) {
            mBaseModel.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBaseModel != null) {
            mBaseModel.onDestroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The framework's state is saved first, then the model adds its own to the same Bundle.
        super.onSaveInstanceState(outState);
        if (mBaseModel != null) {
            mBaseModel.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mBaseModel != null) {
            mBaseModel.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super is not called; the model alone handles the permission result.
        if (mBaseModel != null) {
            mBaseModel.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // The model returns true to consume Back.
        if (mBaseModel == null || !mBaseModel.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
