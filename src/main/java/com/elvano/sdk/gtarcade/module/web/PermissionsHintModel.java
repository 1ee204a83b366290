package com.elvano.sdk.gtarcade.module.web;

import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.web.view.PermissionsHintLayout;

/**
 * Tells why the picture upload needs the storage and camera permissions; confirming returns result
 * 405, on which the opener asks for them again.
 */
public class PermissionsHintModel extends BaseModel {

    private static final int RESULT_ASK_AGAIN = 405;

    public PermissionsHintModel(final SdkActivity sdkActivity, Intent intent) {
        super(sdkActivity, intent);
        PermissionsHintLayout layout = new PermissionsHintLayout(sdkActivity);
        layout.setConfirmListener(v -> {
            // Only the confirm button sets this result.
            mSdkActivity.setResult(RESULT_ASK_AGAIN);
            mSdkActivity.finish();
        });
        sdkActivity.setContentView(layout);
    }
}
