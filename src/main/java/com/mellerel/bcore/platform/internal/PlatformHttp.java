/*
 * Sends the platform's HTTP requests: a login token built with RSA and Base64, login verification,
 * order-id creation, and the query and finishing of pending orders. Parameters come from
 * ConfigHandler, AppUtils, PlatformData and PlatformHandler, and server addresses come from
 * BCoreUrls. The asynchronous calls parse status, msg and other fields in anonymous listeners and
 * pass them to the caller's callback. getOrderList and consumeOrder instead return the raw
 * response, which checkOrderList and checkConsumeOrder hand to OrderListCheckListener and
 * OrderFinishCheckListener on a new thread. The class holds no fields, and every method is static.
 */
package com.mellerel.bcore.platform.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.bcore.platform.internal.callback.IVerifyCallback;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.elvano.android.framework.CryptUtils;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.EncryptUtils;
import com.elvano.bcore.utils.ProgressBarUtil;
import com.elvano.bcore.utils.UesBase64;
import com.elvano.bcore.utils.UesUtils;
import com.elvano.sdk.gtarcade.SdkManager;

import java.io.ByteArrayOutputStream;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds encrypted tokens and sends the login-verify, order-id and pending-order requests; the
 * callback methods call back on whatever thread BCoreHttp delivers on, while getOrderList and
 * consumeOrder block the caller.
 */
public class PlatformHttp {
	/**
	 * Encrypts the session id with PlatformConst.PUBLIC_KEY, Base64-encodes it, and then wraps it
	 * with configuration and time fields. Any exception during encryption makes the method return
	 * an empty string instead of throwing.
	 */
	public static String generateToken(final String session_id) {

		BCoreLog.d("generateToken");

		String encryptedKey;

		PublicKey publicKey = UesUtils.getPublicKeyFromBase64String(PlatformConst.PUBLIC_KEY);

		try {
			byte[] encryptedData = null;
			byte[] srcData = session_id.getBytes();
			//加密数据长度 <= 模长-11
			int MAX_ENCRYPT_BLOCK = 245;

			int inputLen = srcData.length;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int offSet = 0;
			byte[] cache;
			int i = 0;
			// Encrypts the input in slices of at most 245 bytes and appends each ciphertext block.
			// For a 300-byte id, the first pass covers offset 0 with length 245 and the second
			// covers offset 245 with the remaining 55 bytes. offSet then becomes 490 and the loop
			// stops.
			while (inputLen - offSet > 0) {
				if (inputLen - offSet >
						MAX_ENCRYPT_BLOCK) {
					cache =
							UesUtils.encryptRSAEx(session_id.getBytes("UTF-8"),
									offSet, MAX_ENCRYPT_BLOCK, publicKey);
				} else {
					cache = UesUtils.encryptRSAEx(session_id.getBytes("UTF-8"),
							offSet, inputLen - offSet, publicKey);
				}

										out.write(cache, 0, cache.length);
										i++;
									// offSet is recomputed from the count of finished slices
									// instead of adding each slice's length. Only the last slice
									// can be short, so both ways give the same offsets.
									offSet = i * MAX_ENCRYPT_BLOCK;
							}
			// The ciphertext blocks are joined back to back with no separator before the single
			// Base64 step.
			encryptedData = out.toByteArray();
			out.close();

			encryptedKey = UesBase64.encode(encryptedData);
			BCoreLog.d("encryptedKey=" + encryptedKey);

		} catch (Exception e) {
			BCoreLog.w(Log.getStackTraceString(e));
			return "";
		}
// 加密后的sessionid&普通配置id&渠道标识&unixtime
		final String token_info = encryptedKey + "&" + ConfigHandler.getInstance
				().getConfigInfo("osdk_conf_id", "") + "&" + AppUtils.getChannelId
				(PlatformModule.getInstance().getActivity())
				+ "&" + ((System.currentTimeMillis()) / 1000);
		// The parts are joined with '&' in this order: encrypted id, osdk_conf_id (empty if it is
		// not configured), channel id and Unix seconds. The joined string is then Base64-encoded a
		// second time.
		return
				EncryptUtils.toBase64fromString(token_info);
	}

