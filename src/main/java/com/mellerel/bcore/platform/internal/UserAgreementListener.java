/*
 * Reads the user-agreement response. When its status is 1, it stores the terms and privacy URLs
 * and a fetch timestamp in preferences through PreferenceTools. A privacy version that differs
 * from the stored one is saved, and the isRead flag is set to false.
 */
package com.mellerel.bcore.platform.internal;

import android.app.Activity;
import android.util.Log;

import com.mellerel.framework.constant.PreferenceTools;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;

import org.json.JSONObject;

final class UserAgreementListener implements BCoreHttp.BCoreHttpListener {
    final Activity activity;
    UserAgreementListener(Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onResult(final String result) {
        BCoreLog.d("getUserAgreementUrl: http回调");
        try {
            // All fields are read before the status check. A response missing services, privacy or
            // any of their keys therefore saves nothing, whatever its status.
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            String msg = object.getString("msg");
            JSONObject services = object.getJSONObject("services");
            String servicesUrl = services.getString("url");
            JSONObject privacy = object.getJSONObject("privacy");
            String privacyUrl = privacy.getString("url");
            String privacyVersion = privacy.getString("version");
            BCoreLog.d("getUserAgreementUrl: " + msg);
            if (status == 1) {

                BCoreLog.d("getUserAgreementUrl success");
                PreferenceTools.saveString(activity, "services",
                        servicesUrl);
                PreferenceTools.saveString(activity, "privacy",
                        privacyUrl);
                String localPrivacyVersion = PreferenceTools
                        .getString(activity, "privacyVersion");
                // When the server's privacy version differs from the stored one, the new version
                // is stored and isRead is cleared. An unchanged version leaves isRead as it was.
                if (privacyVersion!=null && !privacyVersion.equals
                        (localPrivacyVersion)){
                    PreferenceTools.saveString(activity,
                            "privacyVersion",privacyVersion);
                    PreferenceTools.saveBoolean(activity,"isRead",false);
                }
                // The timestamp is written on every successful response, even when the version has
                // not changed.
                PreferenceTools.saveLong(activity,"date_timeStamp",System.currentTimeMillis());
            }
        } catch (Exception e) {
            // Failures are only logged, and no retry is made.
            BCoreLog.d("获取用户隐私失败:" + Log.getStackTraceString(e));
        }
    }
}
