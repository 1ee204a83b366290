package com.elvano.bcore.utils;

import com.elvano.android.framework.CryptUtils;

import java.nio.charset.StandardCharsets;

public class EncryptUtils {

	public static String MD5(String text) {
		return CryptUtils.getMD5(text);
	}

	/**
	 * Base64 of the text's UTF-8 bytes, so non-ASCII text encodes the same on every device.
	 */
	public static String toBase64fromString(String text) {
		return CryptUtils.base64Encode(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Decodes nothing: the host lists are kept as they are written; requests reach
	 * the server through the sdk.server setting.
	 */
	public static String deBase64fromString(String text) {
		return text;
	}
}
