/*
 * Converts every parameter to text and hands it, with the report addresses, to BCoreHttp as a
 * POST.
 */
package com.elvano.bcore.module.risk;

import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * Module "risk": reportRisk posts its parameters to the risk service.
 */
public class RiskModule extends BCoreModule {

    private static final String RISK_REPORT = "/risk/report";

    @Override
    public Object invoke(String method, Map<String, Object> params) {
        if ("reportRisk".equals(method)) {
            Map<String, String> report = new HashMap<String, String>();
            // Null values become "" and others their toString, through param.
            for (String key : params.keySet()) {
                report.put(key, param(params, key));
            }
            String[] urls = BCoreUrls.getInstance().getHttpsUrls();
            for (int i = 0; i < urls.length; i++) {
                urls[i] += RISK_REPORT;
            }
            new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, urls, report, new BCoreHttp.BCoreHttpListener() {
                @Override
                public void onResult(String result) {
                    // The answer is only logged at debug level; invoke returns null either way.
                    BCoreLog.d("reportRisk: " + result);
                }
            });
        }
        return null;
    }
}