	/**
	 * Posts uid, token and Base64 device data to the login-verify servers, then calls
	 * callBack.onFinish once with a status and a message. A null callBack is allowed and is simply
	 * skipped.
	 */
	public static void loginVerify(final String uid,final String token,final
	IVerifyCallback
			callBack) {

		BCoreLog.d("loginVerify");
		StatsInternal.
				getInstance().report("LoginVerify", "调用登录验证接口", uid + ", " + token,
				PlatformData.getInstance().
						getStatsData());
		BCoreLog.d("loginVerify: 打开progressBar");

		// The progress bar is shown only when the guest-login-loading flag is set. The listener
		// reads the same flag again when it decides whether to hide the bar.
		if (SdkManager.getInstance().getConfig().isGuestLoginLoading()){
			ProgressBarUtil.showProgressBar(PlatformModule.getInstance().getActivity());
		}

		BCoreLog.d("loginVerify: 开始拼接http参数");
		Map<String, String> loginParam = new HashMap<String, String>();
		loginParam.put("user_id", uid);
		loginParam.put("token", token);
		loginParam.put("data", CryptUtils.base64Encode(AppUtils.getDeviceData()
				.getBytes()));


		// Only the key names are logged, so the token value does not appear in the log.
		BCoreLog.d("loginParam=" + loginParam.keySet());
		final String[] loginVerifyURLs = BCoreUrls.getInstance()
				.getLoginVerifyUrls();

		BCoreLog.d("loginVerify: 拼接完毕，开始http请求");
		BCoreHttp http = new BCoreHttp();
		http.send(BCoreHttp.BCoreHttpMethod.POST, loginVerifyURLs, loginParam,
				new
				BCoreHttp
						.BCoreHttpListener() {
					@Override
					public void onResult(final String result) {
						BCoreLog.d("loginVerify: http回调");
						int status;
						String msg;

						try {
							JSONObject object = new JSONObject(result);
							BCoreLog.d("loginVerify: 开始解析static msg");
							status = object.getInt("status");
							msg = object.getString("msg");
						} catch (Exception e) {
							// If the answer cannot be parsed, or lacks status or msg, the callback
							// gets status -123 with the stack trace as the message.
							msg = Log.getStackTraceString(e);
							BCoreLog.d("loginVerify: 登录验证失败");
							status = -123;
						}

						// On success the callback gets the whole raw response in place of msg, so
						// it can read any further fields.
						if (status == 1) {
							BCoreLog.d("loginVerify: 登录验证成功");
							msg = result;
						}

						// 提供回调
						if (null != callBack) {
							BCoreLog.d("loginVerify: 开始调用httpcallback");
							callBack.onFinish(status, msg);
						}
						// The bar is hidden only after the callback has returned.
						BCoreLog.d("loginVerify: 关闭progressBar");
						if (SdkManager.getInstance().getConfig().isGuestLoginLoading()){
							ProgressBarUtil.hideProgressBar
									(PlatformModule.getInstance().getActivity());
						}
					}
				});
	}

	/**
	 * Sends the same request without language, region or currency. The nulls passed here make the
	 * TextUtils.isEmpty checks leave those keys out.
	 */
	public static void getOrderId(final float amount,
	                              final String userId,
	                              final String paymentSdkId,
	                              final String serverId,
	                              final int channelId,
	                              final String deviceId,
	                              final String productId,
	                              final String productName,
	                              final String roleId,
	                              final String time,
	                              final String customData,
	                              final IOrderCallback
			                              callBack) {
		getOrderId(amount,userId,paymentSdkId,serverId,channelId,deviceId,productId,productName,roleId,time,customData,
				null,null,null,callBack);
	}

