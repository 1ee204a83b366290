/*
 * One process-wide manager built at class load: it registers seven modules under fixed names,
 * forwards application and activity lifecycle calls to every module not forbidden, and routes
 * invoke calls by module name. Config is loaded before the modules see attachBaseContext or init.
 * The forbidden set is shared state guarded by the instance lock, and each forwarding loop works
 * on a snapshot, so a module forbidden mid-loop still gets the current call.
 */
package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.module.advert.AdvertModule;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.config.ElvanoModule;
import com.elvano.bcore.module.mobpush.BcorePushConst;
import com.elvano.bcore.module.mobpush.PushModule;
import com.elvano.bcore.module.risk.RiskModule;
import com.elvano.bcore.module.tools.ToolsModule;
import com.elvano.h5sdklib.H5SdkModule;
import com.mellerel.bcore.platform.PlatformModule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the modules by name, hands calls and lifecycle on to them and refuses forbidden ones.
 */
public class BCoreModuleManager {

    private static final BCoreModuleManager sInstance = new BCoreModuleManager();

    /**
     * Insertion order here is the order every lifecycle hook reaches the modules, platform first
     * and push last; the map is not changed after the constructor.
     */
    private final Map<String, BCoreModule> mModules = new LinkedHashMap<String, BCoreModule>();
    /**
     * Names are only added; no method here removes one, so a forbid lasts for the process.
     */
    private final Set<String> mForbidden = new HashSet<String>();
    /**
     * Set by init; before init, a refused invoke sends no answer.
     */
    private OnModuleListener mListener;

    private BCoreModuleManager() {
        // The platform module is the shared instance from getInstance; the others are created
        // here.
        mModules.put("platform", PlatformModule.getInstance());
        mModules.put("tools", new ToolsModule());
        mModules.put("elvano", new ElvanoModule());
        mModules.put("h5sdk", new H5SdkModule());
        mModules.put("risk", new RiskModule());
        mModules.put("advert", new AdvertModule());
        mModules.put(BcorePushConst.MODULE_NAME, new PushModule());
    }

    public static BCoreModuleManager getInstance() {
        return sInstance;
    }

    /**
     * Copies the allowed modules under the lock, so hooks run outside it and a concurrent
     * setModuleForbid cannot disturb a loop in progress.
     */
    private synchronized List<BCoreModule> modules() {
        List<BCoreModule> list = new ArrayList<BCoreModule>();
        for (Map.Entry<String, BCoreModule> entry : mModules.entrySet()) {
            if (!mForbidden.contains(entry.getKey())) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    public void attachBaseContext(Application application, Context base) {
        // Loaded before any module's attachBaseContext so modules can read settings this early;
        // ConfigHandler loads only once, so the later load in init does nothing if this one
        // succeeded.
        ConfigHandler.getInstance().load(base);
        for (BCoreModule module : modules()) {
            module.attachBaseContext(base);
        }
    }

    public void appOnCreate(Context context) {
        for (BCoreModule module : modules()) {
            module.appOnCreate(context);
        }
    }

    public void resetActivity(Activity activity) {
        for (BCoreModule module : modules()) {
            module.resetActivity(activity);
        }
    }

    public void init(Activity activity, Map<String, String> map, OnModuleListener listener) {
        mListener = listener;
        // A no-op when attachBaseContext already loaded the file; otherwise the activity's assets
        // are read here.
        ConfigHandler.getInstance().load(activity);
        for (BCoreModule module : modules()) {
            module.init(activity, map, listener);
        }
    }

    /**
     * A module that is unknown or forbidden gives null and answers code -6 to the listener.
     */
    public Object invoke(String module, String method, Map<String, Object> map) {
        BCoreModule target;
        synchronized (this) {
            // Lookup under the lock, call outside it, so a module's invoke never holds the
            // manager's lock.
            target = mForbidden.contains(module) ? null : mModules.get(module);
        }
        if (target == null) {
            BCoreLog.e("module " + module + " is not available, " + method + " refused");
            if (mListener != null) {
                // e.g. invoke("pay", "buy", map) answers onModule("pay", "buy",
                // {"code":-6,"msg":"module pay is not available"}).
                JSONObject json = new JSONObject();
                json.put("code", -6);
                json.put("msg", "module " + module + " is not available");
                mListener.onModule(module, method, json.toJSONString());
            }
            return null;
        }
        // The module's own result, often null for method names it does not handle.
        return target.invoke(method, map);
    }

    public void onStart() {
        for (BCoreModule module : modules()) {
            module.onStart();
        }
    }

    public void onResume() {
        for (BCoreModule module : modules()) {
            module.onResume();
        }
    }

    public void onPause() {
        for (BCoreModule module : modules()) {
            module.onPause();
        }
    }

    public void onStop() {
        for (BCoreModule module : modules()) {
            module.onStop();
        }
    }

    public void onRestart() {
        for (BCoreModule module : modules()) {
            module.onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        for (BCoreModule module : modules()) {
            module.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BCoreModule module : modules()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BCoreModule module : modules()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (BCoreModule module : modules()) {
            module.onSaveInstanceState(outState);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (BCoreModule module : modules()) {
            module.onConfigurationChanged(newConfig);
        }
    }

    public void onDestroy() {
        for (BCoreModule module : modules()) {
            module.onDestroy();
        }
    }

    /**
     * Takes effect on the next invoke or lifecycle loop; loops already running finish on their
     * snapshot.
     */
    public synchronized void setModuleForbid(String moduleName) {
        mForbidden.add(moduleName);
    }
}
