/*
 * Public entry point that forwards the host's Application and Activity lifecycle calls, and its
 * feature calls, to BCoreModuleManager after a reflective check that the class is present. init
 * stores the game's listener and hands BCoreModuleManager an internal module listener, through
 * which results are relayed back to the game. The platform refund-order result goes to
 * GtaMellerelImpl instead of the game. After a successful platform login result, an IP is pulled
 * from the returned ticket and a risk report is sent. invoke returns null when the class is
 * missing or the module or method is empty.
 */
package com.mellerel.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.forgta.GtaMellerelImpl;
import com.mellerel.framework.util.StringUtil;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.base.OnModuleListener;

import java.util.HashMap;
import java.util.Map;

public class MelleRelHandler {
    /**
     * 单例模式
     */
    private static class InstanceImpl {
        /**
         * The JVM creates this the first time getInstance loads the holder class, and does so
         * once.
         */
        private static final MelleRelHandler mInstance = new MelleRelHandler();
    }

    /**
     * 功能回调接口
     */
    private OnMelleRelListener mMelleRelListener;

    /**
     * 模块回调接口
     */
    private OnModuleListener mModuleListener = new OnModuleListener() {
        // Results arriving while no game listener is stored are only logged and dropped.
        @Override
        public void onModule(String module, String method, String result) {
            if (mMelleRelListener != null) {
                BCoreLog.i("callback SDKListener: " + module + ", " + method);
                BCoreLog.v("result: " + result);
                //google退单数据交给GtaMellerelImpl处理，不回调给游戏
                if (module.equals("platform") && method.equals("getGoogleRefundOrder")) {
                    GtaMellerelImpl.GoogleRefundOrder(result);
                } else {
                    mMelleRelListener.onMelleRel(module, method, result);
                    // The game receives the result first; supersdRiskTask itself ignores
                    // everything except a platform login.
                    supersdRiskTask(module, method, result);
                }
            } else {
                BCoreLog.e("SDKListener is null, callback invalid");
            }
        }
    };

    /**
     * 获取单例接口
     * 
     * @return
     */
    public static MelleRelHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * 私有构造函数
     */
    private MelleRelHandler() {
    }

    /**
     * TODO 第一步： <br>
     * 时机：在Application的attachBaseContext方法中调用<br>
     * 
     * @param base
     */
    public void attachBaseContext(Context base) {
        // When BCoreModuleManager cannot be found, this and each other init()-guarded method does
        // nothing.
        if (init()) {
            BCoreModuleManager.getInstance().attachBaseContext(null, base);
        }
    }

    /**
     * TODO 第二步： <br>
     * 时机：在Application的onCreate方法中调用<br>
     * 
     * @param context
     */
    public void appOnCreate(Context context) {
        if (init()) {
            BCoreModuleManager.getInstance().appOnCreate(context);
        }
    }

    /**
     * TODO 第三步： <br>
     * 重置上下文<br>
     * 
     * @param act
     */
    public void resetActivity(Activity act) {
        BCoreModuleManager.getInstance().resetActivity(act);
    }

    /**
     * TODO 第五步： <br>
     * 时机：在手Activity的onCreate方法中调用<br>
     * 初始化SDK，加载必要的模块<br>
     * 
     * @param activity 必须为当前Activity
     * @param map 游戏提供的参数
     * @param listener 功能回调接口
     */
    public void init(final Activity activity, Map<String, String> map, OnMelleRelListener listener) {
        if (init()) {
            // A null listener throws only when BCoreModuleManager is present; a null activity just
            // returns without storing the listener.
            if (listener == null) {
                throw new NullPointerException("SDKListener is null");
            }
            if (activity == null) {
                BCoreLog.e("activity is null, please check!");
                return;
            }
            // The listener is stored before BCoreModuleManager.init so that callbacks fired during
            // that call already find it.
            this.mMelleRelListener = listener;
            BCoreModuleManager.getInstance().init(activity, map, mModuleListener);
        }
    }

