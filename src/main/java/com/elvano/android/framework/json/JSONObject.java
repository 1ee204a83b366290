package com.elvano.android.framework.json;

import java.util.Map;

/**
 * fastjson's JSONObject; nested objects are handed back as this type too.
 */
public class JSONObject extends com.alibaba.fastjson.JSONObject {

	public JSONObject() {
	}

	public JSONObject(Map<String, Object> map) {
		super(map);
	}

	@Override
	public JSONObject getJSONObject(String key) {
		com.alibaba.fastjson.JSONObject value = super.getJSONObject(key);
		if (value == null || value instanceof JSONObject) {
			return (JSONObject) value;
		}
		// A plain fastjson object is rewrapped around its inner map, so callers always get this
		// type.
		return new JSONObject(value.getInnerMap());
	}
}