	/**
	 * Posts a payment order to the order-id servers and calls callBack.onFinish with a status, a
	 * message and an order id. language, region, currency and scheme_id are sent only when they
	 * are non-empty.
	 */
	public static void getOrderId(final float amount,
	                              final String userId,
	                              final String paymentSdkId,
	                              final String serverId,
	                              final int channelId,
	                              final String deviceId,
	                              final String productId,
	                              final String productName,
	                              final String roleId,
	                              final String time,
	                              final String customData,
	                              final String language,
	                              final String region,
	                              final String currency,
	                              final IOrderCallback
			                              callBack) {

		BCoreLog.d("getOrderId");

		final Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("osdk_conf_id",
				ConfigHandler.getInstance().getConfigInfo
						("osdk_conf_id", ""));

		params.put("payment_sdk_id", paymentSdkId);
		params.put("server_id", serverId);
		if(!TextUtils.isEmpty(language)){
			params.put("language",language);
		}
		if(!TextUtils.isEmpty(region)){
			params.put("region",region);
		}
		if(!TextUtils.isEmpty(currency)){
			params.put("currency",currency);
		}
		// A channelId of 0 sends the app's own channel id instead. Any other value is sent as its
		// decimal string, so 12 becomes "12".
		params.put(
				"channel_id", channelId == 0 ? AppUtils
						.getChannelId(PlatformModule
								.getInstance
										().getActivity()) : String
						.valueOf(channelId));
		// The float goes through String.valueOf, so 9.99f is sent as "9.99" and 10f as "10.0".
		params.put("amount",String.valueOf(amount));
		params.put("device_id", deviceId);
		params.put("version", "1.0");
		params.put("product_id", productId);
		params.put("product_name", productName);
		params.put("game_role_id", roleId);
		params.put("time", time);
		params.put("custom_data", customData);
		params.put("data", CryptUtils.base64Encode(AppUtils
				.getDeviceData().getBytes()));
		if (!ConfigHandler.getInstance().getConfigInfo("scheme_id", "").equals("")){
			params.put("scheme_id", ConfigHandler.getInstance().getConfigInfo("scheme_id", ""));
		}

		BCoreLog.d("payParam=" + params.toString());

		final String[] getOrderIDURLs = BCoreUrls.getInstance().getOrderIDUrls();


		BCoreLog.d("getOrderId: 拼接http参数结束，开始http请求");
		final BCoreHttp http = new BCoreHttp();
		http.send(BCoreHttp.BCoreHttpMethod.POST, getOrderIDURLs, params, new
				BCoreHttp
						.BCoreHttpListener() {
					@Override
					public void onResult(final String result) {
						BCoreLog.d("getOrderId: http回调");
						int status;
						String msg = "";
						String orderID = "";

						try {
							JSONObject object = new JSONObject(result);
							BCoreLog.d("getOrderId: 开始解析static msg orderid");
							status = object.getInt("status");
							// With status 1 only orderId is read and msg stays empty. With any
							// other status only msg is read and orderID stays empty.
							if (status != 1) {
								BCoreLog.d("getOrderId: 获取订单号失败");
								msg = object.getString("msg");
							} else {
								orderID = object.getString
										("orderId");
							}
						} catch (JSONException e) {
							// 解析问题
							BCoreLog.d("getOrderId: 解析崩溃获取订单号失败");
							// Malformed JSON or a missing key gives status -140, with the
							// exception text as msg.
							status = -140;
							msg = e.getMessage();
						}

						BCoreLog.d("json result :" + result + ",status=" +
								status + ", msg=" + msg);
						// 提供回调
						if (null != callBack) {
							BCoreLog.d("getOrderId: http回调");
							// The second argument is the raw response whenever that response is
							// non-empty. The parsed msg reaches the caller only when the response
							// is null or empty.
							callBack.onFinish(status, TextUtils.isEmpty
									(result) ? msg : result, orderID);
						}
					}
				});

	}

