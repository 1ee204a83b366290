/*
 * Sends one HTTP request, either on the calling thread through sendSync or on a shared daemon pool
 * through start, with answers posted to the callback on the main thread. request walks the
 * addresses, connect sends each attempt, read collects the body and parse converts it to the type
 * resultType finds on the callback. The worker and cancel share the cancelled flag and the current
 * connection.
 */
package com.elvano.android.framework.http;

import android.os.Handler;
import android.os.Looper;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One request: the address is asked first, then the retry addresses in order while it fails. With
 * the JVM system property sdk.server set (e.g. http://127.0.0.1:18080), every address is sent to
 * that origin, path and query kept.
 */
public class HttpHandler<T> implements Runnable {

	/**
	 * Idle threads are reused; daemon threads do not hold the process open.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "HttpUtils");
		thread.setDaemon(true);
		return thread;
	});

	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final int timeout;
	private final int retryTimes;
	private final RequestCallBack<T> callBack;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * The latest attempt's connection, written by the worker and read by cancel from another
	 * thread.
	 */
	private volatile HttpURLConnection connection;
	private volatile boolean cancelled;
	/**
	 * Set on the main thread at delivery, so a later cancel does nothing.
	 */
	private boolean done;

	public HttpHandler(HttpMethod method, String url, RequestParams params, int timeout, int retryTimes, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.timeout = timeout;
		this.retryTimes = retryTimes;
		this.callBack = callBack;
	}

	/**
	 * Sends on a worker thread; the callback is called on the main thread.
	 */
	public void start() {
		callBack.onStart();
		EXECUTOR.execute(this);
	}

	@SuppressWarnings("unchecked")
	public T sendSync(Class<T> type) throws HttpException {
		return (T) parse(request(), type);
	}

	@Override
	public void run() {
		Object result = null;
		HttpException error = null;
		try {
			// Network, status and parse failures all arrive here as HttpException.
			result = parse(request(), resultType(callBack.getClass()));
		} catch (HttpException e) {
			error = e;
		}
		final Object answer = result;
		final HttpException failure = error;
		mainHandler.post(() -> {
			// Checked on the main thread, so a cancel that lands after the request finished but
			// before delivery still suppresses the answer.
			if (cancelled) {
				return;
			}
			done = true;
			if (failure == null) {
				callBack.onSuccess((T) answer);
			} else {
				callBack.onFailure(failure, failure.getMessage());
			}
		});
	}

	/**
	 * Stops the request; onCancelled is called instead of onSuccess/onFailure.
	 */
	public void cancel() {
		// A second cancel, or one after delivery, returns without posting onCancelled.
		if (cancelled || done) {
			return;
		}
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
		mainHandler.post(callBack::onCancelled);
	}

	private String request() throws HttpException {
		List<String> urls = new ArrayList<String>();
		urls.add(url);
		urls.addAll(params.getRetryUrls());
		// Thrown as is only when no attempt is made, e.g. after an early cancel; its code is 0.
		HttpException error = new HttpException(new IOException("cancelled"));
		// At most retryTimes + 1 attempts: with two retry addresses and retryTimes 1, the first
		// address and the first retry are tried, and the last failure is thrown.
		for (int i = 0; i < urls.size() && i <= retryTimes && !cancelled; i++) {
			if (callBack != null) {
				callBack.setRequestUrl(urls.get(i));
			}
			try {
				return connect(urls.get(i));
			} catch (HttpException e) {
				error = e;
			}
		}
		throw error;
	}

	private String connect(String address) throws HttpException {
		try {
			String query = params.getQueryString();
			if (query.length() > 0) {
				address += (address.contains("?") ? "&" : "?") + query;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(toServer(address)).openConnection();
			connection = conn;
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method.name());
			if (method == HttpMethod.POST) {
				conn.setDoOutput(true);
				// Set before the params' headers, so a Content-Type header there replaces it.
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			}
			for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			// Written after all request properties, since getOutputStream starts the request.
			if (method == HttpMethod.POST) {
				OutputStream out = conn.getOutputStream();
				out.write(params.getBodyString().getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			int status = conn.getResponseCode();
			// getInputStream throws for statuses of 400 and up; their body is on the error stream.
			String body = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
			if (status < 200 || status >= 300) {
				String reason = conn.getResponseMessage();
				// Any status outside 200 to 299 fails; e.g. a 404 with an empty body gives code
				// 404 with the reason phrase as message.
				throw new HttpException(status, body.length() == 0 && reason != null ? reason : body);
			}
			return body;
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}

	/** The address as it is sent: with the sdk.server setting, that origin with path and query kept. */
	public static String toServer(String address) {
		String server = System.getProperty("sdk.server");
		if (server == null || server.length() == 0) {
			return address;
		}
		int scheme = address.indexOf("://");
		int i = scheme < 0 ? 0 : scheme + 3;
		while (i < address.length() && address.charAt(i) != '/' && address.charAt(i) != '?') {
			i++;
		}
		return server + address.substring(i);
	}

	private static String read(InputStream in) throws IOException {
		// getErrorStream can give null when there is no body.
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/**
	 * An empty body gives null (a String result gets the body as it is).
	 */
	private static Object parse(String body, Class<?> type) throws HttpException {
		if (type == String.class) {
			return body;
		}
		if (body.length() == 0) {
			return null;
		}
		try {
			return JsonUtils.parseObject(body, type);
		} catch (RuntimeException e) {
			// Malformed JSON becomes a code-0 HttpException.
			throw new HttpException(e);
		}
	}

	/**
	 * The type argument given to RequestCallBack by the callback's class or its superclasses.
	 */
	private static Class<?> resultType(Class<?> c) {
		// First type argument of the nearest parameterized superclass: RequestCallBack<List<Item>>
		// gives List; a type variable moves on to the next superclass.
		for (; c != null; c = c.getSuperclass()) {
			Type type = c.getGenericSuperclass();
			if (type instanceof ParameterizedType) {
				Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
				if (arg instanceof ParameterizedType) {
					arg = ((ParameterizedType) arg).getRawType();
				}
				if (arg instanceof Class) {
					return (Class<?>) arg;
				}
			}
		}
		return String.class;
	}
}
