/*
 * Every answer to the game passes through callback. It wraps code, message and data in one JSON
 * object and sends it, as module "platform" with the method name, to the listener that
 * PlatformModule keeps. The other methods are shortcuts with a fixed method name. The order-list
 * one also asks the server to finish each listed order after telling the game.
 */
package com.mellerel.bcore.platform;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.config.ConfigHandler;
import com.mellerel.bcore.platform.internal.PlatformHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the game for module "platform" with JSON {code, msg, data}; code 1 = success.
 */
public class PlatformCallback {

    private static final PlatformCallback sInstance = new PlatformCallback();

    public static PlatformCallback getInstance() {
        return sInstance;
    }

    /**
     * data (a String, JSONObject or JSONArray) is left out when null.
     */
    public void callback(String method, int code, String msg, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            // org.json drops the key when data is null. A String stays a JSON string, while a
            // JSONObject or JSONArray nests.
            json.put("data", data);
        } catch (JSONException e) {
            BCoreLog.e("platform " + method + ": " + e);
        }
        OnModuleListener listener = PlatformModule.getInstance().getListener();
        // With no listener set, the answer is built and then dropped.
        if (listener != null) {
            listener.onModule("platform", method, json.toString());
        }
    }

    public void payResult(String msg, int code) {
        callback("pay", code, msg, null);
    }

    /**
     * Hands the pending orders to the game, then finishes each of them at the server.
     */
    public void orderListCheckResult(String msg, int status, String receipts) {
        // The game gets receipts as a plain string, whatever it holds.
        callback("getOrderList", status, msg, receipts);
        if (status != 1) {
            return;
        }
        // Each element needs an orderId. A bad element stops the loop, so the orders before it
        // were already sent to the server and the later ones are not.
        try {
            JSONArray orders = new JSONArray(receipts);
            String gameId = ConfigHandler.getInstance().getConfigInfo("game_id", "");
            String configId = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "");
            for (int i = 0; i < orders.length(); i++) {
                PlatformHttp.checkConsumeOrder(gameId, configId, orders.getJSONObject(i).getString("orderId"));
            }
        } catch (JSONException e) {
            BCoreLog.e("orderListCheckResult: " + e);
        }
    }

    public void orderFinishCheckResult(String msg, int status) {
        callback("consumeOrder", status, msg, null);
    }
}
