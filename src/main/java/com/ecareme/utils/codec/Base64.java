/*
 * Encodes bytes as standard Base64 text with no line breaks, through java.util.Base64.
 */
package com.ecareme.utils.codec;

/**
 * Standard Base64 on one line, as request bodies carry it.
 */
public class Base64 {
	public static String encodeToString(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
