/*
 * Sends a snapshot of device information as an analytics event, at most once per 24 hours as
 * measured from a timestamp kept in preferences. start compares the saved "report_time" with the
 * current time. If the gap is large enough, it starts a YZIDSyncResource and waits for its
 * completion signal, then builds, serializes and reports the data and saves the new time. The
 * singleton is created lazily on first call.
 */
package com.elvano.analysis.yzid;

import android.content.Context;

import com.elvano.analysis.AnalysisLog;
import com.elvano.analysis.AnalysisSDK;

public class YZIDDeviceInfoReportHelper
{
    public static YZIDDeviceInfoReportHelper instance;

    public static YZIDDeviceInfoReportHelper getInstance()
    {
        if (instance == null)
            instance = new YZIDDeviceInfoReportHelper();
        return instance;
    }

    public void start(final Context context)
    {
        long saveTime = YZIDSharedPreferences.getLong(context, "report_time", 0L);
        // 1000 * 60 * 60 * 24 = 86,400,000 ms. With the default of 0 on a first run, the
        // difference always exceeds this, so the first call reports.
        if (System.currentTimeMillis() - saveTime > 1000 * 60 * 60 * 24)
        {
            final YZIDSyncResource resource = new YZIDSyncResource();
            resource.syncbuild(context, new YZIDSyncResource.OnYZIDBuildListener()
            {
                @Override
                public void onComplete()
                {
                    // build() runs only after syncbuild signals completion, so the elvano_id it
                    // reads back from preferences is the one just saved.
                    resource.build(context);
                    AnalysisLog.e("Analysis", "runnable elvano_id:" + resource
                            .getElvano_id());
                    String json = resource.toJsonString();
                    AnalysisSDK.getInstance().reportEvent("deviceClient", "9527", json);
                    // The timestamp is saved only inside onComplete, after the report call. If
                    // completion never fires, the next start tries again.
                    YZIDSharedPreferences.saveLong(context, "report_time", System.currentTimeMillis());
                }
            });
        }

    }
}
