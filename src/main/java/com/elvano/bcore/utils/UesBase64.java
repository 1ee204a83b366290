/*
 * Base64-encodes a byte array to a string through the framework's CryptUtils.
 */
package com.elvano.bcore.utils;

import com.elvano.android.framework.CryptUtils;

public class UesBase64 {

	public static String encode(byte[] data) {
		return CryptUtils.base64Encode(data);
	}
}
