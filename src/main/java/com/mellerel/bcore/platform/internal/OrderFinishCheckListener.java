/*
 * Turns the answer to a finish-order request into a call to
 * PlatformCallback.orderFinishCheckResult that passes on the server's msg and status.
 */
package com.mellerel.bcore.platform.internal;

import com.mellerel.bcore.platform.PlatformCallback;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;

import org.json.JSONObject;

final class OrderFinishCheckListener implements BCoreHttp.BCoreHttpListener {
    @Override
    public void onResult(final String result) {
        try {
            JSONObject object = new JSONObject(result);
            BCoreLog.d("getOrderId: 开始解析static msg orderid");
            int status = object.getInt("status");
            String msg = object.getString("msg");
            PlatformCallback.getInstance().orderFinishCheckResult(msg,status);
        } catch (Throwable e) {
            // Throwable is caught, so an answer that cannot be parsed, or one without a status or
            // msg key, is reported with a fixed message and status 0.
            PlatformCallback.getInstance().orderFinishCheckResult("JSON数据解析失败",0);
        }
    }
}
