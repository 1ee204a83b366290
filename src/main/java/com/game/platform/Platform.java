/*
 * Lua-facing static entry points post each SDK request onto the activity's UI thread. Before doing
 * so they store the Lua callback handle in _luaFunc. SDK replies arrive in mMelleRelListener,
 * which routes them by module and function name to the matching xxxCall handler. The handlers
 * answer Lua on the GL thread, either through the stored handle (recallLua) or through a named
 * global Lua function (javaCallLuaFunc). State shared across calls: _gameActivity, which
 * initPlatform or setCurrentActivity must set first; the _isInit/_isLogin pair, which defers login
 * until init succeeds; _userId from login and _money from recharge, both later read by the
 * tracking calls.
 */
package com.game.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.mellerel.framework.util.StringUtil;
import com.mellerel.openapi.OnMelleRelListener;
import com.mellerel.openapi.MelleRel;
import com.tencent.bugly.crashreport.CrashReport;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.module.mobpush.BcorePushConst;
import com.elvano.gamexy.Game;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Static bridge between Lua and the MelleRel. Only one Lua callback (_luaFunc) is held at a time,
 * so a newer login, logout or recharge call replaces the callback of one still waiting.
 */
public class Platform {

	private static final String TAG = "JNI_GameSdk";

	/**
	 * Set only by a successful init reply. login reads it to decide between asking the SDK to init
	 * again and invoking login directly.
	 */
	private static boolean _isInit;
	/**
	 * Set to true by login and never reset in this class. After that, every successful init reply
	 * also starts an SDK login.
	 */
	private static boolean _isLogin;
	/**
	 * The price string of the latest recharge request. upLoadInfo("recharge") reads it later to
	 * pick the pay tier events; it stays "0" until a recharge is made.
	 */
	private static String _money = "0";
	/**
	 * A Lua function handle shared by login, switchAccount, logout and recharge. Only the last one
	 * stored is answered by recallLua.
	 */
	private static int _luaFunc;
	private static Activity _gameActivity;
	/**
	 * Empty until a login reply succeeds. The login, create-role and push-bind tracking calls send
	 * it, so calls made earlier send "".
	 */
	private static String _userId = "";


    /**
     * Stores the handle without releasing the one it replaces.
     */
    public static void setLuaFunc(int luaFunc){
        Log.e(TAG, "setLuaFunc calling...luaFunc="+luaFunc);
        _luaFunc = luaFunc;
    }


    /**
     * The handle is copied into the runnable when recallLua is called, not when it runs. A
     * setLuaFunc made while the event waits in the GL queue therefore does not redirect this
     * reply. After the call, the handle is released, so each handle is answered once; a second
     * reply needs a fresh setLuaFunc from Lua.
     */
    public static void recallLua(final String params){
        class setLuaRunnable implements Runnable{
            public setLuaRunnable(int luaFunc,String data){
                this.luaFunc = luaFunc;
                this.data = data;
            }
            public int luaFunc;
            public String data;
             @Override
             public void run(){
                 try {
                     Log.e(TAG, "recallLua calling...luaFunc="+this.luaFunc+";data="+this.data);
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(this.luaFunc, this.data);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(this.luaFunc);
                 } catch (Exception e) {
                     e.printStackTrace();
                     Log.e(TAG, e.getMessage(), e);
                 }
             }
        }
        setLuaRunnable setLuaThread = new setLuaRunnable(_luaFunc,params);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(setLuaThread);
    }