    /**
     * 
     * TODO 风控上报
     * 
     * @param module
     * @param method
     * @param result
     */
    private void supersdRiskTask(String module, String method, String result) {

        try {
            // Only a platform login result with code 1 leads to a report; everything else returns
            // early.
            if (!"platform".equals(module)) {
                BCoreLog.d("supersdRiskTrask()... 非渠道模块(moduleName=" + module + ")");
                return;
            }

            if (TextUtils.isEmpty(method) || !method.equals("login")) {
                return;
            }
            String ip;
            try {
                JSONObject json = JsonUtils.parseObject(result);
                int code = json.getIntValue("code");
                if (1 != code) {
                    BCoreLog.d("supersdRiskTrask()... is not success," + "funcName = " + method + " ," + "code = " + code);
                    return;
                }
                String dataInfo = json.getString("data");
                // The result's data object carries an osdk_ticket, which is base64-decoded into a
                // JSON object whose ip field is read. A missing field, bad base64 or bad JSON ends
                // in the catch below and sends no report.
                String mAccessToken = JsonUtils.parseObject(dataInfo).getString("osdk_ticket");
                String token = StringUtil.deBase64fromString(mAccessToken);

                JSONObject gotJson = JsonUtils.parseObject(token);
                ip = gotJson.getString("ip");
                BCoreLog.d("supersdRiskTrask()... " + "ip = " + ip);
            } catch (Exception e) {
                e.printStackTrace();
                BCoreLog.d("supersdRiskTrask()... " + " is catch Exception," + "funcName = " + method);
                return;
            }

            // The account comes from the stored game data, so nothing is reported while
            // getGameData returns null.
            GameParams gameData = PlatformData.getInstance().getGameData();
            BCoreLog.d("supersdRiskTrask()... " + "ready use risk," + "funcName = " + method);
            if (gameData != null) {
                BCoreLog.d("supersdRiskTrask()... " + "gameData is not null," + "funcName = " + method);

                final Map<String, String> map = new HashMap<String, String>();
                map.put("account", gameData.getOsdkUserId());
                map.put("token_ip", ip);
                // is_foreign is sent as "1" or "0" from BCoreUrls.
                map.put("is_foreign", BCoreUrls.getInstance().isForeign() ? "1" : "0");
                MelleRel.invoke("risk", "reportRisk", map);
            }
        } catch (Exception e) {
            BCoreLog.d("调用风控上报接口异常");
        }
    }

