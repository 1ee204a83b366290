/*
 * Parses and writes JSON through fastjson, handing objects back as the framework's JSONObject
 * subclass instead of fastjson's own type.
 */
package com.elvano.android.framework;

import com.alibaba.fastjson.JSON;
import com.elvano.android.framework.json.JSONObject;

public class JsonUtils {

	public static JSONObject parseObject(String text) {
		com.alibaba.fastjson.JSONObject object = JSON.parseObject(text);
		return object == null ? null : new JSONObject(object.getInnerMap());
	}

	@SuppressWarnings("unchecked")
	public static <T> T parseObject(String text, Class<T> clazz) {
		// Routed to the one-argument form so the result is the subclass, not fastjson's
		// JSONObject.
		if (clazz == JSONObject.class) {
			return (T) parseObject(text);
		}
		return JSON.parseObject(text, clazz);
	}

	public static String toJSONString(Object object) {
		return JSON.toJSONString(object);
	}
}
