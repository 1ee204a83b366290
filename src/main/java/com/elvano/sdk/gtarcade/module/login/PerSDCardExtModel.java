package com.elvano.sdk.gtarcade.module.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 存储权限提示ext: before a guest logs in without storage; asks for it (the guest account is then
// also kept on the SD card) or goes on without it. Either way the guest logs in.
public class PerSDCardExtModel extends BaseModel {

    private final User mUser;

    public PerSDCardExtModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        // May be null if the extra is missing. It is passed on to checkPermissionEnd as it is.
        mUser = (User) intent.getSerializableExtra(Constants.KEY_ACCOUNT);
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.per_sdcard_request_hint));
        layout.addButton(IntL.get_permission, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The answer comes back in onRequestPermissionsResult. The page stays open until
                // then.
                mSdkActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.WRITE_EXTERNAL_STORAGE);
            }
        });
        layout.addButton(IntL.per_continue, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Going on without asking counts as refused (false).
                LoginManager.getInstance().checkPermissionEnd(mSdkActivity, mUser, false);
            }
        });
        sdkActivity.setContentView(layout);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored.
        if (requestCode == Constants.WRITE_EXTERNAL_STORAGE) {
            // An empty result array, as from an interrupted request, counts as refused.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            LoginManager.getInstance().checkPermissionEnd(mSdkActivity, mUser, granted);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The guest login waits for one of the two choices.
        return true;
    }
}