	/**
	 * 同步请求 查询未完成订单列表
	 */
	public static String getOrderList(String gameId, final String configId) {

		BCoreLog.d("getOrderList");

		// Only the first https base address is used, with no fallback to the others. When no
		// addresses are configured, the method returns null.
		final String[] urls = BCoreUrls.getInstance().getHttpsUrls();
		if (urls != null && urls.length > 0){
			StringBuffer url = new StringBuffer();
			url.append(urls[0]).append("/Api/Enquiry/getOrderList_C");

			Map<String, String> params = new HashMap<>();
			// Account, server and role ids are read from PlatformData's current game data at the
			// time of the call.
			GameParams gameParams = PlatformData.getInstance().getGameData();

			params.put("gameId", gameId);
			params.put("sdkId", PlatformHandler.getInstance()
					.getLoginSdkId());
			params.put("configId", configId);
			params.put("userId", gameParams.getAccountId());
			params.put("serverId", gameParams.getServerId());
			params.put("roleId", gameParams.getRoleId());
			params.put("time", (System.currentTimeMillis()/1000) + "");


			BCoreHttp bCoreHttp = new BCoreHttp();
			// This call waits for the response. checkOrderList runs it on a separate thread.
			return bCoreHttp.sendSync(BCoreHttp.BCoreHttpMethod.POST, url
					.toString(), params);
		}
	return null;

	}
	/**
	 * 同步请求 完成订单
	 */
	public static String consumeOrder(String gameId, final String configId, String orderId) {

		BCoreLog.d("consumeOrder");

		// Sends the same fields as getOrderList plus orderId to finishOrder_C on the first https
		// base address. It returns the raw response, or null when no addresses exist.
		final String[] urls = BCoreUrls.getInstance().getHttpsUrls();
		if (urls != null && urls.length > 0) {
			StringBuffer url = new StringBuffer();
			url.append(urls[0]).append("/Api/Enquiry/finishOrder_C");

			Map<String, String> params = new HashMap<>();
			GameParams gameParams = PlatformData.getInstance().getGameData();

			params.put("gameId", gameId);
			params.put("sdkId", PlatformHandler.getInstance()
					.getLoginSdkId());
			params.put("configId", configId);
			params.put("userId", gameParams.getAccountId());
			params.put("serverId", gameParams.getServerId());
			params.put("roleId", gameParams.getRoleId());
			params.put("orderId", orderId);
			params.put("time", (System.currentTimeMillis()/1000) + "");


			BCoreHttp bCoreHttp = new BCoreHttp();
			return bCoreHttp.sendSync(BCoreHttp.BCoreHttpMethod.POST, url
					.toString(), params);
		}

		return null;
	}

	/**
	 * Asks for the unfinished orders off the calling thread; OrderListCheckListener reads the answer.
	 */
	public static void checkOrderList(final String gameId, final String configId) {
		// Each call starts a new thread, and OrderListCheckListener calls PlatformCallback on that
		// thread, not on the caller's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				new OrderListCheckListener().onResult(getOrderList(gameId, configId));
			}
		}).start();
	}

	/**
	 * Finishes an order off the calling thread; OrderFinishCheckListener reads the answer.
	 */
	public static void checkConsumeOrder(final String gameId, final String configId, final String orderId) {
		// As with checkOrderList, the result callback runs on the newly started thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				new OrderFinishCheckListener().onResult(consumeOrder(gameId, configId, orderId));
			}
		}).start();
	}

	/**
	 * Fetches the terms and privacy URLs; UserAgreementListener stores them.
	 */
	public static void getUserAgreementUrl(Activity activity) {
		// Sends an empty parameter map. The listener keeps the activity so it can write
		// preferences.
		new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.GET, BCoreUrls.getInstance().getUserAgreementUrls(),
				new HashMap<String, String>(), new UserAgreementListener(activity));
	}
}
