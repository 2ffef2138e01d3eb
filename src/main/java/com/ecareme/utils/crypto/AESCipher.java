/*
 * Wraps a raw key as an AES key spec and encrypts a whole byte array in one call, padding it to
 * the 16-byte block.
 */
package com.ecareme.utils.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in ECB mode with PKCS#5 padding under the given 16-byte key.
 */
public class AESCipher {
	private final SecretKeySpec key;

	private AESCipher(byte[] key) {
		this.key = new SecretKeySpec(key, "AES");
	}

	public static AESCipher getInstance(byte[] key) {
		return new AESCipher(key);
	}

	public byte[] encrypt(byte[] data) throws GeneralSecurityException {
		// A fresh Cipher per call, so no cipher state carries over between encryptions.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(data);
	}
}
