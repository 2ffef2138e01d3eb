/*
 * Encrypts and decrypts text and byte arrays with AES in ECB mode with PKCS5 padding under one
 * fixed key, and reads or writes the ciphertext as a whole file. Each call builds a fresh Cipher
 * through cipher(), so no cipher state is shared between calls. Encoding a string throws a
 * RuntimeException on failure, while the decode and file methods report failure as null or false.
 */
package net.obmevia.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding of the account data that this app keeps in its files (account.info, ad.info) and
 * hands to other apps: the UTF-8 text under AES with the shared key below. A decode that fails
 * gives null.
 */
public class SimpleAES {
	/**
	 * The key bytes come from the platform default charset, unlike the data, which goes through
	 * UTF-8.
	 */
	private static final byte[] KEY = "cloudhome-acc-16".getBytes();

	public static byte[] encodeFromString(String text) {
		try {
			return cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String decodeFromBytes(byte[] data) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public static String decodeFromFile(File file) {
		try {
			// A missing or unreadable file gives null, the same result as bytes that fail to
			// decrypt.
			return decodeFromBytes(Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Writes the encoded data to the file; false when it cannot be written.
	 */
	public static boolean encodeToFile(byte[] data, File file) {
		try {
			byte[] encoded = cipher(Cipher.ENCRYPT_MODE).doFinal(data);
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(encoded);
			} finally {
				// The stream is closed in finally, so a failed write does not leave it open before
				// false is returned.
				out.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"));
		return cipher;
	}
}