    /**
     * TODO 第六步： <br>
     * 时机：时机有很多，需要按需调用<br>
     * 调用SDK功能<br>
     * 
     * @param module 功能模块
     * @param method 功能名称
     * @param map 参数
     * @return
     */
    public Object invoke(final String module, final String method, Map<String, ?> map) {
        // Stays null when the presence check fails or module or method is empty; otherwise it
        // holds BCoreModuleManager's return value.
        Object obj = null;
        if (!initInvoke(module, method)) {
            return obj;
        }
        if (TextUtils.isEmpty(module)) {
            BCoreLog.e("invoke moduleName is empty, please check!");
            return obj;
        }
        if (TextUtils.isEmpty(method)) {
            BCoreLog.e("invoke funcName is empty, please check!");
            return obj;
        }
        // A null or empty map becomes an empty one, so BCoreModuleManager always receives a
        // non-null map.
        if (map == null || map.isEmpty()) {
            map = new HashMap<String, Object>();
        }
        // The entries are copied into a separate Map<String, Object>, so changes
        // BCoreModuleManager makes to its map do not touch the caller's map.
        Map<String, Object> mineMap = new HashMap<String, Object>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            mineMap.put(entry.getKey(), entry.getValue());
        }
        obj = BCoreModuleManager.getInstance().invoke(module, method, mineMap);
        return obj;
    }

    /**
     * TODO 第七步： <br>
     * 时机：在手Activity的onStart方法中调用<br>
     * 
     */
    public void onStart() {
        // The lifecycle methods from here on are the same pattern: guarded by init(), then passed
        // straight to BCoreModuleManager.
        if (init()) {
            BCoreModuleManager.getInstance().onStart();
        }
    }

    /**
     * TODO 第八步： <br>
     * 时机：在手Activity的onResume方法中调用<br>
     * 
     */
    public void onResume() {
        if (init()) {
            BCoreModuleManager.getInstance().onResume();
        }
    }

    /**
     * TODO 第九步： <br>
     * 时机：在手Activity的onPause方法中调用<br>
     * 
     */
    public void onPause() {
        if (init()) {
            BCoreModuleManager.getInstance().onPause();
        }
    }

    /**
     * TODO 第十步： <br>
     * 时机：在手Activity的onStop方法中调用<br>
     * 
     */
    public void onStop() {
        if (init()) {
            BCoreModuleManager.getInstance().onStop();
        }
    }

    /**
     * TODO 第十一步： <br>
     * 时机：在手Activity的onRestart方法中调用<br>
     * 
     */
    public void onRestart() {
        if (init()) {
            BCoreModuleManager.getInstance().onRestart();
        }
    }

    /**
     * TODO 第十二步： <br>
     * 时机：在手Activity的onNewIntent方法中调用<br>
     * 
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        if (init()) {
            BCoreModuleManager.getInstance().onNewIntent(intent);
        }
    }

    /**
     * TODO 第十三步： <br>
     * 时机：在手Activity的onActivityResult方法中调用<br>
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (init()) {
            BCoreModuleManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 时机：在手Activity的onRequestPermissionsResult方法中调用<br>
     * 
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (init()) {
            BCoreModuleManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * TODO 第十四步： <br>
     * 时机：在手Activity的onSaveInstanceState方法中调用<br>
     * 
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState) {
        if (init()) {
            BCoreModuleManager.getInstance().onSaveInstanceState(outState);
        }
    }

    /**
     * TODO 第十五步： <br>
     * 时机：在手Activity的onConfigurationChanged方法中调用<br>
     * 
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (init()) {
            BCoreModuleManager.getInstance().onConfigurationChanged(newConfig);
        }
    }

    /**
     * TODO 第十六步： <br>
     * 时机：在手Activity的onDestroy方法中调用<br>
     */
    public void onDestroy() {
        if (init()) {
            BCoreModuleManager.getInstance().onDestroy();
        }
    }

    /**
     * TODO 以下为BCoreModuleManager中原生支持的功能 <br>
     * 禁用模块<br>
     * 
     * @param moduleName
     */
    public final void forbidModule(String moduleName) {
        // Like resetActivity, this calls BCoreModuleManager without the init() check.
        BCoreLog.ip("call forbidModule: " + moduleName);
        // A module name is passed through as given, with no empty or null check here.
        BCoreModuleManager.getInstance().setModuleForbid(moduleName);
    }

    /**
     * 检查BCoreModuleManager类是否存在
     */
    private boolean init() {
        // flag starts true, so once bcoreFound is set this returns true with no lookup.
        boolean flag = true;
        // Only a successful lookup is cached in bcoreFound. A failed lookup leaves bcoreFound false, so
        // every later call retries Class.forName.
        if (!bcoreFound) {
            try {
                Class.forName("com.elvano.bcore.base.BCoreModuleManager");
                flag = true;
                bcoreFound = true;
            }
            catch (ClassNotFoundException e) {
                BCoreLog.e("BCoreModuleManager ClassNotFoundException, unable to continue! please check whether to import bcore.jar");
                flag = false;
                bcoreFound = false;
            }
        }
        return flag;
    }

    /**
     * 检查BCoreModuleManager类是否存在，不存在时回调错误给游戏
     */
    private boolean initInvoke(String module, String method) {
        boolean flag = true;
        // Shares bcoreFound with init(). On a miss it also sends the listener a JSON result with
        // code -5 under the requested module and method, provided a listener is stored.
        if (!bcoreFound) {
            try {
                Class.forName("com.elvano.bcore.base.BCoreModuleManager");
                flag = true;
                bcoreFound = true;
            }
            catch (ClassNotFoundException e) {
                BCoreLog.e("BCoreModuleManager ClassNotFoundException, unable to continue!");
                flag = false;
                bcoreFound = false;
                if (mMelleRelListener != null) {
                    JSONObject json = new JSONObject();
                    json.put("code", -5);
                    json.put("msg", "BCoreModuleManager ClassNotFoundException, please check for BaseCore.jar !");

                    BCoreLog.d("callback SDKListener: " + module + ", " + method);
                    BCoreLog.v("result: " + json.toJSONString());
                    mMelleRelListener.onMelleRel(module, method, json.toJSONString());
                } else {
                    BCoreLog.e("SDKListener is null, callback invalid");
                }
            }
        }
        return flag;
    }

    /**
     * Shared by init() and initInvoke(); once set to true, nothing shown resets it.
     */
    private boolean bcoreFound = false;
}