    /**
     * Calls a global Lua function by name on the GL thread and passes one string. No handle is
     * stored or released, so it can be called any number of times.
     */
    public static void javaCallLuaFunc(final String luaFunctionName,final String value)
    {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
             @Override
             public void run(){
                 try {
                     Log.e(TAG, "javaCallLuaFunc calling...;luaFunctionName="+luaFunctionName+";value="+value);
                     Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunctionName,value);
                 } catch (Exception e) {
                     e.printStackTrace();
                     Log.e(TAG, e.getMessage(), e);
                 }
             }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled, so the only way out is its button. The button tells
     * Lua to return to account selection through the same global function that a successful logout
     * uses. It must run on the UI thread, with _gameActivity set.
     */
    public static void changeAccountTip(){
        AlertDialog.Builder builder = new AlertDialog.Builder(_gameActivity);
        builder.setMessage("请重新登录游戏！");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Platform.javaCallLuaFunc("floatChangeAccount","");
            }
        }
        );
        builder.setCancelable(false);
        builder.show();
    }
	/**
	 * finish alone would leave the process running; System.exit(0) ends it right after.
	 */
	public static void destroyGame(){
        _gameActivity.finish();
        System.exit(0);
	}

    public static Activity getGameActivity(){
        return	_gameActivity;
    }
    
    /**
     * The steps run in order inside one try: game init, SDK init with the shared listener, the
     * open-app tracking event, crash reporting, then push registration. An exception at any step
     * skips every later step and is only logged. The SDK's init reply arrives later in initCall.
     */
    public static void initPlatform(Activity activity) {
        _gameActivity=activity;
		try {
            Game.GameInit(_gameActivity);
        	MelleRel.init(_gameActivity, mMelleRelListener);
            upAdvertInfo("ad_open","noLv");
            CrashReport.initCrashReport(_gameActivity.getApplicationContext(), PlatformConfig.buglyId, PlatformConfig.isTest);

            MelleRel.invoke(BcorePushConst.MODULE_NAME, BcorePushConst.REGISTERPUSH, new HashMap());
            
		} catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * On code 1, it marks the SDK ready and starts any login that was requested before init
     * finished. For example, login runs first, init is retried, and this reply then issues the SDK
     * login. Any other code clears the flag, so the next login retries init.
     */
    private static void initCall(String result){
        final JSONObject object = JsonUtils.parseObject(result);
        final int code = object.getIntValue("code");
        if (code == 1) {
            Log.d("mellerel", "初始化成功");
            _isInit = true;
            if(_isLogin){
                MelleRel.invoke("platform", "login", null);
            }
        } else {
            Log.d("mellerel", "初始化失败，请重启游戏：" + code + ", " + object.getString("msg"));
            _isInit = false;
        }
    }

    /**
     * A reply with a code other than 1 is only logged, so the stored Lua callback is not called at
     * all on a failed login. On success, the ticket is decoded to read the user id, and device,
     * locale and collection data are gathered for Lua.
     */
    private static void loginCall(String result) throws UnsupportedEncodingException{
        JSONObject object = JsonUtils.parseObject(result);
        final int code = object.getIntValue("code");
        if (1 != code) {
            Log.d(TAG, "登录失败：\n" + "code=" + code + "\nmsg=" + object.getString("msg"));
            return;
        }
        JSONObject data = object.getJSONObject("data");
        Log.d(TAG, "登录成功：登录成功，点击（已登录）注销\n" + "code=" + code);
        final String token = data.getString("osdk_ticket");
        // The ticket is Base64 of a JSON object, and osdk_user_id is read from that object.
        String userData = StringUtil.deBase64fromString(token);

        JSONObject jsonObject = JsonUtils.parseObject(userData);
        final String userId= jsonObject.getString("osdk_user_id");
        _userId = userId;
        Log.e("", "userId=" + userId);
        String deviceId = MelleRel.invokeString("tools","getDeviceId",null);
        Log.d(TAG, "deviceId="+deviceId);
        String phoneType=Build.MODEL;

        String language = MelleRel.invokeString("tools","getLanguage",null);
        Log.d(TAG, "language="+language);
        String country = MelleRel.invokeString("tools","getCountry",null);
        String youzuid = MelleRel.invokeString("tools","getElvanoId",null);
        String timezone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        String collectionData = MelleRel.invokeString("tools","getCollectionData",null);
        Log.d(TAG, "collectionData="+collectionData);
        // Built by string concatenation, so the other fields are quoted as they stand.
        // collectiondata is inserted unquoted, so the SDK's string is embedded as raw JSON.
        String tmpData = "{\"deviceid\":\""+ deviceId +"\",\"country\":\""+country+"\",\"youzuId\":\""+youzuid+"\",\"timezone\":\""+timezone+"\",\"collectiondata\":"+collectionData+"}";
        Log.d(TAG, " tmpData:"+tmpData);
        // URL-safe alphabet, no '=' padding and no line breaks, so the value cannot contain '|'
        // and does not break the pipe-separated reply below.
        String param1 =  Base64.encodeToString(tmpData.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        Log.d(TAG, " param1:"+param1);
        // Lua receives four '|'-separated fields: the literal success, the user id, the undecoded
        // ticket and the encoded device data.
        String info = "success|" + userId + "|" + token + "|" + param1;
        recallLua(info);
    }
    /**
     * A successful logout calls the global floatChangeAccount function, not the stored callback,
     * so the handle set by logout stays unreleased.
     */
    private static void logoutCall(String result){
        final JSONObject object = JsonUtils.parseObject(result);
        final int code = object.getIntValue("code");
        if (code == 1) {
            Log.d("mellerel", "注销成功，游戏重新返回登录页面");
            javaCallLuaFunc("floatChangeAccount","");
        } else {
            Log.d("mellerel", "注销失败：" + code + ", " + object.getString("msg"));
        }
    }
    /**
     * Only logs the order data; nothing is passed to Lua.
     */
    private static void rechargeOrderIdCall(String result){
        final JSONObject object = JsonUtils.parseObject(result);
        String data = object.getString("data");
        Log.d(TAG, "rechargeOrderId success: " + data);

    }
    /**
     * Any code other than 1, including a missing code, answers the stored callback with "fail".
     */
    private static void rechargeCall(String result){
        Log.d(TAG, "支付完毕");
        JSONObject object = JsonUtils.parseObject(result);
        final int code = object.getIntValue("code");
        if (1 == code) {
            Log.d(TAG, "recharge success");
            recallLua("success");
        } else {
            Log.d(TAG, "recharge failed: " + code + ", " + object.getString("msg"));
            recallLua("fail");
        }
    }
    /**
     * A confirmed exit closes the activity and ends the process.
     */
    private static void exitCall(String result){
        JSONObject object = JsonUtils.parseObject(result);
        final int code = object.getIntValue("code");
        if (1 == code) {
            Log.d("mellerel", "退出确认，游戏需把自己关闭");
            destroyGame();
        } else {
            Log.d(TAG, "exit failed: " + code + ", " + object.getString("msg"));
        }
    }

    private static void mobPushCall(String funcName, final String result) {

    }

	/**
	 * Only replaces the activity used by the UI-thread posts and dialogs. Unlike initPlatform, it
	 * does no SDK setup.
	 */
	public static void setCurrentActivity(Activity activity) {
        Log.e(TAG, "setCurrentActivity calling...");
        _gameActivity = activity;
	}
	

	/**
	 * runOnUiThread is called outside the try, so calling this before an activity is set throws to
	 * the caller. Inside the runnable, the callback and the login flag are stored before the SDK
	 * call. The reply then goes to loginCall, either directly or after initCall.
	 */
	public static void login(final int luaFunc) {
		Log.e(TAG, "login calling...");
        _gameActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                try {
                    Log.e(TAG, "login run calling...");
                    setLuaFunc(luaFunc);
                    _isLogin = true;
                    if(!_isInit){
                    	MelleRel.init(_gameActivity, mMelleRelListener);
                    }else{
                    	MelleRel.invoke("platform", "login", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }});
	}

	/**
	 * The handle stored here is answered only by a later recallLua, for example from a login or
	 * recharge reply.
	 */
	public static void switchAccount(final int luaFunc) {
		Log.e(TAG, "switchAccount calling...");

        _gameActivity.runOnUiThread(new Runnable() {
                	//此处switchAccount没有调用sdk接口，只记录lua回调函数
                    @Override
                    public void run() {
                        try {
                            Log.e(TAG, "switchAccount run calling...");
                        	setLuaFunc(luaFunc);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, e.getMessage(), e);
                        }
                    }});

	}
	
	/**
	 * The handle is stored, but logoutCall answers through floatChangeAccount instead.
	 */
	public static void logout(final int luaFunc) {
		Log.e(TAG, "logout calling...luaFunc="+luaFunc);

        _gameActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                try {
                    Log.e(TAG, "logout run calling...");
                    setLuaFunc(luaFunc);
                    MelleRel.invoke("platform", "logout", null);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }});
	}

	/**
	 * @param orderId 订单号
	 * @param money 金额
	 * @param productId 产品id
	 * @param productName 产品名
	 * @param productDesc 产品描述
	 * @param productTitle 订单标题
	 * @param rechargeRate 产品单位和货币的比例，如RMB和元宝的兑换比例
	 * @param unit 产品单位
	 */
	public static void recharge(final int luaFunc
			, final String orderId
			, final String money
			, final String productId
			, final String productName
			, final String productDesc
			, final String productTitle
			, final String rechargeRate
			, final String unit
			) {
        // Like login, this posts to the UI thread and needs _gameActivity already set.
        Log.e(TAG, "recharge calling...luaFunc="+luaFunc);
        _gameActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                try {
                    Log.e(TAG, "recharge run calling...");
                    setLuaFunc(luaFunc);
                    // Stored before the SDK call so that a later upLoadInfo("recharge") reports
                    // this price.
                    _money = money;
                    Map param = new HashMap();
                    // The game's names are mapped to the SDK's keys: orderId becomes payExtra,
                    // productTitle becomes orderTitle, rechargeRate becomes pointRate and unit
                    // becomes pointName.
                    param.put("payExtra", orderId);
                    param.put("price", money);
                    param.put("productId", productId);
                    param.put("productName", productName);
                    param.put("productDesc", productDesc);
                    param.put("orderTitle", productTitle);
                    param.put("pointRate",rechargeRate);
                    param.put("pointName",unit);
                    MelleRel.invoke("platform", "pay", param);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }});
	}
	/**
	 * 上报信息
	 * @param action 信息类型（创建角色createRole|登陆login|地图inMap|等级升级levelUp）
	 * @param userLevel 角色等级
	 * @param serverName 服务器名称
	 * @param isFirst 是否首充
	 */
	public static void upLoadInfo(final String action
			, final String roleId
			, final String roleName
			, final String userLevel
			, final String vip
			, final String serverId
			, final String serverName
			, final String roleCreateTime
			, final String  isFirst
			) {
        // Each known action becomes an SDK platform call, a tracking event or both; unknown
        // actions do nothing. A null action makes the switch throw, and that exception is caught
        // and logged.
        Log.e(TAG, "upLoadInfo calling...action="+action);
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String method = "enterGame";
                    Map dictionary = new HashMap();
                    Map dataPars = new HashMap();
                    dataPars.put("key","opid");
                    // The operator id is fetched on every call and added to the role data.
                    String opid = MelleRel.invokeString("elvano", "getValue", dataPars);
                    Log.d(TAG, "opId=" + opid);
                    dictionary.put("role_id",roleId);
                    dictionary.put("role_name",roleName);
                    dictionary.put("level",userLevel);
                    dictionary.put("vip_grade",vip);
                    dictionary.put("server_id",serverId);
                    dictionary.put("server_name",serverName);
                    dictionary.put("opSid",opid);
                    dictionary.put("roleCreateTime",roleCreateTime);
                    switch (action) {
                        case "createRole": {
                            method = "createRole";
                            MelleRel.invoke("platform", method, dictionary);
                            upAdvertInfo("ad_createrole", "noLv");
                        }
                            break;
                        case "login": {
                            method = "enterGame";
                            MelleRel.invoke("platform", method, dictionary);
                            upAdvertInfo("ad_login", userLevel);
                            Map upParams = new HashMap();
                            upParams.put("osdk_user_id",_userId);
                            // Links the push service to the account id from the last successful
                            // login.
                            MelleRel.invoke(BcorePushConst.MODULE_NAME, BcorePushConst.BINDUSER, upParams);
                        }
                            break;
                        case "levelUp": {
                            method = "levelUp";
                            MelleRel.invoke("platform", method, dictionary);
                            upAdvertInfo("ad_levelup", userLevel);
                        }
                            break;
                        case "inMap": {
                            // The page actions send no role data, only the page call.
                            method = "openHomePage";
                            MelleRel.invoke("platform", method, null);
                        }
                            break;
                        case "inLogin": {
                            method = "openLoginPage";
                            MelleRel.invoke("platform", method, null);
                        }
                            break;
                        case "recharge": {
                            // ad_pay is always sent. A tier event is added only for an exact
                            // string match: "9.99" also sends ad_smallpay, while "10" or "9.990"
                            // sends no tier event. The value is the price from the latest recharge
                            // call, not an argument.
                            upAdvertInfo("ad_pay", _money);
                            if (_money.equals("9.99")) {
                                upAdvertInfo("ad_smallpay", _money);
                            } else if (_money.equals("49.99")) {
                                upAdvertInfo("ad_middlepay", _money);
                            } else if (_money.equals("199.99")) {
                                upAdvertInfo("ad_highpay", _money);
                            }

                            // Only the exact string "true" counts as a first purchase. A null
                            // isFirst throws here after ad_pay is already tracked.
                            if (isFirst.equals("true")) {
                                upAdvertInfo("ad_firstpay", _money);
                            }

                        }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }});
	}
	
	/**
	 * Runs on the caller's thread, unlike the UI-thread entry points. Login and create-role events
	 * carry _userId; level-up and pay events carry the given value; the others carry only the
	 * event id.
	 */
	public static void upAdvertInfo(final String action, final String value) {
        Log.e(TAG, "advert...action="+action);
        Map dictionary = new HashMap();
        switch (action)
        {
            case "ad_open":
            {
                dictionary.put("event_id","ad_open");
            }
                break;
            case "ad_login":
            {
                dictionary.put("event_id","ad_login");
                dictionary.put("event_value",_userId);
            }
                break;
            case "ad_createrole":
            {
                dictionary.put("event_id","ad_createrole");
                dictionary.put("event_value",_userId);
            }
                break;
            case "ad_levelup":
            {
                dictionary.put("event_id","ad_levelup");
                dictionary.put("event_value",value);
            }
                break;
            case "ad_pay":
            {
                dictionary.put("event_id","ad_pay");
                dictionary.put("event_value",value);
            }
                break;
            case "ad_smallpay":
            {
                dictionary.put("event_id","ad_smallpay");
            }
                break;
            case "ad_middlepay":
            {
                dictionary.put("event_id","ad_middlepay");
            }
                break;
            case "ad_highpay":
            {
                dictionary.put("event_id","ad_highpay");
            }
                break;
            case "ad_firstpay":
            {
                dictionary.put("event_id","ad_firstpay");
            }
                break;
            default:
                break;
        }
        // Sent for every action, so an unknown action is tracked with an empty map.
        MelleRel.invoke("advert", "track", dictionary);
	}
	
	/**
	 * luaFunc is only logged and not stored, so an exit reply never reaches Lua. A confirmed exit
	 * is handled by exitCall.
	 */
	public static void exitGame(final int luaFunc) {
        Log.e(TAG, "exitGame calling...luaFunc="+luaFunc);
        _gameActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                try {
                    Log.e(TAG, "exitGame run calling...");
                    MelleRel.invoke("platform", "exit", null);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }});
	}

	/**
	 * The SDK is asked whether a forum exists, and it is opened only if one does. luaFunc is only
	 * logged.
	 */
	public static void forum(final int luaFunc) {
        Log.e(TAG, "forum calling...luaFunc="+luaFunc);
        _gameActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                try {
                    boolean hasForum = MelleRel.invokeBool("platform", "hasForum", null);
                    if (hasForum) {
                        MelleRel.invoke("platform", "openForum", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }});
	}

	/**
	 * Follows the same check-then-open pattern for the user center; luaFunc is only logged.
	 */
	public static void userCenter(final int luaFunc) {
        Log.e(TAG, "userCenter calling...luaFunc="+luaFunc);
        _gameActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                try {
                    boolean hasUserCenter = MelleRel.invokeBool("platform", "hasUserCenter", null);
                    if (hasUserCenter) {
                        MelleRel.invoke("platform", "openUserCenter", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }});
	}

	/**
	 * Follows the same check-then-open pattern for customer service; luaFunc is only logged.
	 */
	public static void customServer(final int luaFunc) {
        Log.e(TAG, "customServer calling...luaFunc="+luaFunc);
        _gameActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                try {
                    boolean hasCustomerService = MelleRel.invokeBool("platform", "hasCustomerService", null);
                    if (hasCustomerService) {
                        MelleRel.invoke("platform", "openCustomerService", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }});
	}

    /**
     * The URL is passed to the SDK's H5 view as it is given; luaFunc is only logged.
     */
    public static void openAsk(final int luaFunc, final String h5url) {
        Log.e(TAG, "openAsk calling...luaFunc="+luaFunc+"...h5url="+h5url);
        _gameActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                try {
                	Map mapData = new HashMap();
                    mapData.put("h5url", h5url);
                    MelleRel.invoke("h5sdk", "openH5View", mapData);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }});
	}
	/**
	 * A static initializer, so it exists before any static method runs and initPlatform and login
	 * can pass it to the SDK. It receives every SDK reply; pairs that match no branch are logged
	 * and dropped.
	 */
	private static OnMelleRelListener mMelleRelListener = new OnMelleRelListener() {

        @Override
        public void onMelleRel(String moduleName, String funcName, String result) {
            Log.d(TAG,"moduleName：" + moduleName
                    + "\nfuncName：" + funcName
                    + "\nresult：" + result);

            // Platform replies are matched on both module and function name, while push replies
            // are matched on module alone.
            if ("platform".equals(moduleName) && "init".equals(funcName)) {
                initCall(result);
            } else if ("platform".equals(moduleName) && "login".equals(funcName)) {
                try {
                    // The encoding exception declared by loginCall is caught here; the Lua
                    // callback is not answered in that case.
                    loginCall(result);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if ("platform".equals(moduleName) && "logout".equals(funcName)) {
                logoutCall(result);
            } else if ("platform".equals(moduleName) && "payOrderId".equals(funcName)) {
                rechargeOrderIdCall(result);
            } else if ("platform".equals(moduleName) && "pay".equals(funcName)) {
                rechargeCall(result);
            } else if ("platform".equals(moduleName) && "exit".equals(funcName)) {
                exitCall(result);
            }else if (BcorePushConst.MODULE_NAME.equals(moduleName)) {
                //push模块的回调
                mobPushCall(funcName, result);
            }
        }
    };
}
