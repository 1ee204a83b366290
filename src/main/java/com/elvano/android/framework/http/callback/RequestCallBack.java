package com.elvano.android.framework.http.callback;

import com.elvano.android.framework.exception.HttpException;

/**
 * Called on the main thread. The result type is taken from the type argument the subclass gives,
 * e.g. new RequestCallBack&lt;SessionResponse&gt;() {...}; without one the body comes as a String.
 */
public abstract class RequestCallBack<T> {

	private String requestUrl;

	/**
	 * Called directly by HttpHandler.start() on the caller's thread, before the request is queued.
	 */
	public void onStart() {
	}

	public void onSuccess(T result) {
	}

	public void onFailure(HttpException error, String msg) {
	}

	public void onCancelled() {
	}

	/**
	 * The address (as written, before the sdk.server setting) that was asked last.
	 */
	public String getRequestUrl() {
		return requestUrl;
	}

	/**
	 * Set before each attempt, so it ends at the last address tried.
	 */
	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}
}
