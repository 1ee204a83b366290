package com.elvano.sdk.gtarcade.module.web;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.web.view.PermissionsHintLayout;

/**
 * Shown when the picture upload's permission is refused for good: names the missing one (the
 * "gtarcade_permission" extra: "sdcard_permission", "camera_permission" or "all") and offers the
 * app's settings page, where it can be allowed.
 */
public class PerPictureModel extends BaseModel {

    public PerPictureModel(final SdkActivity sdkActivity, Intent intent) {
        super(sdkActivity, intent);
        String permission = intent.getStringExtra(Constants.KEY_PERMISSION);
        String key;
        // Any other value, null included, falls back to the tip that names both permissions.
        if (Constants.KEY_SDCARD_PERMISSION.equals(permission)) {
            key = "gta_per_picture_sdcard";
        } else if (Constants.KEY_CAMERA_PERMISSION.equals(permission)) {
            key = "gta_per_picture_camera";
        } else {
            key = "gta_per_picture_all";
        }
        PermissionsHintLayout layout = new PermissionsHintLayout(sdkActivity);
        layout.setTip(Tools.getString(sdkActivity, key));
        layout.setConfirmListener(v -> {
            // Opens this app's own details page in the system settings, then closes this screen
            // without setting a result.
            mSdkActivity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", mSdkActivity.getPackageName(), null)));
            mSdkActivity.finish();
        });
        sdkActivity.setContentView(layout);
    }
}
