/*
 * Hashes text with MD5 over its UTF-8 bytes and writes each of the 16 digest bytes as two
 * lower-case hex digits, 32 characters in all.
 */
package com.seldetia.key;

import java.security.MessageDigest;

public class MD5Plus {

	/**
	 * The MD5 of the text, in lower-case hex.
	 */
	public static String getMD5Str(String str) {
		try {
			StringBuffer md5StrBuff = new StringBuffer();
			for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
				// %02x formats a negative byte as its unsigned value, so -1 becomes ff.
				md5StrBuff.append(String.format("%02x", b));
			}
			return md5StrBuff.toString();
		} catch (java.security.GeneralSecurityException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
