/*
 * Sends GET or POST requests for the SDK, asynchronously or synchronously, and always answers the
 * caller with a JSON string, even on failure. The first URL of an array is tried first and the
 * remaining URLs become retry targets. The retry count is one less than the URL count. Parameters
 * may be signed with an MD5 digest by passing a `sign_key` entry. Successful responses to order-id
 * requests may pass through a payment compliance check before they reach the listener. `mTimeout`
 * is static and shared, so `BCoreUrls` can raise it before a client is constructed.
 */
package com.elvano.bcore.base;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.forgta.GtaMellerelImpl;
import com.mellerel.framework.util.ProgressBarUtil;
import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest.HttpMethod;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.utils.EncryptUtils;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.module.account.pay.ComplianceCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;

public class BCoreHttp {

	private HttpUtils			mHttpUtils;
	/**
	 * Holds only the most recent async request, so `cancelHttp` can cancel just that one.
	 */
	private HttpHandler<JSONObject>	mHandler;

	/**
	 * Read once per constructor call, so a change only affects clients created afterwards.
	 */
	public static int			mTimeout	= 5000;

	public BCoreHttp() {
		// Floors the timeout at 5000 ms, so a smaller value assigned elsewhere never takes effect.
		if (mTimeout < 5000) {
			mTimeout = 5000;
		}
		mHttpUtils = new HttpUtils(mTimeout);
	}

	public void send(BCoreHttpMethod method, String url, Map<String, String> params, BCoreHttpListener callBack) {
		send(method, url, null, params, callBack);
	}

	public void send(BCoreHttpMethod method, String[] urls, Map<String, String> params, BCoreHttpListener callBack) {
		send(method, urls, null, params, callBack);
	}

	public void send(BCoreHttpMethod method, String url, Map<String, String> headers, Map<String, String> params, BCoreHttpListener callBack) {
		send(method, new String[] { url }, headers, params, callBack);
	}

