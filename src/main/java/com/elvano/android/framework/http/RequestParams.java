/*
 * Collects a request's headers, query and body parameters and fallback addresses; HttpHandler
 * reads them on each attempt, putting the encoded query on the URL and, for POST, the encoded body
 * in the request.
 */
package com.elvano.android.framework.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

	/**
	 * Insertion-ordered maps keep parameters in the order added; adding a name again replaces its
	 * value in place.
	 */
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final Map<String, String> queryParams = new LinkedHashMap<String, String>();
	private final Map<String, String> bodyParams = new LinkedHashMap<String, String>();
	private final List<String> retryUrls = new ArrayList<String>();

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public void addQueryStringParameter(String name, String value) {
		queryParams.put(name, value);
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.put(name, value);
	}

	/**
	 * Addresses tried in order when the request fails, as many as HttpUtils.configRetryTimes allows.
	 */
	public void addRetryUrl(String url) {
		retryUrls.add(url);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * The body parameters in the order they were added.
	 */
	public Map<String, String> getBodyParams() {
		return bodyParams;
	}

	public List<String> getRetryUrls() {
		return retryUrls;
	}

	public String getQueryString() {
		return encode(queryParams);
	}

	public String getBodyString() {
		return encode(bodyParams);
	}

	/**
	 * The query and body parameters url-encoded after prefix ("?" or "&"), ready to append to a
	 * URL; "" when there are none.
	 */
	public String toString(String prefix) {
		// Body values win on a shared name: query a=1 and body a=2 give ?a=2, at the query's
		// position.
		Map<String, String> all = new LinkedHashMap<String, String>(queryParams);
		all.putAll(bodyParams);
		String query = encode(all);
		return query.length() == 0 ? "" : prefix + query;
	}

	@Override
	public String toString() {
		return toString("?");
	}

	/**
	 * Pairs are joined by "&" and a null value becomes empty, e.g. {"a b": "x&y", "c": null} gives
	 * a+b=x%26y&c=.
	 */
	private static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this is not expected.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
