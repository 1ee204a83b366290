package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.android.framework.json.JSONObject;

/**
 * Reports the steps of the login and the customer service to the analysis SDK: type and id name
 * the event, the JSON carries the description, the step and, when given, the server's answer.
 */
public class GtaAnalysisUtils {

    private static GtaAnalysisUtils sGtaAnalysisUtils;

    public static synchronized GtaAnalysisUtils getInstance() {
        if (sGtaAnalysisUtils == null) {
            sGtaAnalysisUtils = new GtaAnalysisUtils();
        }
        return sGtaAnalysisUtils;
    }

    public void reportLogin(Context context, String desc, String type, String id, String step) {
        report(desc, type, id, step, null, null, null);
    }

    public void reportLogin(Context context, String desc, String type, String id, String step, String code, String msg) {
        report(desc, type, id, step, code, msg, null);
    }

    public void reportLogin(Context context, String desc, String type, String id, String step, String code, String msg,
            String uuid) {
        report(desc, type, id, step, code, msg, uuid);
    }

    public void reportCustomerService(Context context, String desc, String type, String id, String step) {
        report(desc, type, id, step, null, null, null);
    }

    /**
     * code, msg and uuid stay null unless the longer reportLogin forms pass them.
     */
    private void report(String desc, String type, String id, String step, String code, String msg, String uuid) {
        JSONObject json = new JSONObject();
        json.put("desc", desc);
        json.put("step", step);
        // Absent values (null) are left out of the JSON text.
        json.put("code", code);
        json.put("msg", msg);
        json.put("uuid", uuid);
        // type and id name the event; all details travel as one JSON string.
        AnalysisSDK.getInstance().reportEvent(type, id, json.toJSONString());
    }
}
