/*
 * Turns the answer to an unfinished-order query into one call to
 * PlatformCallback.orderListCheckResult, passing the server's msg and status and the receipts
 * array written back out as a JSON string.
 */
package com.mellerel.bcore.platform.internal;

import com.mellerel.bcore.platform.PlatformCallback;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;

import org.json.JSONArray;
import org.json.JSONObject;

final class OrderListCheckListener implements BCoreHttp.BCoreHttpListener {
    @Override
    public void onResult(final String result) {
        try {
            JSONObject object = new JSONObject(result);
            BCoreLog.d("getOrderId: 开始解析static msg orderid");
            int status = object.getInt("status");
            String msg = object.getString("msg");
            JSONArray arr = object.getJSONArray("receipts");
            PlatformCallback.getInstance().orderListCheckResult(msg,status,arr.toString());
        } catch (Throwable e) {
            // Any failure, including a missing receipts key, gives the fixed message, status 0 and
            // an empty receipts string.
            PlatformCallback.getInstance().orderListCheckResult("JSON数据解析失败",0,"");
        }
    }
}