	/**
	 * The listener receives a JSON string in every outcome except a failed compliance check, which
	 * reports through `PlatformCallback` instead.
	 */
	public void send(final BCoreHttpMethod method, final String[] urls, Map<String, String> headers, final Map<String, String> params, final BCoreHttpListener callBack) {
		BCoreLog.d("request start");
		RequestParams requestParams = generateParams(method, urls, headers, params);
		String url = null;
		if (urls != null && urls.length > 0 && urls[0] != null) {
			url = urls[0];
		}
		BCoreLog.v(url + requestParams);
		// With three URLs, the first is sent and two retries are allowed, matching the two retry
		// URLs added by `generateParams`.
		mHttpUtils.configRetryTimes(urls.length - 1);
		// Final copy, so the failure callback can put the first attempted URL into its message.
		final String firstUrl = url;
		mHandler = mHttpUtils.send(method == BCoreHttpMethod.GET ? HttpMethod.GET : HttpMethod.POST, url, requestParams, new RequestCallBack<JSONObject>() {

			@Override
			public void onCancelled() {
				super.onCancelled();
			}

			@Override
			public void onSuccess(JSONObject response) {
				BCoreLog.d("request success");
				BCoreLog.v(getRequestUrl());
				// Remembers the base of the URL that answered, so later `BCoreUrls` getters build
				// on the host that worked.
				BCoreUrls.getInstance().setLastUrl(getRequestUrl());
				// An empty body still counts as a transport success, so it is turned into a status
				// -3 object rather than passed on as null.
				if (response == null) {
					BCoreLog.d("response error");
					response = new JSONObject();
					response.put("status", -3);
					response.put("msg", "send success, but response is empty");
				}
				
				/*
				 * 日本充值限制检测
				 */
				final JSONObject responseResult = response;
				GameConfig gc = SdkManager.getInstance().getConfig();
				BCoreLog.d("BCoreHttp send urls = " + Arrays.toString(urls));
				String customData;
				// A missing params map or an empty custom_data is replaced with "payExtra" so the
				// refund-marker check below always runs on a non-null string.
				if (params == null || TextUtils.isEmpty(params.get("custom_data"))) {
					customData = "payExtra";
				} else {
					customData = params.get("custom_data");
				}
				BCoreLog.d("支付透传字段 = " + customData);
				BCoreLog.d("是否开启日本充值限制 = " + gc.isJapanPayRestrain);
				// The check runs only when all three hold: the URL list mentions `GetOrderId`, the
				// pass-through data has no `super_refund_oid=` marker, and the config flag is on.
				// Otherwise the response is delivered directly.
				if(Arrays.toString(urls).contains("GetOrderId") && !customData.contains("super_refund_oid=") && gc.isJapanPayRestrain) {
					String resultResp = response.toJSONString();
					String resultAmount = "";
					try {
						// Re-parses the response with `org.json`. A missing `status` or `amount`
						// throws `JSONException`, which leaves the amount empty. A status other
						// than 1 leaves it empty as well. Both cases fall through to plain
						// delivery.
						org.json.JSONObject json = new org.json.JSONObject(resultResp);
						BCoreLog.d("getOrderId充值限制检测:开始解析static");
						if (json.getInt("status") == 1) {
							BCoreLog.d("getOrderId获取订单号成功,充值限制检测");
							resultAmount = json.getString("amount");
						}
					} catch (JSONException e) {
						BCoreLog.d("getOrderId充值限制检测:解析崩溃获");
					}
					BCoreLog.d("支付金额 = " + resultAmount);
					if (!TextUtils.isEmpty(resultAmount)) {
						// Delivery is deferred until the compliance result arrives, so the
						// listener runs only after `onSuccess`.
						GtaMellerelImpl.jaPayCompliance(new ComplianceCallback() {
							@Override
							public void onSuccess(int code, String msg) {
								BCoreLog.d("日分充值限制返回Success, msg = " + code + ", msg = " + msg);
								if (callBack != null) {
									BCoreLog.v(responseResult.toJSONString());
									callBack.onResult(responseResult.toJSONString());
								} else {
									PlatformCallback.getInstance().payResult("日分充值限制检测成功后回调丢失, callBack is null", -10204);
								}
							}

							@Override
							public void onFailed(int code, String msg) {
								// On rejection the listener is never called. The progress bar is
								// hidden here and the payment is reported failed with -10204. Any
								// exception while hiding the bar is printed so the failure report
								// still goes out.
								try {
									Activity activity = PlatformModule.getInstance().getActivity();
									if (activity != null && !activity.isFinishing()) {
										ProgressBarUtil.hideProgressBar(activity); //隐藏进度条
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								PlatformCallback.getInstance().payResult("用户充值被限制", -10204);
								BCoreLog.d("日分充值限制返回Failed, msg = " + code + ", msg = " + msg);
							}
						}, resultAmount);
					} else {
						if (callBack != null) {
							BCoreLog.d("request callback");
							BCoreLog.v("" + String.valueOf(callBack));
							BCoreLog.v(response.toJSONString());
							callBack.onResult(response.toJSONString());
						}
					}
				} else {
					if (callBack != null) {
						BCoreLog.d("request callback");
						BCoreLog.v("" + String.valueOf(callBack));
						BCoreLog.v(response.toJSONString());
						callBack.onResult(response.toJSONString());
					}
				}
				BCoreLog.d("request end");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				BCoreLog.w(error.getExceptionCode() + "");
				BCoreLog.w("request error");
				BCoreLog.w(getRequestUrl());
				BCoreLog.w(msg);
				BCoreLog.v(Log.getStackTraceString(error));
				BCoreUrls.getInstance().setLastUrl(getRequestUrl());
				JSONObject obj = new JSONObject();
				// 处理429请求过于频繁的情况
				if (error.getExceptionCode() == 429 || msg.contains("Too Many Requests")) {
					obj.put("status", 429);
				} else {
					obj.put("status", -2);
				}
				obj.put("msg", msg + ", " + firstUrl + requestParams);
				if (callBack != null) {
					BCoreLog.d("request callback");
					BCoreLog.v(obj.toString());
					callBack.onResult(obj.toJSONString());
				}
				BCoreLog.d("request end");
			}
		});
	}

	public String sendSync(BCoreHttpMethod method, String url, Map<String, String> params) {
		return sendSync(method, url, null, params);
	}

	public String sendSync(BCoreHttpMethod method, String[] urls, Map<String, String> params) {
		return sendSync(method, urls, null, params);
	}

	public String sendSync(BCoreHttpMethod method, String url, Map<String, String> headers, Map<String, String> params) {
		return sendSync(method, new String[] { url }, headers, params);
	}

	/**
	 * Blocks the calling thread. A thrown `HttpException` is only logged, so callers always get a
	 * string, status -3 when nothing came back.
	 */
	public String sendSync(BCoreHttpMethod method, String[] urls, Map<String, String> headers, Map<String, String> params) {
		BCoreLog.d("request start");
		RequestParams request = generateParams(method, urls, headers, params);
		String url = null;
		if (urls != null && urls.length > 0 && urls[0] != null) {
			url = urls[0];
		}
		BCoreLog.v(url + request);
		JSONObject response = null;
		mHttpUtils.configRetryTimes(urls.length - 1);
		try {
			response = mHttpUtils.sendSync(method.toHttpMethod(), url, request, JSONObject.class);
		} catch (HttpException e) {
			BCoreLog.d("request error");
			BCoreLog.v(Log.getStackTraceString(e));
		}
		if (response == null) {
			BCoreLog.d("response error");
			response = new JSONObject();
			response.put("status", -3);
			response.put("msg", "sendSync response is empty");
		}
		BCoreLog.d("request callback");
		BCoreLog.v(response.toString());
		BCoreLog.d("request end");
		return response.toJSONString();
	}

	/**
	 * Affects only the latest `send`. Earlier handles are lost once overwritten, and `sendSync`
	 * calls cannot be cancelled.
	 */
	public void cancelHttp() {
		BCoreLog.d("request cancel");
		if (mHandler != null) {
			mHandler.cancel();
			mHandler = null;
		}
	}

	/**
	 * Headers are added for both methods. Params go to the query string for GET and to the body
	 * for POST.
	 */
	private RequestParams generateParams(BCoreHttpMethod method, String[] urls, Map<String, String> headers, Map<String, String> params) {
		RequestParams request = new RequestParams();
		if (urls != null && urls.length > 1) {
			for (int i = 1, count = urls.length; i < count; i++) {
				request.addRetryUrl(urls[i]);
			}
		}
		if (headers != null && !headers.isEmpty()) {
			for (Iterator<Entry<String, String>> it = headers.entrySet().iterator(); it.hasNext();) {
				Entry<String, String> entry = it.next();
				request.addHeader(entry.getKey(), entry.getValue());
			}
		}
		if (params != null && !params.isEmpty()) {
			if (method.equals(BCoreHttpMethod.GET)) {
				for (Iterator<Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) {
					Entry<String, String> entry = it.next();
					// The `sign_key` entry itself is never sent. In its place a `sign` parameter
					// carries the digest of the whole map.
					if (SIGN_KEY.equals(entry.getKey())) {
						request.addQueryStringParameter(SIGN, signParams(params));
					} else {
						request.addQueryStringParameter(entry.getKey(), entry.getValue());
					}
				}
			} else if (method.equals(BCoreHttpMethod.POST)) {
				for (Iterator<Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) {
					Entry<String, String> entry = it.next();
					if (SIGN_KEY.equals(entry.getKey())) {
						request.addBodyParameter(SIGN, signParams(params));
					} else {
						request.addBodyParameter(entry.getKey(), entry.getValue());
					}
				}
			}
		}
		return request;
	}

	public static final String	SIGN_KEY	= "sign_key";
	public static final String	SIGN		= "sign";

	/**
	 * Sorts the entries by key and joins them as `key=value` with `&`, skipping `sign_key`. It
	 * then appends the `sign_key` value and takes the MD5. Example: {b=2, a=1, sign_key=K} gives
	 * "a=1&b=2K" before hashing. If `sign_key` is the only entry, the joined string is empty and
	 * an empty signature is returned without hashing.
	 */
	private String signParams(Map<String, String> paramMap) {
		List<Entry<String, String>> infoIds = new ArrayList<Entry<String, String>>(paramMap.entrySet());
		Collections.sort(infoIds, new Comparator<Entry<String, String>>() {
			public int compare(Entry<String, String> o1, Entry<String, String> o2) {
				return o1.getKey().compareTo(o2.getKey());
			}
		});
		String paramStr = "";
		for (int i = 0; i < infoIds.size(); i++) {
			if (SIGN_KEY.equals(infoIds.get(i).getKey())) {
				continue;
			}
			if (TextUtils.isEmpty(paramStr)) {
				paramStr += String.format("%s=%s", infoIds.get(i).getKey(), infoIds.get(i).getValue());
			} else {
				paramStr += String.format("&%s=%s", infoIds.get(i).getKey(), infoIds.get(i).getValue());
			}
		}
		if (!TextUtils.isEmpty(paramStr)) {
			paramStr += paramMap.get(SIGN_KEY);
			paramStr = EncryptUtils.MD5(paramStr);
		}
		return paramStr;
	}

	/**
	 * Pairs each SDK method with the HTTP library's method. `toString` delegates to the library's
	 * value.
	 */
	public static enum BCoreHttpMethod {
		GET(HttpMethod.GET), POST(HttpMethod.POST);

		private HttpMethod	method;

		BCoreHttpMethod(HttpMethod method) {
			this.method = method;
		}

		public String toString() {
			return this.method.toString();
		}

		public HttpMethod toHttpMethod() {
			return this.method;
		}
	}

	public interface BCoreHttpListener {
		void onResult(String result);
	}

}
