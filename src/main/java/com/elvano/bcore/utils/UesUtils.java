package com.elvano.bcore.utils;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class UesUtils {

	/**
	 * An X.509 RSA public key from its Base64 form; null if it cannot be read.
	 */
	public static PublicKey getPublicKeyFromBase64String(String key) {
		// A malformed Base64 text (IllegalArgumentException) and an unusable key both end in null,
		// so callers must check the result.
		try {
			return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * RSA (PKCS#1 v1.5) encryption of data[offset, offset + length).
	 */
	public static byte[] encryptRSAEx(byte[] data, int offset, int length, PublicKey key) throws GeneralSecurityException {
		// PKCS#1 v1.5 padding takes at least 11 bytes: with a 2048-bit key, length may be at most
		// 256 - 11 = 245 bytes, or doFinal throws.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(data, offset, length);
	}
}
