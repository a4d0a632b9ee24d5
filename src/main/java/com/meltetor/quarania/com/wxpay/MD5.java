/*
 * Returns the MD5 digest of a byte array as 32 lowercase hex characters.
 */
package com.meltetor.quarania.com.wxpay;

import java.security.MessageDigest;

/**
 * 微信支付签名用MD5
 */
public class MD5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * 返回小写十六进制摘要,失败返回null
	 */
	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
			char[] str = new char[md.length * 2];
			for (int i = 0; i < md.length; i++) {
				// A byte 0xAB is sign-extended before the shift. The mask keeps only the nibble,
				// giving 'a' here and 'b' on the next line.
				str[i * 2] = HEX[md[i] >>> 4 & 0xf];
				str[i * 2 + 1] = HEX[md[i] & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}
}
