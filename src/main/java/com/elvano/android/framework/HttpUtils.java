package com.elvano.android.framework;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest.HttpMethod;

/**
 * Requests over HttpURLConnection; see HttpHandler for the retry addresses and the sdk.server
 * setting. POST sends the body parameters form-encoded, GET only the query parameters.
 */
public class HttpUtils {

	/**
	 * Used as both the connect timeout and the read timeout of every attempt.
	 */
	private final int timeout;
	/**
	 * Stays 0 unless configured, so only the request's own address is tried.
	 */
	private int retryTimes;

	public HttpUtils() {
		this(15 * 1000);
	}

	/**
	 * @param timeout connect and read timeout in ms
	 */
	public HttpUtils(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * How many of the request's retry addresses may be tried after the first one fails.
	 */
	public HttpUtils configRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
		return this;
	}

	/**
	 * Returns at once, and the handler can cancel the request. callBack must not be null, because
	 * onStart is called on it first.
	 */
	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method, url, params, timeout, retryTimes, callBack);
		handler.start();
		return handler;
	}

	/**
	 * Sends on the calling thread. A failed request or a non-2xx answer throws; an empty body
	 * gives null.
	 */
	public <T> T sendSync(HttpMethod method, String url, RequestParams params, Class<T> type) throws HttpException {
		// With no callback there is no onStart, and no request address is recorded.
		return new HttpHandler<T>(method, url, params, timeout, retryTimes, null).sendSync(type);
	}
}
