package com.elvano.analysis;

import android.content.Context;

import com.elvano.analysis.yzid.YZIDDeviceInfoReportHelper;
import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;

/**
 * Entry of the analysis part: keeps the foreign flag and sends events to the analysis server.
 */
public class AnalysisSDK {

    private static final String REPORT_URL = "https://analysis.elvano.example/analysis/report";

    private static AnalysisSDK sInstance;

    /**
     * Foreign builds skip the IMEI and ping a second host.
     */
    public boolean isForeign;

    private Context mContext;

    /**
     * Created lazily once; synchronized so two threads never make two instances.
     */
    public static synchronized AnalysisSDK getInstance() {
        if (sInstance == null) {
            sInstance = new AnalysisSDK();
        }
        return sInstance;
    }

    /**
     * Must run before getContext is used. Only the application context is kept, so no activity is
     * held. The device info report starts right away.
     */
    public void init(Context context, boolean isForeign) {
        this.isForeign = isForeign;
        mContext = context.getApplicationContext();
        YZIDDeviceInfoReportHelper.getInstance().start(mContext);
    }

    /**
     * The application context init was given (null before init), for readings that take none.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Posts one event: its type, its id and its JSON data.
     */
    public void reportEvent(final String type, String id, String json) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", type);
        params.addBodyParameter("id", id);
        params.addBodyParameter("data", json);
        // Sent asynchronously; a failure is only logged, and the caller is never told of it.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, REPORT_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                AnalysisLog.d("Analysis", "report " + type + ": " + result);
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                AnalysisLog.e("Analysis", "report " + type + " failed: " + msg);
            }
        });
    }
}
