/*
 * Shows an in-SDK picker listing every installed activity that can take a photo or return an
 * image, and hands the chosen result back to whoever started this screen. The constructor builds a
 * camera intent and a get-content intent, queries the package manager for each, and gives both
 * item lists to UploadLayout. A tapped item first passes a camera-permission gate; it then starts
 * that app's activity restricted to its package. Any result other than the hint screen's 505 is
 * returned with the stored image path, and the activity finishes. Permission denials go to either
 * PermissionsHintModel or PerPictureModel screens, both hosted by SdkActivity.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.util.PermissionUtils;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.web.view.UploadItem;
import com.elvano.sdk.gtarcade.module.web.view.UploadLayout;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UploadModel extends BaseModel {

    /**
     * Appended to the external storage root in getCameraIntent, so camera output lands in a
     * Picture folder directly under that root.
     */
    private static final String CACHE_DIR = "/Picture";

    /**
     * Both intents are built once in the constructor and reused on every tap; setPackage changes
     * them in place, so each one keeps the last tapped package until another tap overwrites it.
     */
    private Intent mCameraIntent, mImageIntent;
    /**
     * Set by getCameraIntent only when external storage is mounted, and attached as the
     * "imagePath" extra to every non-505 result, including gallery picks and cancels.
     */
    private String mImagePath;

    /**
     * These request codes also serve as UploadItem type values: getItems tags each item with one,
     * and the click handler matches the type back to choose both the intent and the request code.
     */
    public static final int CAMERA_REQ = 3;
    public static final int IMAGE_REQ = 4;

    private UploadLayout.OnClickItemListener mItemListener = new UploadLayout.OnClickItemListener() {
        @Override
        public void onClick(UploadItem item) {
            // The gate applies to both item types, so a gallery tap is also blocked until
            // PermissionUtils.checkCamera passes.
            if (!PermissionUtils.checkCamera(mSdkActivity)) {
                //申请存储权限(访问文件) 摄像机权限
                if (SdkManager.getInstance().getConfig().isApplyPermissionDialog()) {
                    // The hint screen is another SdkActivity that loads the model class named in
                    // "model"; its result returns to onActivityResult under request code 505.
                    // "repetition" is "yes" here and "no" when sent from
                    // onRequestPermissionsResult.
                    Intent intent = new Intent(mSdkActivity, SdkActivity.class);
                    intent.putExtra("model", "com.elvano.sdk.gtarcade.module.web.PermissionsHintModel");
                    intent.putExtra("repetition", "yes");
                    intent.putExtra("go_to_page", UploadModel.class.getName());
                    mSdkActivity.startActivityForResult(intent, 505);
                } else {
                    // The request code is the one onRequestPermissionsResult handles, and the
                    // permission order here fixes grantResults[0] as storage and grantResults[1]
                    // as camera.
                    ActivityCompat.requestPermissions(mSdkActivity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                            PermissionUtils.CAMERA);
                }
                // The tap is dropped; nothing relaunches the picked app after the permission is
                // granted, so the user has to tap again.
                return;
            }

            if (item.getType() == CAMERA_REQ) {
                // Limiting the intent to the tapped package makes the system resolve it inside
                // that app rather than offer every match again.
                mCameraIntent.setPackage(item.getPackageName());
                mSdkActivity.startActivityForResult(mCameraIntent, CAMERA_REQ);
            } else if (item.getType() == IMAGE_REQ) {
                mImageIntent.setPackage(item.getPackageName());
                mSdkActivity.startActivityForResult(mImageIntent, IMAGE_REQ);
            }
        }
    };

    /**
     * Finishes without calling setResult, so the caller receives whatever default result the
     * activity had.
     */
    private View.OnClickListener mCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSdkActivity.finish();
        }
    };

    /**
     * The order matters: mSdkActivity must be set before getCameraIntent reads its package name
     * and application info, and both intents must exist before getItems queries them.
     */
    public UploadModel(SdkActivity sdkActivity, Intent intent) {
        this.mSdkActivity = sdkActivity;
        mCameraIntent = getCameraIntent();
        mImageIntent = getImageIntent();
        UploadLayout layout = new UploadLayout(mSdkActivity,
                getItems(mCameraIntent, CAMERA_REQ),
                getItems(mImageIntent, IMAGE_REQ));
        sdkActivity.setContentView(layout);
        layout.setItemsListener(mItemListener);
        layout.setCloseListener(mCloseListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GtaLog.d("onActivityResult|requestCode: " + requestCode + " ,resultCode: " + resultCode);
        //权限
        if (requestCode == 505) {
            if (resultCode == 405) {
                //再次请求
                ActivityCompat.requestPermissions(mSdkActivity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        PermissionUtils.CAMERA);
            }
        } else {
            // Covers camera and gallery returns alike. A camera app given EXTRA_OUTPUT may return
            // no data Intent, so an empty one is made to carry the path. resultCode is forwarded
            // unchanged, so a cancel still finishes with imagePath attached.
            if (data == null) {
                data = new Intent();
            }
            //返回时带上图片路径
            data.putExtra("imagePath", mImagePath);
            mSdkActivity.setResult(resultCode, data);
            mSdkActivity.finish();
        }
    }

    private Intent getCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String imagePath;
        // When storage is not mounted, no EXTRA_OUTPUT is added and mImagePath is not set, so the
        // camera app decides how to return the image.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            GtaLog.d("camera has externalStorage");
            File dir = new File(Environment.getExternalStorageDirectory() + CACHE_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The name is fixed when the model is built, for example "pic_" plus the current
            // millisecond count plus ".jpg". Repeated camera launches on the same screen therefore
            // write to the same path.
            imagePath = dir.getAbsolutePath() + "/pic_" + System.currentTimeMillis() + ".jpg";
            mImagePath = imagePath;
            GtaLog.debugLog("手机系统版本: " + Build.VERSION.SDK_INT + " ,targetSdkVersion: "
                    + mSdkActivity.getApplicationInfo().targetSdkVersion + " ,mImagePath: " + mImagePath);
            if (Build.VERSION.SDK_INT >= 24 && mSdkActivity.getApplicationInfo().targetSdkVersion >= 24) {
                //创建临时文件
                File file = new File(imagePath);
                // The empty file is created up front. An IOException is only printed, and the URI
                // is still built from the path.
                if (!file.exists()) {
                    try {
                        boolean r = file.createNewFile();
                        GtaLog.debugLog("create result:" + r);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Lets the receiving camera app read the content URI.
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                /**
                 * 系统版本和targetSdkVersion都在24及以上时使用FileProvider访问文件
                 */
                Uri imageUri = FileProvider.getUriForFile(
                        mSdkActivity,
                        mSdkActivity.getPackageName() + ".fileprovider",
                        new File(imagePath));

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }else {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
            }
        }

        return cameraIntent;
    }

    private Intent getImageIntent() {
        Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        imageIntent.setType("image/*");
        return imageIntent;
    }

    /**
     * 查询能处理该Intent的应用,转换为上传选项
     */
    private List<UploadItem> getItems(Intent intent, int type) {
        // 查询所有符合Intent跳转目标应用类型
        List<UploadItem> found = new ArrayList<>();
        PackageManager packageManager = mSdkActivity.getPackageManager();
        // Flags 0 returns each matching activity, so an app with two matching activities yields
        // two items with the same package name. A null or empty result gives an empty list, and no
        // tiles are shown for that type.
        List<ResolveInfo> resToBeOpened = packageManager.queryIntentActivities(intent, 0);

        if (resToBeOpened != null && !resToBeOpened.isEmpty()) {
            for (ResolveInfo info : resToBeOpened) {
                UploadItem item = new UploadItem();
                item.setAppIcon(info.loadIcon(mSdkActivity.getPackageManager()));
                item.setAppName(info.loadLabel(mSdkActivity.getPackageManager()).toString());
                // Only the package is kept. On click, setPackage leaves the system to choose among
                // that package's matching activities.
                item.setPackageName(info.activityInfo.packageName);
                item.setType(type);
                found.add(item);
            }
        }
        return found;
    }

    /**
     * Builds a path in the app-specific external files directory, named with the 14-digit
     * year-to-second time plus ".jpg". It overwrites mImagePath and returns the File even if
     * createNewFile threw.
     */
    private File saveFileName() {
        File newFolder = mSdkActivity.getExternalFilesDir(null);
        //定义日期格式
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String name = format.format(date) + ".jpg";
        mImagePath = newFolder + "/" + name;
        File filename = null;
        try {
            filename = new File(mImagePath);
            filename.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return filename;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionUtils.CAMERA == requestCode) {

            if (grantResults != null && grantResults.length > 0) {
                GtaLog.d("存储是否不在提示或已同意 = " + !PermissionUtils.checkShow(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE));
                GtaLog.d("相机是否不在提示或已同意 = " + !PermissionUtils.checkShow(mSdkActivity, Manifest.permission.CAMERA));
                GtaLog.d("存储没有授权 = " + (ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED));
                GtaLog.d("相机没有授权 = " + (ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED));
                // Entered when either permission was refused; this relies on the fixed
                // storage-then-camera order of the request.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    // Both permissions are either granted now or still pass
                    // PermissionUtils.checkShow. Otherwise the else branch runs.
                    if ((PermissionUtils.checkShow(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                            && (PermissionUtils.checkShow(mSdkActivity, Manifest.permission.CAMERA) || ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                        // This rechecks the live state rather than grantResults. The hint screen
                        // only reopens if a permission is still missing and the config enables the
                        // dialog; otherwise nothing happens and the picker stays as is.
                        if (ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            //是否提示权限弹窗
                            boolean applyPermissionDialog = SdkManager.getInstance().getConfig().isApplyPermissionDialog();
                            if (applyPermissionDialog) {
                                Intent intent = new Intent(mSdkActivity, SdkActivity.class);
                                intent.putExtra("model", "com.elvano.sdk.gtarcade.module.web.PermissionsHintModel");
                                intent.putExtra("repetition", "no");
                                intent.putExtra("go_to_page", UploadModel.class.getName());
                                mSdkActivity.startActivityForResult(intent, 505);
                            }

                        }

                    } else {
                        Intent intent = new Intent(mSdkActivity, SdkActivity.class);
                        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.web.PerPictureModel");
                        // If storage is missing and camera granted, the extra is
                        // "sdcard_permission". If storage is granted and camera missing, it is
                        // "camera_permission". Every other combination, including both missing,
                        // gives "all".
                        if (ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            intent.putExtra("gtarcade_permission", "sdcard_permission");
                        } else if (ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            intent.putExtra("gtarcade_permission", "camera_permission");
                        } else {
                            intent.putExtra("gtarcade_permission", "all");
                        }
                        // Started without a request code, so its outcome never reaches
                        // onActivityResult; the picker stays underneath.
                        mSdkActivity.startActivity(intent);
                    }
                }
            }
        }
    }
}
