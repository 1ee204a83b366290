/*
 * Obtains WRITE_EXTERNAL_STORAGE for the caller, returning RESULT_SUCCESS_CODE or
 * RESULT_FAILED_CODE. onCreate first shows a hint screen in SdkActivity (request 505); when it
 * returns, dealPermission asks the system for the permission named in the launching intent. A
 * denial opens a confirm tip under request 1010, whose result either retries the system request,
 * counts as success, or fails. Constants.isPermissionActivityFinish is false while the activity
 * runs and is set true at every finish.
 */
package com.elvano.sdk.gtarcade;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

public class PermissionActivity extends Activity {

    private String permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system request is made only after this hint screen returns under 505.
        Intent intent = new Intent(this, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.PermissionsSDHintModel");
        startActivityForResult(intent, 505);

        // Read here but used only when the 505 result arrives.
        permission = getIntent().getStringExtra("gtarcade_permission");
        Constants.isPermissionActivityFinish = false;
        GtaLog.d("PermissionActivity onCreate,申请权限: " + permission);
    }

    /**
     * Any other or empty value finishes without calling setResult.
     */
    private void dealPermission(String permission) {
        if (!TextUtils.isEmpty(permission) && permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.WRITE_EXTERNAL_STORAGE);
        } else {
            Constants.isPermissionActivityFinish = true;
            finish();
        }
    }

    @Override
    public void onResume() {
        GtaLog.d("onResume");
        super.onResume();
        // Runs on every resume, so an already granted permission ends the activity with success;
        // below M nothing is checked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                GtaLog.d("已获得 WRITE_EXTERNAL_STORAGE 权限");
                setResult(Constants.RESULT_SUCCESS_CODE);//有权限
                Constants.isPermissionActivityFinish = true;
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GtaLog.d("onActivityResult, requestCode: " + requestCode + " ,resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 is the code handed to showSDConfirmTip: 8000 repeats the system request, 1011
        // counts as success, and any other result code fails.
        if (requestCode == 1010 && resultCode == 8000) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.WRITE_EXTERNAL_STORAGE);
        } else if (requestCode == 1010 && resultCode == 1011) {
            setResult(Constants.RESULT_SUCCESS_CODE);//有权限
            Constants.isPermissionActivityFinish = true;
            finish();
        } else if (requestCode == 1010) {
            setResult(Constants.RESULT_FAILED_CODE);
            Constants.isPermissionActivityFinish = true;
            finish();
        } else if (requestCode == 505) { //申请权限添加提示弹窗
            dealPermission(permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GtaLog.d("onRequestPermissionsResult, requestCode: " + requestCode + " ,grantResults: " + grantResults.length);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constants.WRITE_EXTERNAL_STORAGE) {
            // An empty result array, as when the request is interrupted, is treated as a denial
            // and shows the tip.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                GtaLog.d("已获得 WRITE_EXTERNAL_STORAGE 权限");
                setResult(Constants.RESULT_SUCCESS_CODE);//有权限
                Constants.isPermissionActivityFinish = true;
                finish();
            } else {
                GtaLog.d("未获得 WRITE_EXTERNAL_STORAGE 权限,弹出提示框");
                // The tip's answer comes back through onActivityResult under request code 1010.
                LoginManager.getInstance().showSDConfirmTip(this, 1010, 500);
            }
        }
    }

    @Override
    public void onDestroy() {
        GtaLog.d("PermissionActivity onDestroy");
        super.onDestroy();
    }
}
